/*
 * Relays the membership check reply unchanged to a ResultCallback: the String, null included, to
 * onSuccess, and the error code and message to onFailure.
 */
package app.net.callback

import app.net.callback.ResultCallback

/**
 * 检查会员
 */
class CheckMemberCallback(private val listener: ResultCallback<String>) : NetCallback<String>() {
    override fun handleData(t: String?) {
        listener.onSuccess(t)
    }

    override fun handleError(errorCode: Int, error: String) {
        listener.onFailure(errorCode, error)
    }
}
