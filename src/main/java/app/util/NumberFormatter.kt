package app.util

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Counts shown in their short form and decimal strings (prices) compared and divided exactly.
 * Java callers reach it through [instance] or INSTANCE.
 */
object NumberFormatter {

    @JvmField
    val instance: NumberFormatter = this

    private val TEN_THOUSAND = BigDecimal(10000)

    /**
     * Counts below 10000 as they are ("9999"); from 10000 on in units of ten thousand with one
     * decimal cut (not rounded) and a "w": 12345 gives "1.2w", 10000 gives "1w". Takes a number
     * or its decimal text; null or "" gives "0", other text is returned unchanged.
     */
    fun format(num: Any?): String {
        val text = num?.toString()
        if (text.isNullOrEmpty()) return "0"
        val value = toDecimal(text) ?: return text
        return formatDecimal(value)
    }

    fun formatNumber(num: Any?): String = format(num)

    private fun formatDecimal(value: BigDecimal): String {
        if (value.abs() < TEN_THOUSAND) {
            return value.setScale(0, RoundingMode.DOWN).toPlainString()
        }
        val tenThousands = value.divide(TEN_THOUSAND, 1, RoundingMode.DOWN).stripTrailingZeros()
        return tenThousands.toPlainString() + "w"
    }

    /**
     * Compares two decimal strings by value: -1, 0 or 1 ("0.5" against "0" gives 1, "0.00"
     * against "0" gives 0). Text that is not a number counts as 0.
     */
    fun compare(first: String?, second: String?): Int {
        val a = toDecimal(first) ?: BigDecimal.ZERO
        val b = toDecimal(second) ?: BigDecimal.ZERO
        return a.compareTo(b)
    }

    /**
     * The numeric value of the text, or of defaultValue when the text is not a number
     * (parseOrDefault("abc", "0") gives 0.0).
     */
    fun parseOrDefault(value: String?, defaultValue: String): Double {
        val parsed = toDecimal(value) ?: toDecimal(defaultValue) ?: BigDecimal.ZERO
        return parsed.toDouble()
    }

    /**
     * dividend / divisor to scale decimals, rounded half up: divide("1300", "1000", 2) gives
     * 1.30. A zero divisor gives 0.
     */
    fun divide(dividend: String?, divisor: String?, scale: Int): BigDecimal {
        val a = toDecimal(dividend) ?: BigDecimal.ZERO
        val b = toDecimal(divisor) ?: BigDecimal.ZERO
        if (b.signum() == 0) return BigDecimal.ZERO.setScale(scale)
        return a.divide(b, scale, RoundingMode.HALF_UP)
    }

    private fun toDecimal(text: String?): BigDecimal? {
        if (text.isNullOrBlank()) return null
        return try {
            BigDecimal(text.trim())
        } catch (e: NumberFormatException) {
            null
        }
    }
}
