/*
 * Passes AiUseData list results and failures from NetCallback straight through to the supplied
 * ResultCallback.
 */
package app.net.callback

import com.garlazo.kgc.bean.AiUseData

class AiListCallback(private val callback: ResultCallback<ArrayList<AiUseData>>) : NetCallback<ArrayList<AiUseData>>() {
    override fun handleError(errorCode: Int, error: String) {
        callback.onFailure(errorCode, error)
    }

    /**
     * Null arrives at onSuccess unchanged.
     */
    override fun handleData(value: ArrayList<AiUseData>?) {
        callback.onSuccess(value)
    }
}
