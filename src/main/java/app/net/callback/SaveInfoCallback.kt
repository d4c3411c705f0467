package app.net.callback

import app.net.callback.ResultCallback

/**
 * 编辑信息
 */
class SaveInfoCallback(private val listener: ResultCallback<String>) : NetCallback<String>() {
    /**
     * The saved result string, possibly null, goes straight to the listener.
     */
    override fun onSuccess(t: String?) {
        listener.onSuccess(t)
    }

    override fun onFailure(errorCode: Int, error: String) {
        listener.onFailure(errorCode, error)
    }
}
