/*
 * Passes the response string, which may be null, or the failure code and message through unchanged
 * to the wrapped ResultCallback.
 */
package app.net.callback

class DeleteCommentCallback(val callback: ResultCallback<String>) : NetCallback<String>() {
    override fun handleData(result: String?) {
        callback.onSuccess(result)
    }

    override fun handleError(errorCode: Int, error: String) {
        callback.onFailure(errorCode, error)
    }
}
