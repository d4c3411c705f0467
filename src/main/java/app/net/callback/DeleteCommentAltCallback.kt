/*
 * Hands a string result, which may be null, or an error code and message to a ResultCallback.
 */
package app.net.callback

class DeleteCommentAltCallback(val callback: ResultCallback<String>) : NetCallback<String>() {
    override fun handleError(errorCode: Int, error: String) {
        callback.onFailure(errorCode,error)
    }

    override fun handleData(data: String?) {
        callback.onSuccess(data)
    }
}
