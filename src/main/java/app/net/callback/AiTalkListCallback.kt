/*
 * Hands an AiTalkData result to the wrapped ResultCallback. Failures go to onFailure with their
 * code and message, and data goes to onSuccess without any null check.
 */
package app.net.callback

import com.garlazo.kgc.bean.AiTalkData

class AiTalkListCallback : NetCallback<AiTalkData> {

    private var callback: ResultCallback<AiTalkData>// 接口对象

    constructor(callback: ResultCallback<AiTalkData>) {
        this.callback = callback
    }

    override fun handleError(errorCode: Int, error: String) {
        callback.onFailure(errorCode, error)
    }

    override fun handleData(bean: AiTalkData?) {
        callback.onSuccess(bean)
    }
}
