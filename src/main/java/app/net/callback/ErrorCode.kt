package app.net.callback

/**
 * Codes the app gives to failures that never reached the server.
 */
class ErrorCode {
    /** A request that failed on the way (no connection, timeout, unreadable answer). */
    fun netErrorCode() = -1

    companion object {
        val instance = ErrorCode()
    }
}
