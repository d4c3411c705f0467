/*
 * Takes an AiTalkData reply from NetCallback, but both overrides have empty bodies, so nothing
 * reaches any caller.
 */
package app.net.callback

import com.garlazo.kgc.bean.AiTalkData

/**
 * AI绘画排队，结果与错误都不处理
 */
class AiDrawingQueueCallback : NetCallback<AiTalkData>() {
    override fun handleData(t: AiTalkData?) {

    }

    override fun handleError(errorCode: Int, error: String) {

    }
}
