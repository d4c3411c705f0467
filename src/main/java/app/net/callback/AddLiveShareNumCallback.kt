package app.net.callback

import org.jetbrains.annotations.Async

// The result of this request is ignored.
class AddLiveShareNumCallback(): NetCallback<Async>() {

    /**
     * Errors are swallowed, so a failed request leaves the caller uninformed.
     */
    override fun handleError(errorCode: Int, error: String) {
    }

    override fun handleData(data: Async?) {
    }
}
