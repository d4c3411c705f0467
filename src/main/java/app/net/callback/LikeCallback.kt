/*
 * Sends a String result to the ResultCallback given at construction. Errors go to onFailure with
 * their code and message, and data goes to onSuccess unchanged.
 */
package app.net.callback

class LikeCallback : NetCallback<String> {

    private var callback: ResultCallback<String>// 接口对象

    constructor(callback: ResultCallback<String>) {
        this.callback = callback
    }

    override fun handleError(errorCode: Int, error: String) {
        callback.onFailure(errorCode, error)
    }

    override fun handleData(result: String?) {
        callback.onSuccess(result)
    }
}
