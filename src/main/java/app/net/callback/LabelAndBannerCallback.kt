/*
 * Relays a HomeLabel response to a ResultCallback exactly as AiScienceLabelCallback does: errors
 * go to onFailure, and nullable data goes to onSuccess.
 */
package app.net.callback

import com.garlazo.kgc.bean.HomeLabel

class LabelAndBannerCallback(val callback: ResultCallback<HomeLabel>): NetCallback<HomeLabel>() {

    override fun handleError(errorCode: Int, error: String) {
        callback.onFailure(errorCode, error)
    }

    override fun handleData(data: HomeLabel?) {
        callback.onSuccess(data)
    }
}
