package com.garlazo.kgc.ui.activity.login

import com.garlazo.kgc.common.net.ModelListener

/**
 * The result of the hobby save is ignored, whether it succeeds or fails.
 */
class SubmitCallback : ModelListener<String> {
    override fun onSuccess(data: String?) {
    }

    override fun onFailure(errorCode: Int, errorMessage: String?) {
    }

}
