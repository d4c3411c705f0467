/*
 * Relays the String result, possibly null, or the failure code and message to the supplied
 * ResultCallback.
 */
package app.net.callback

class SendCommentCallback(private val callback: ResultCallback<String>) : NetCallback<String>() {
    override fun handleError(errorCode: Int, error: String) {
        callback.onFailure(errorCode, error)
    }

    override fun handleData(value: String?) {
        callback.onSuccess(value)
    }
}
