/*
 * Rejects clicks that come too soon after the last accepted click, using one timestamp shared by
 * both methods.
 */
package app.util

object ClickUtil {

    private val minClickDelayTime: Long by lazy { 1000L }
    private var lastClickTime: Long = -1


    /**
     * Only accepted clicks update the timestamp. For example, clicks at 0 and 900 ms with time
     * 1000 reject the second click.
     */
    fun isTooFast(time: Long = 1000L): Boolean {
        val curClickTime = System.currentTimeMillis()
        val isFast = curClickTime - this.lastClickTime <= time
        if (!isFast) this.lastClickTime = curClickTime
        return isFast
    }

    fun isTooFastClick(): Boolean {
        val curClickTime = System.currentTimeMillis()
        val isFast = curClickTime - this.lastClickTime <= this.minClickDelayTime
        if (!isFast) this.lastClickTime = curClickTime
        return isFast
    }

}
