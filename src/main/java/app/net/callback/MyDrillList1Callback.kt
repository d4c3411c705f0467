/*
 * Relays one DrillMeData object, not a list, to the ResultCallback given at construction. Errors
 * go to onFailure, and the possibly null bean goes to onSuccess.
 */
package app.net.callback

import com.garlazo.kgc.bean.DrillMeData

class MyDrillList1Callback : NetCallback<DrillMeData> {

    private var callback: ResultCallback<DrillMeData>// 接口对象

    constructor(callback: ResultCallback<DrillMeData>) {
        this.callback = callback
    }

    override fun handleError(errorCode: Int, error: String) {
        callback.onFailure(errorCode, error)
    }

    override fun handleData(bean: DrillMeData?) {
        callback.onSuccess(bean)
    }
}
