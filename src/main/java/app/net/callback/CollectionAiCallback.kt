/*
 * Reports success to a StatusCallback with the fixed string "ok" whatever the reply holds; errors
 * are only shown as a toast.
 */
package app.net.callback

/**
 * 收藏AI
 */
class CollectionAiCallback(private val listener: StatusCallback) : NetCallback<String>() {
    override fun handleData(t: String?) {
        listener.onSuccess("ok")
    }

    override fun handleError(errorCode: Int, error: String) {
        com.hjq.toast.Toaster.show(error)
    }
}
