package app.net.callback

/**
 * 举报
 */
class ReportUserCallback : NetCallback<String>() {
    /**
     * The response is ignored; a report gives the caller no feedback.
     */
    override fun onSuccess(t: String?) {

    }

    override fun onFailure(errorCode: Int, error: String) {
    }
}
