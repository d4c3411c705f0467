package app.util

import android.os.Looper
import com.garlazo.kgc.app.AppApplication
import org.json.JSONArray
import org.json.JSONObject

object JudgeUtil {

    fun getString(resId: Int): String {
        return AppApplication.mContext.resources.getString(resId)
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

}
