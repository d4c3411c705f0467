/*
 * Hands the parsed ArrayList of CityData straight to a ResultCallback; a null list is passed on as
 * is, and failures keep their code and message.
 */
package app.net.callback

import app.net.callback.ResultCallback

import com.garlazo.kgc.bean.CityData
import java.util.ArrayList

/**
 * 城市列表
 */
class CityListCallback(private val listener: ResultCallback<ArrayList<CityData>>) : NetCallback<ArrayList<CityData>>() {
    override fun handleData(t: ArrayList<CityData>?) {
        listener.onSuccess(t)
    }

    override fun handleError(errorCode: Int, error: String) {
        listener.onFailure(errorCode, error)
    }
}
