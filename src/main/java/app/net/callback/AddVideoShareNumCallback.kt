/*
 * Accepts a network response of type Async and ignores its data and any error code.
 */
package app.net.callback

import org.jetbrains.annotations.Async

class AddVideoShareNumCallback : NetCallback<Async>() {
    override fun handleData(data: Async?) {
    }

    override fun handleError(errorCode: Int, error: String) {
    }
}
