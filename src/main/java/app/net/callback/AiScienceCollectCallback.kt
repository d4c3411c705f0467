/*
 * Passes errors to onFailure and the String result, possibly null, to onSuccess of the wrapped
 * ResultCallback.
 */
package app.net.callback

class AiScienceCollectCallback(val callback: ResultCallback<String>): NetCallback<String>() {

    override fun handleError(errorCode: Int, error: String) {
        callback.onFailure(errorCode, error)
    }

    override fun handleData(data: String?) {
        callback.onSuccess(data)
    }
}
