/*
 * Bridges a HomeShortVideoData request to a ResultCallback, passing the error code and message to
 * onFailure and the nullable data to onSuccess untouched.
 */
package app.net.callback

import com.garlazo.kgc.bean.HomeShortVideoData

class CommunityListCallback(val callback: ResultCallback<HomeShortVideoData>): NetCallback<HomeShortVideoData>() {

    override fun handleError(errorCode: Int, error: String) {
        callback.onFailure(errorCode, error)
    }

    override fun handleData(data: HomeShortVideoData?) {
        callback.onSuccess(data)
    }
}
