/*
 * Forwards the String response, or its error code and message, unchanged to a ResultCallback.
 */
package app.net.callback

class InviteJointTeamCallback(private val callback: ResultCallback<String>) : NetCallback<String>() {
    override fun handleError(errorCode: Int, error: String) {
        callback.onFailure(errorCode, error)
    }

    override fun handleData(value: String?) {
        callback.onSuccess(value)
    }
}
