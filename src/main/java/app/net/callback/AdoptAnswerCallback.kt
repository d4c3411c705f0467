/*
 * Passes a String network result on to the ResultCallback given at construction: the error code
 * and message go to onFailure, and the data goes to onSuccess.
 */
package app.net.callback

class AdoptAnswerCallback : NetCallback<String> {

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
