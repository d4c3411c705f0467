/*
 * Forwards a list of HistoryLanguageData, or null if the response carried none, to the caller's
 * ResultCallback, and forwards failures as their code and message.
 */
package app.net.callback

import com.garlazo.kgc.bean.HistoryLanguageData

class LanguageChatHistoryCallback(val callback: ResultCallback<ArrayList<HistoryLanguageData>>): NetCallback<ArrayList<HistoryLanguageData>>() {
    override fun handleError(errorCode: Int, error: String) {
        callback.onFailure(errorCode,error)
    }

    override fun handleData(data: ArrayList<HistoryLanguageData>?) {
        callback.onSuccess(data)
    }
}
