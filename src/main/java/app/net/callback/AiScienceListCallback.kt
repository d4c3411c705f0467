/*
 * Relays a list of AiScienceData or an error code and message from the network layer to the
 * supplied ResultCallback, without changing either.
 */
package app.net.callback

import com.garlazo.kgc.bean.AiScienceData

class AiScienceListCallback(val callback: ResultCallback<ArrayList<AiScienceData>>): NetCallback<ArrayList<AiScienceData>>(){
    override fun handleData(data: ArrayList<AiScienceData>?) {
        callback.onSuccess(data)
    }

    override fun handleError(errorCode: Int, error: String) {
        callback.onFailure(errorCode,error)
    }
}
