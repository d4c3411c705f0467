/*
 * Accepts a network response of type Async and ignores both the data and any error.
 */
package app.net.callback

import org.jetbrains.annotations.Async

class AddStudentWatchCallback: NetCallback<Async>() {
    override fun handleData(result: Async?) {
    }

    override fun handleError(errorCode: Int, error: String) {
    }
}
