/*
 * Bridges NetCallback to ResultCallback for an AiScienceData list: errors keep their code and
 * message, and the data keeps its nullability.
 */
package app.net.callback

import com.garlazo.kgc.bean.AiScienceData

class CollectionListCallback2(private val callback: ResultCallback<ArrayList<AiScienceData>>) : NetCallback<ArrayList<AiScienceData>>() {
    override fun handleError(errorCode: Int, error: String) {
        callback.onFailure(errorCode, error)
    }

    override fun handleData(value: ArrayList<AiScienceData>?) {
        callback.onSuccess(value)
    }
}
