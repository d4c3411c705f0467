package app.util

import android.content.res.Resources
import android.util.TypedValue

/**
 * dp to pixel conversion and the screen width, from the system display metrics (no Context
 * needed). Java callers reach it through [instance] or INSTANCE.
 */
object DisplayUtils {

    @JvmField
    val instance: DisplayUtils = this

    /**
     * Screen width in pixels.
     */
    val width: Int
        get() = Resources.getSystem().displayMetrics.widthPixels

    /**
     * dp to whole pixels, rounded to nearest: 4dp at density 2.75 gives 11.
     */
    fun dpToPx(dp: Float): Int {
        val px = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().displayMetrics
        )
        return (px + 0.5f).toInt()
    }

    fun dpToPx(dp: Int): Int = dpToPx(dp.toFloat())

    fun dp(dp: Float): Int = dpToPx(dp)

    fun dp2px(dp: Float): Int = dpToPx(dp)
}
