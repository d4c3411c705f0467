/*
 * Relays a single DrillInfoData result to the ResultCallback given at construction. The error code
 * and message go to onFailure, and the bean goes to onSuccess even when null.
 */
package app.net.callback

import com.garlazo.kgc.bean.DrillInfoData

class DrillInfoCallback : NetCallback<DrillInfoData> {

    private var callback: ResultCallback<DrillInfoData>// 接口对象

    constructor(callback: ResultCallback<DrillInfoData>) {
        this.callback = callback
    }

    override fun handleError(errorCode: Int, error: String) {
        callback.onFailure(errorCode, error)
    }

    override fun handleData(bean: DrillInfoData?) {
        callback.onSuccess(bean)
    }
}
