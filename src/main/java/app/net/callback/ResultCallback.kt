package app.net.callback

/**
 * The answer of one backend call as the screens receive it: the parsed data on success, the
 * server's code and message on failure.
 */
abstract class ResultCallback<in T> {
    abstract fun onSuccess(data: T?)

    abstract fun onFailure(code: Int, msg: String?)
}
