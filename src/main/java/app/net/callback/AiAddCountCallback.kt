/*
 * Takes a String network result and silently drops both errors and data.
 */
package app.net.callback

class AiAddCountCallback : NetCallback<String>() {

    override fun handleError(errorCode: Int, error: String) {

    }

    override fun handleData(result: String?) {

    }
}
