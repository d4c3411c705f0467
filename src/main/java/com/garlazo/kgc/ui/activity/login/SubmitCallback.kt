package com.garlazo.kgc.ui.activity.login

import app.net.callback.ResultCallback

/**
 * The result of the hobby save is not awaited; a failure only shows its message.
 */
class SubmitCallback : ResultCallback<String>() {
    override fun onSuccess(data: String?) {
    }

    override fun onFailure(errorCode: Int, errorMessage: String?) {
        com.hjq.toast.Toaster.show(errorMessage)
    }

}
