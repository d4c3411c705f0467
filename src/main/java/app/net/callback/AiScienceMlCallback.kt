/*
 * Forwards a single AiScienceData, which may be null, or the failure code and message straight to
 * the caller's ResultCallback.
 */
package app.net.callback

import com.garlazo.kgc.bean.AiScienceData

class AiScienceMlCallback(val callback: ResultCallback<AiScienceData>): NetCallback<AiScienceData>() {
    override fun handleError(errorCode: Int, error: String) {
        callback.onFailure(errorCode,error)
    }

    override fun handleData(data: AiScienceData?) {
        callback.onSuccess(data)
    }
}
