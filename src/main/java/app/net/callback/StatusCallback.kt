package app.net.callback

/**
 * One text result of a call whose failure the adapter handles itself (a toast).
 */
fun interface StatusCallback {
    fun onSuccess(data: String)
}
