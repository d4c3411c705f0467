package app.util

import timber.log.Timber

/**
 * In-app recorder for the click events of the tracking plan (the codes listed in
 * BuryingPointUtils): each code is logged through Timber and the most recent ones are kept in
 * memory. Null or empty codes are ignored.
 */
object EventTracker {

    private const val TAG = "burying_point_tag"

    private const val MAX_KEPT = 100

    private val recent = ArrayDeque<String>()

    fun track(event: String?) {
        if (event.isNullOrEmpty()) return
        Timber.tag(TAG).d(event)
        synchronized(recent) {
            if (recent.size == MAX_KEPT) recent.removeFirst()
            recent.addLast(event)
        }
    }

    /**
     * Same as [track]; the home tabs pass the label's target id here.
     */
    fun onEvent(event: String?) = track(event)

    /**
     * The recorded codes, oldest first (at most the last 100).
     */
    fun recentEvents(): List<String> = synchronized(recent) { recent.toList() }
}
