/*
 * Relays a single CivLifeBroad result, or a failure code and message, unchanged to the wrapped
 * ResultCallback.
 */
package app.net.callback

import com.garlazo.kgc.bean.CivLifeBroad

class ImgTextDetailCallback(private val callback: ResultCallback<CivLifeBroad>) : NetCallback<CivLifeBroad>() {
    override fun handleError(errorCode: Int, error: String) {
        callback.onFailure(errorCode, error)
    }

    override fun handleData(value: CivLifeBroad?) {
        callback.onSuccess(value)
    }
}
