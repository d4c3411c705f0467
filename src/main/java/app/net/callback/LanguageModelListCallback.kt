/*
 * Passes a list of LanguageModelData from the network layer, which may be null, to the supplied
 * ResultCallback, and passes any error code and message.
 */
package app.net.callback

import com.garlazo.kgc.bean.LanguageModelData

class LanguageModelListCallback(val callback: ResultCallback<ArrayList<LanguageModelData>>) : NetCallback<ArrayList<LanguageModelData>>() {
    override fun handleError(errorCode: Int, error: String) {
        callback.onFailure(errorCode, error)
    }

    override fun handleData(data: ArrayList<LanguageModelData>?) {
        callback.onSuccess(data)
    }
}
