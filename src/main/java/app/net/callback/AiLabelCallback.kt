/*
 * Forwards the error code and message, or the LabelData list, from the network callback to a
 * ResultCallback without changes.
 */
package app.net.callback

import com.garlazo.kgc.bean.LabelData

class AiLabelCallback(private val callback: ResultCallback<ArrayList<LabelData>>) : NetCallback<ArrayList<LabelData>>() {
    override fun handleError(errorCode: Int, error: String) {
        callback.onFailure(errorCode, error)
    }

    /**
     * Null is not replaced by an empty list.
     */
    override fun handleData(value: ArrayList<LabelData>?) {
        callback.onSuccess(value)
    }
}
