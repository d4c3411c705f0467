/*
 * Shows a fixed toast when a delete succeeds, and ignores both errors and returned data.
 */
package app.net.callback

import com.hjq.toast.ToastUtils

class DeleteAiCallback: NetCallback<String>() {
    override fun handleData(data: String?) {
        ToastUtils.show("删除成功")
    }

    override fun handleError(errorCode: Int, error: String) {
    }
}
