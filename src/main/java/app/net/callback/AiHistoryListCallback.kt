/*
 * Relays a NetCallback's outcome for a HistoryItemData list to the wrapped ResultCallback, with no
 * filtering or conversion.
 */
package app.net.callback

import com.garlazo.kgc.bean.HistoryItemData

class AiHistoryListCallback(private val callback: ResultCallback<ArrayList<HistoryItemData>>) : NetCallback<ArrayList<HistoryItemData>>() {
    override fun handleError(errorCode: Int, error: String) {
        callback.onFailure(errorCode, error)
    }

    /**
     * A null list stays null.
     */
    override fun handleData(value: ArrayList<HistoryItemData>?) {
        callback.onSuccess(value)
    }
}
