package app.net.callback

import com.hjq.toast.ToastUtils

/**
 * Adapts a String response to TextListener, which only hears about success.
 */
class CollectionVideoCallback(private val callback: TextListener) : NetCallback<String>() {
    // Failures are only shown to the user; the listener is not notified.
    override fun handleError(errorCode: Int, error: String) {
        ToastUtils.show(error)
    }

    // The listener gets a fixed "ok" instead of the server's response.
    override fun handleData(value: String?) {
        callback.onSuccess("ok")
    }
}
