/*
 * Relays an AiDrawingStyle result to the ResultCallback given at construction. The error code and
 * message go to onFailure, and the bean goes to onSuccess even when it is null.
 */
package app.net.callback

import com.garlazo.kgc.bean.AiDrawingStyle

class AiStyleListCallback : NetCallback<AiDrawingStyle> {

    private var callback: ResultCallback<AiDrawingStyle>// 接口对象

    constructor(callback: ResultCallback<AiDrawingStyle>) {
        this.callback = callback
    }

    override fun handleError(errorCode: Int, error: String) {
        callback.onFailure(errorCode, error)
    }

    override fun handleData(bean: AiDrawingStyle?) {
        callback.onSuccess(bean)
    }
}
