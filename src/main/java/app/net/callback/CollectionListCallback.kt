/*
 * Delivers the CivLifeBroad list from NetCallback to a ResultCallback without copying or
 * filtering, and forwards failures with their code and message.
 */
package app.net.callback

import app.net.callback.ResultCallback

import com.garlazo.kgc.bean.CivLifeBroad
import java.util.ArrayList

/**
 * 收藏列表
 */
class CollectionListCallback(private val listener: ResultCallback<ArrayList<CivLifeBroad>>) : NetCallback<ArrayList<CivLifeBroad>>() {
    override fun handleData(t: ArrayList<CivLifeBroad>?) {
        // A null list is forwarded rather than replaced by an empty one, so the listener may
        // receive null.
        listener.onSuccess(t)
    }

    override fun handleError(errorCode: Int, error: String) {
        listener.onFailure(errorCode, error)
    }
}
