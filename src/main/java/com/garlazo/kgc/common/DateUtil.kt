package com.garlazo.kgc.common

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Date formatting and parsing in the device's time zone. Java callers use the static methods or
 * [instance].
 */
object DateUtil {

    @JvmField
    val instance: DateUtil = this

    private const val DATE_TIME = "yyyy-MM-dd HH:mm:ss"

    /**
     * Traditional names of the twelve months, "正月" to "腊月".
     */
    private val LUNAR_MONTHS = arrayOf(
        "正月", "二月", "三月", "四月", "五月", "六月",
        "七月", "八月", "九月", "十月", "冬月", "腊月"
    )

    /**
     * A millisecond time in the pattern: formatTime(t, "MM") gives "03" in March.
     */
    @JvmStatic
    fun formatTime(millis: Long, pattern: String): String {
        return SimpleDateFormat(pattern, Locale.getDefault()).format(Date(millis))
    }

    @JvmStatic
    fun format(millis: Long, pattern: String): String = formatTime(millis, pattern)

    /**
     * The traditional month name for a month number given as text ("03" or "3" gives "三月").
     * It maps the month number only; it does not convert a solar date to the lunar calendar.
     * Text that is not a month from 1 to 12 gives "".
     */
    @JvmStatic
    fun getLunarDate(month: String?): String {
        val index = month?.trim()?.toIntOrNull() ?: return ""
        return if (index in 1..12) LUNAR_MONTHS[index - 1] else ""
    }

    /**
     * A time in seconds (IM message timestamps) as "yyyy-MM-dd HH:mm".
     */
    @JvmStatic
    fun formatDateTimeFromSeconds(seconds: Long): String {
        return formatTime(seconds * 1000L, "yyyy-MM-dd HH:mm")
    }

    /**
     * A time in seconds as "MM-dd HH:mm".
     */
    @JvmStatic
    fun formatMonthDayTime(seconds: Long): String {
        return formatTime(seconds * 1000L, "MM-dd HH:mm")
    }

    /**
     * Whole days in a remaining time of seconds, two digits at least: 90061 s gives "01".
     */
    @JvmStatic
    fun formatDays(seconds: Long): String = twoDigits(seconds / 86400L)

    /**
     * Hours left over after the whole days: 90061 s gives "01".
     */
    @JvmStatic
    fun formatHours(seconds: Long): String = twoDigits(seconds % 86400L / 3600L)

    /**
     * Minutes left over after the whole hours: 90061 s gives "01".
     */
    @JvmStatic
    fun formatMinutes(seconds: Long): String = twoDigits(seconds % 3600L / 60L)

    /**
     * Seconds left over after the whole minutes: 90061 s gives "01".
     */
    @JvmStatic
    fun formatSeconds(seconds: Long): String = twoDigits(seconds % 60L)

    private fun twoDigits(value: Long): String {
        val v = if (value < 0) 0 else value
        return if (v < 10) "0$v" else v.toString()
    }

    /**
     * Full years from the birth date to today; month is zero-based as in Calendar. Someone born
     * 2000-06-15 is 23 on 2024-06-14 and 24 from 2024-06-15. A birth date in the future gives 0.
     */
    @JvmStatic
    fun getAge(year: Int, month: Int, day: Int): Int {
        val now = Calendar.getInstance()
        var age = now.get(Calendar.YEAR) - year
        val nowMonth = now.get(Calendar.MONTH)
        if (nowMonth < month || (nowMonth == month && now.get(Calendar.DAY_OF_MONTH) < day)) {
            age--
        }
        return if (age < 0) 0 else age
    }

    /**
     * The text read in the pattern, in milliseconds; 0 when it is empty or does not match.
     */
    @JvmStatic
    fun parseTime(text: String?, pattern: String): Long {
        if (text.isNullOrEmpty()) return 0L
        return try {
            SimpleDateFormat(pattern, Locale.getDefault()).parse(text)?.time ?: 0L
        } catch (e: ParseException) {
            0L
        }
    }

    /**
     * A "yyyy-MM-dd HH:mm:ss" time in seconds; 0 when it is empty or does not match.
     */
    @JvmStatic
    fun parseDateTimeToSeconds(text: String?): Long {
        return parseTime(text, DATE_TIME) / 1000L
    }
}
