/*
 * Forwards a possibly null UserInfoData, or an error code and message, from NetCallback to the
 * wrapped ResultCallback unchanged.
 */
package app.net.callback

import com.garlazo.kgc.bean.UserInfoData

class UserInfoCallback(private val callback: ResultCallback<UserInfoData>) : NetCallback<UserInfoData>() {
    override fun handleError(errorCode: Int, error: String) {
        callback.onFailure(errorCode, error)
    }

    override fun handleData(data: UserInfoData?) {
        callback.onSuccess(data)
    }

}
