package app.net.callback

import app.ui.toast.ToastUtil

/**
 * Success only shows a toast; errors are swallowed without any user feedback.
 */
class DeleteAiCallback: NetCallback<String>() {
    override fun onSuccess(data: String?) {
        ToastUtil.show("删除成功")
    }

    override fun handleError(errorCode: Int, error: String) {
    }
}
