/*
 * Takes a String reply, but both handlers have empty bodies, so results and errors go nowhere.
 */
package app.net.callback

/**
 * 举报
 */
class ReportUserCallback : NetCallback<String>() {
    override fun handleData(t: String?) {

    }

    override fun handleError(errorCode: Int, error: String) {
    }
}
