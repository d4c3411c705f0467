/*
 * Hands the HistoryAiDataAll reply to a ResultCallback unchanged; null data still goes to
 * onSuccess, and failures keep their code and message.
 */
package app.net.callback

import app.net.callback.ResultCallback

import com.garlazo.kgc.bean.HistoryAiDataAll

/**
 * 剧本历史记录
 */
class SceneDialogHistoryCallback(private val listener: ResultCallback<HistoryAiDataAll>) : NetCallback<HistoryAiDataAll>() {
    override fun handleData(t: HistoryAiDataAll?) {
        listener.onSuccess(t)
    }

    override fun handleError(errorCode: Int, error: String) {
        listener.onFailure(errorCode, error)
    }
}
