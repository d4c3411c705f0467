/*
 * Relays a CivLifeBroad list response to the wrapped ResultCallback: errors reach onFailure with
 * their code and text, and the list, possibly null, reaches onSuccess unchanged.
 */
package app.net.callback

import com.garlazo.kgc.bean.CivLifeBroad

class StudentSearchListCallback(val callback: ResultCallback<ArrayList<CivLifeBroad>>): NetCallback<ArrayList<CivLifeBroad>>() {

    override fun handleError(errorCode: Int, error: String) {
        callback.onFailure(errorCode, error)
    }

    override fun handleData(data: ArrayList<CivLifeBroad>?) {
        callback.onSuccess(data)
    }
}
