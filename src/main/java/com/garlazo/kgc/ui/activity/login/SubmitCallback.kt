package com.garlazo.kgc.ui.activity.login

import app.net.callback.ResultCallback

/**
 * The result of the hobby save is ignored, whether it succeeds or fails.
 */
class SubmitCallback : ResultCallback<String>() {
    override fun onSuccess(data: String?) {
    }

    override fun onFailure(errorCode: Int, errorMessage: String?) {
    }

}
