/*
 * Delivers a CommonCommentData list, or an error code with its message, from NetCallback to the
 * wrapped ResultCallback as received.
 */
package app.net.callback

import com.garlazo.kgc.bean.CommonCommentData

class CommentListCallback(private val callback: ResultCallback<ArrayList<CommonCommentData>>) : NetCallback<ArrayList<CommonCommentData>>() {
    override fun handleError(errorCode: Int, error: String) {
        callback.onFailure(errorCode, error)
    }

    /**
     * A null list passes on as null.
     */
    override fun handleData(value: ArrayList<CommonCommentData>?) {
        callback.onSuccess(value)
    }
}
