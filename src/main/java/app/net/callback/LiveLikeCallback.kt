/*
 * Forwards a result typed as Async to the wrapped ResultCallback. Errors go to onFailure, and the
 * value goes to onSuccess without checks, so a null value reaches the caller as null.
 */
package app.net.callback

import org.jetbrains.annotations.Async

class LiveLikeCallback : NetCallback<Async> {

    private var callback: ResultCallback<Async>// 接口对象

    constructor(callback: ResultCallback<Async>) {
        this.callback = callback
    }

    override fun handleError(errorCode: Int, error: String) {
        callback.onFailure(errorCode, error)
    }

    override fun handleData(result: Async?) {
        callback.onSuccess(result)
    }
}
