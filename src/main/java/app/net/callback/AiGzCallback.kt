/*
 * Relays the follow or unfollow reply to a ResultCallback: the String, null included, goes to
 * onSuccess, and the error code and message go to onFailure.
 */
package app.net.callback

import app.net.callback.ResultCallback

/**
 * AI关注取关
 */
class AiGzCallback(private val listener: ResultCallback<String>) : NetCallback<String>() {
    override fun handleData(t: String?) {
        listener.onSuccess(t)
    }

    override fun handleError(errorCode: Int, error: String) {
        listener.onFailure(errorCode, error)
    }
}
