package app.net.callback

/**
 * Forwards the invite response string and failures unchanged to the caller.
 */
class InviteJointTeamCallback(private val callback: ResultCallback<String>) : NetCallback<String>() {
    override fun onFailure(errorCode: Int, error: String) {
        callback.onFailure(errorCode, error)
    }

    override fun onSuccess(value: String?) {
        callback.onSuccess(value)
    }
}
