/*
 * Forwards an ArrayList of DrillData to the wrapped ResultCallback. Failures go to onFailure with
 * code and message, and the list goes to onSuccess as received, so callers must handle a null
 * list.
 */
package app.net.callback

import com.garlazo.kgc.bean.DrillData

import java.util.ArrayList

class DrillInfoListCallback : NetCallback<ArrayList<DrillData>> {

    private var callback: ResultCallback<ArrayList<DrillData>>// 接口对象

    constructor(callback: ResultCallback<ArrayList<DrillData>>) {
        this.callback = callback
    }

    override fun handleError(errorCode: Int, error: String) {
        callback.onFailure(errorCode, error)
    }

    override fun handleData(bean: ArrayList<DrillData>?) {
        callback.onSuccess(bean)
    }
}
