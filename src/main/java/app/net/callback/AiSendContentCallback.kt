/*
 * Reports the outcome of a send as text, ignoring any returned data.
 */
package app.net.callback

import com.hjq.toast.ToastUtils

class AiSendContentCallback(val callback: TextListener): NetCallback<String>() {
    override fun handleData(data: String?) {
        callback.onSuccess("success")
    }

    /**
     * On error, the message is shown as a toast and onSuccess still runs, with "fail" as the text.
     */
    override fun handleError(errorCode: Int, error: String) {
        ToastUtils.show(error)
        callback.onSuccess("fail")
    }
}
