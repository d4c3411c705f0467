/*
 * Relays a NetCallback result for an ActivityData list to a ResultCallback: errors go to
 * onFailure, and the data, even when null, goes to onSuccess.
 */
package app.net.callback

import com.garlazo.kgc.bean.ActivityData

class ActivityListCallback(val callback: ResultCallback<ArrayList<ActivityData>>): NetCallback<ArrayList<ActivityData>>() {

    override fun handleError(errorCode: Int, error: String) {
        callback.onFailure(errorCode, error)
    }

    override fun handleData(data: ArrayList<ActivityData>?) {
        callback.onSuccess(data)
    }
}
