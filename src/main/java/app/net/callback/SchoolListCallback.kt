/*
 * Adapts NetCallback to ResultCallback for a SchoolData list, forwarding failures and the possibly
 * null list without changes.
 */
package app.net.callback

import com.garlazo.kgc.bean.SchoolData

class SchoolListCallback(private val callback: ResultCallback<ArrayList<SchoolData>>) : NetCallback<ArrayList<SchoolData>>() {
    override fun handleError(errorCode: Int, error: String) {
        callback.onFailure(errorCode, error)
    }

    override fun handleData(value: ArrayList<SchoolData>?) {
        callback.onSuccess(value)
    }
}
