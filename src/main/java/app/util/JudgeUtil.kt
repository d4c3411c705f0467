package app.util

import android.os.Looper
import com.garlazo.kgc.app.AppApplication
import org.json.JSONArray
import org.json.JSONObject

object JudgeUtil {

    /** Java and Kotlin callers that write JudgeUtil.instance reach the object through this. */
    @JvmField
    val instance: JudgeUtil = this

    fun getString(resId: Int): String {
        return AppApplication.appContext.resources.getString(resId)
    }

    /**
     * True only on the thread that owns the main Looper.
     */
    val isInMainThread: Boolean
        get() = Looper.myLooper() == Looper.getMainLooper()

    fun length(list: List<*>?): Int {
        return list?.size ?: 0
    }

    fun valid(str: String?): Boolean {
        // Null or empty strings are invalid; a blank string such as " " counts as valid.
        return str != null && str.isNotEmpty() && "" != str
    }

    fun valid(list: ArrayList<*>?): Boolean {
        return list != null && list.size > 0
    }

    fun valid(ja: JSONArray?): Boolean {
        return ja != null && ja.length() > 0
    }

    fun valid(json: JSONObject?): Boolean {
        return json != null && json.length() > 0
    }

    fun valid(userIDs: Array<String>?): Boolean {
        return userIDs != null && userIDs.isNotEmpty()
    }

    /** The string of a resource id (the app name and other texts). */
    @JvmStatic
    fun getString2(resId: Int): String {
        return getString(resId)
    }

    /** True for a non-null, non-empty string. */
    @JvmStatic
    fun isNotEmpty(str: String?): Boolean {
        return !str.isNullOrEmpty()
    }

    /** True for a non-null list with at least one item. */
    @JvmStatic
    fun isValidList(list: Collection<*>?): Boolean {
        return list != null && list.isNotEmpty()
    }

}
