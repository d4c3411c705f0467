/*
 * Hands a UserData response to a ResultCallback, sending errors to onFailure and the UserData,
 * which may be null, to onSuccess.
 */
package app.net.callback

import com.garlazo.kgc.bean.UserData

class UserDataCallback(val callback: ResultCallback<UserData>): NetCallback<UserData>() {

    override fun handleError(errorCode: Int, error: String) {
        callback.onFailure(errorCode, error)
    }

    override fun handleData(data: UserData?) {
        callback.onSuccess(data)
    }
}
