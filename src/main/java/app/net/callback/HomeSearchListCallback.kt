/*
 * Passes the HomeSearchBean result list to a ResultCallback without changes, and sends the error
 * code and message to onFailure.
 */
package app.net.callback

import app.net.callback.ResultCallback

import com.garlazo.kgc.bean.HomeSearchBean
import java.util.ArrayList

/**
 * 首页搜索列表
 */
class HomeSearchListCallback(private val listener: ResultCallback<ArrayList<HomeSearchBean>>) : NetCallback<ArrayList<HomeSearchBean>>() {
    override fun handleData(t: ArrayList<HomeSearchBean>?) {
        // No empty-list default is applied, so a null reply arrives at onSuccess as null.
        listener.onSuccess(t)
    }

    override fun handleError(errorCode: Int, error: String) {
        listener.onFailure(errorCode, error)
    }
}
