/*
 * Forwards a MutableList of DrillMeData to the wrapped ResultCallback, whereas
 * MyDrillList1Callback takes a single item. Errors go to onFailure, and the list goes to
 * onSuccess, where it may be null.
 */
package app.net.callback

import com.garlazo.kgc.bean.DrillMeData

class MyDrillListCallback : NetCallback<MutableList<DrillMeData>> {

    private var callback: ResultCallback<MutableList<DrillMeData>>// 接口对象

    constructor(callback: ResultCallback<MutableList<DrillMeData>>) {
        this.callback = callback
    }

    override fun handleError(errorCode: Int, error: String) {
        callback.onFailure(errorCode, error)
    }

    override fun handleData(bean: MutableList<DrillMeData>?) {
        callback.onSuccess(bean)
    }
}
