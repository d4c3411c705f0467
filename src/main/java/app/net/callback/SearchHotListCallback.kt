/*
 * Passes a SearchHotData list, null included, or an error code and message from NetCallback to the
 * wrapped ResultCallback as is.
 */
package app.net.callback

import com.garlazo.kgc.bean.SearchHotData

class SearchHotListCallback(private val callback: ResultCallback<ArrayList<SearchHotData>>) : NetCallback<ArrayList<SearchHotData>>() {
    override fun handleError(errorCode: Int, error: String) {
        callback.onFailure(errorCode, error)
    }

    override fun handleData(value: ArrayList<SearchHotData>?) {
        callback.onSuccess(value)
    }
}
