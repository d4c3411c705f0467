/*
 * Relays a CreationData list response to a ResultCallback, with errors sent to onFailure and the
 * List, possibly null, sent to onSuccess.
 */
package app.net.callback

import com.garlazo.kgc.bean.CreationData

class CreationListCallback(val callback: ResultCallback<List<CreationData>>): NetCallback<List<CreationData>>() {

    override fun handleError(errorCode: Int, error: String) {
        callback.onFailure(errorCode, error)
    }

    override fun handleData(data: List<CreationData>?) {
        callback.onSuccess(data)
    }
}
