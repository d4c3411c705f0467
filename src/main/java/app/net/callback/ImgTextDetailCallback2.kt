/*
 * Hands a possibly null CivLifeBroad, or an error code and message, from NetCallback to the given
 * ResultCallback untouched.
 */
package app.net.callback

import com.garlazo.kgc.bean.CivLifeBroad

class ImgTextDetailCallback2(private val callback: ResultCallback<CivLifeBroad>) : NetCallback<CivLifeBroad>() {
    override fun handleError(errorCode: Int, error: String) {
        callback.onFailure(errorCode, error)
    }

    override fun handleData(value: CivLifeBroad?) {
        callback.onSuccess(value)
    }
}
