/*
 * Forwards a non-null String reply to a StatusCallback and shows errors as a toast, never passing
 * them to the listener.
 */
package app.net.callback

/**
 * 无需监听错误。已自动处理
 */
class AiDrawingRandomCallback(private val listener: StatusCallback) : NetCallback<String>() {
    override fun handleError(errorCode: Int, error: String) {
        com.hjq.toast.Toaster.show(error)
    }

    override fun handleData(t: String?) {
        t?.let { listener.onSuccess(t) }
    }
}
