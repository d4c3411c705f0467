/*
 * Converts dp and sp values to pixels with the context's display metrics and tests single UTF-16
 * chars against a set of allowed ranges.
 */
package app.ai.span

import android.content.Context

object PublicMethod {
    /**
     * 功能描述: 根据手机分辨率从DP转成PX
     */
    fun dp2px(context: Context, dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 10dp at density 2.75
        // gives 27.5 + 0.5 = 28.
        return (dpValue * scale + 0.5f).toInt()
    }

    /**
     * 功能描述: 根据手机的分辨率从sp的单位转成为px（像素）
     */
    fun sp2px(context: Context, spValue: Float): Int {
        val scale = context.resources.displayMetrics.scaledDensity
        return (spValue * scale + 0.5f).toInt()
    }

    /**
     * 功能描述: 判断获取的字符是否表情
     */
    fun isEmojiCharacter(codePoint: Char): Boolean {
        // True for surrogate halves, other control chars below 0x20, and 0xFFFE or 0xFFFF, so each
        // half of an emoji's surrogate pair counts.
        return !(codePoint.toInt() == 0x0 || codePoint.toInt() == 0x9 ||
                codePoint.toInt() == 0xA || codePoint.toInt() == 0xD ||
                0x20.toChar() <= codePoint && codePoint < 0xD800.toChar() ||
                0xE000.toChar() <= codePoint && codePoint < 0xFFFE.toChar() ||
                0x10000 <= codePoint.toInt() && codePoint.toInt() < 0x110000)
    }
}
