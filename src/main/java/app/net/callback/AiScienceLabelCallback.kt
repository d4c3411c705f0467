/*
 * Forwards a HomeLabel response to the given ResultCallback: the error code and text go to
 * onFailure, and the nullable HomeLabel goes to onSuccess.
 */
package app.net.callback

import com.garlazo.kgc.bean.HomeLabel

class AiScienceLabelCallback(val callback: ResultCallback<HomeLabel>): NetCallback<HomeLabel>() {

    override fun handleError(errorCode: Int, error: String) {
        callback.onFailure(errorCode, error)
    }

    override fun handleData(data: HomeLabel?) {
        callback.onSuccess(data)
    }
}
