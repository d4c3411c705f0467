/*
 * Forwards the home popup data to a ResultCallback; a null HomeDialogData goes to onSuccess as is,
 * and errors go to onFailure.
 */
package app.net.callback

import app.net.callback.ResultCallback

import com.garlazo.kgc.bean.HomeDialogData

/**
 * 首页弹窗
 */
class HomeDialogCallback(private val listener: ResultCallback<HomeDialogData>) : NetCallback<HomeDialogData>() {
    override fun handleData(t: HomeDialogData?) {
        listener.onSuccess(t)
    }

    override fun handleError(errorCode: Int, error: String) {
        listener.onFailure(errorCode, error)
    }
}
