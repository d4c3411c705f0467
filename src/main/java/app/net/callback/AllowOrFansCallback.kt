/*
 * Forwards a list of FansEntity to the ResultCallback supplied at construction. Errors go to
 * onFailure, and the list goes to onSuccess; a null list reaches onSuccess as null, not as an
 * empty list.
 */
package app.net.callback

import com.garlazo.kgc.http.response.community.FansEntity

import java.util.ArrayList

class AllowOrFansCallback : NetCallback<ArrayList<FansEntity>> {

    private var callback: ResultCallback<ArrayList<FansEntity>>// 接口对象

    constructor(callback: ResultCallback<ArrayList<FansEntity>>) {
        this.callback = callback
    }

    override fun handleError(errorCode: Int, error: String) {
        callback.onFailure(errorCode, error)
    }

    override fun handleData(bean: ArrayList<FansEntity>?) {
        callback.onSuccess(bean)
    }
}
