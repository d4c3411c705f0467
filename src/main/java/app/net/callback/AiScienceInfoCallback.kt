/*
 * Relays one AiScienceData response to a ResultCallback, sending errors to onFailure and the data,
 * which may be null, to onSuccess.
 */
package app.net.callback

import com.garlazo.kgc.bean.AiScienceData

class AiScienceInfoCallback(val callback: ResultCallback<AiScienceData>): NetCallback<AiScienceData>() {

    override fun handleError(errorCode: Int, error: String) {
        callback.onFailure(errorCode, error)
    }

    override fun handleData(data: AiScienceData?) {
        callback.onSuccess(data)
    }
}
