/*
 * Forwards a HobbyData list response to a ResultCallback, routing the error code and message to
 * onFailure and the list, null included, to onSuccess.
 */
package app.net.callback

import com.garlazo.kgc.bean.HobbyData

class LabelList1Callback(val callback: ResultCallback<ArrayList<HobbyData>>): NetCallback<ArrayList<HobbyData>>() {

    override fun handleError(errorCode: Int, error: String) {
        callback.onFailure(errorCode, error)
    }

    override fun handleData(data: ArrayList<HobbyData>?) {
        callback.onSuccess(data)
    }
}
