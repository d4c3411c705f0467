/*
 * Relays a list of CivLifeBroad, which may be null, or the failure code and message unchanged to
 * the wrapped ResultCallback.
 */
package app.net.callback

import com.garlazo.kgc.bean.CivLifeBroad

class UserTrendsCallback(val callback: ResultCallback<ArrayList<CivLifeBroad>>): NetCallback<ArrayList<CivLifeBroad>>() {
    override fun handleError(errorCode: Int, error: String) {
        callback.onFailure(errorCode,error)
    }

    override fun handleData(result: ArrayList<CivLifeBroad>?) {
        callback.onSuccess(result)
    }
}
