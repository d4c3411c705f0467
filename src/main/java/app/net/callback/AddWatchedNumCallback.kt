/*
 * Receives a network result typed as Async and ignores both the error and the data.
 */
package app.net.callback

import org.jetbrains.annotations.Async

class AddWatchedNumCallback : NetCallback<Async>() {


    override fun handleError(errorCode: Int, error: String) {

    }

    override fun handleData(result: Async?) {

    }
}
