package app.shared.core.helper

import android.os.SystemClock

/**
 * Press back twice to leave: isHome() is true when the previous call came less than 1.5 s before
 * this one, so the first press only shows the hint and a second, quick one exits.
 */
object BackPressHelper {

    private const val INTERVAL = 1500L

    /** Time of the last press; far enough back that the first press never counts as the second. */
    private var lastPressTime = -INTERVAL

    @JvmStatic
    fun isHome(): Boolean {
        val now = SystemClock.uptimeMillis()
        val second = now - lastPressTime < INTERVAL
        // After an exit the next press starts over.
        lastPressTime = if (second) -INTERVAL else now
        return second
    }
}
