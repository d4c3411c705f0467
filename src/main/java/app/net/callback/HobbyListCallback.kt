/*
 * Passes the HobbyData list to a ResultCallback unchanged and forwards each failure's code and
 * message to onFailure.
 */
package app.net.callback

import app.net.callback.ResultCallback

import com.garlazo.kgc.bean.HobbyData
import java.util.ArrayList

/**
 * 爱好列表
 */
class HobbyListCallback(private val listener: ResultCallback<ArrayList<HobbyData>>) : NetCallback<ArrayList<HobbyData>>() {
    override fun handleData(t: ArrayList<HobbyData>?) {
        // A null list reaches the listener as null, not as an empty list.
        listener.onSuccess(t)
    }

    override fun handleError(errorCode: Int, error: String) {
        listener.onFailure(errorCode, error)
    }
}
