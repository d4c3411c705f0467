package app.util

import android.content.Context
import android.content.SharedPreferences
import com.garlazo.kgc.bean.LanguageModelData
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken

/**
 * The app's small on-device store (a SharedPreferences file opened by [init] at start-up):
 * switches, the search histories and the last language-model list. Lists are kept as JSON.
 * Java callers use INSTANCE, Kotlin callers the object or [instance].
 */
object HistoryStore {

    @JvmField
    val instance: HistoryStore = this

    private const val KEY_LANGUAGE_MODELS = "language_model_list"

    private val gson = Gson()

    private var prefs: SharedPreferences? = null

    /**
     * Opens the preferences file [name]; called once from the application's start-up.
     */
    fun init(context: Context, name: String) {
        prefs = context.applicationContext.getSharedPreferences(name, Context.MODE_PRIVATE)
    }

    private fun store(): SharedPreferences =
        prefs ?: throw IllegalStateException("HistoryStore.init was not called")

    fun getBoolean(key: String, defaultValue: Boolean): Boolean =
        store().getBoolean(key, defaultValue)

    fun putBoolean(key: String, value: Boolean) {
        store().edit().putBoolean(key, value).apply()
    }

    /**
     * The saved search history under [key], newest first; empty when nothing is saved.
     */
    fun getHistory(key: String): MutableList<String> = readList(key, object : TypeToken<ArrayList<String>>() {})

    fun saveHistory(key: String, list: List<String>) {
        store().edit().putString(key, gson.toJson(list)).apply()
    }

    fun clearHistory(key: String) {
        store().edit().remove(key).apply()
    }

    /**
     * Keeps the model list last fetched, so model names and logos can be shown without a
     * request.
     */
    fun saveLanguageModels(list: List<LanguageModelData>) {
        store().edit().putString(KEY_LANGUAGE_MODELS, gson.toJson(list)).apply()
    }

    fun getLanguageModels(): MutableList<LanguageModelData> =
        readList(KEY_LANGUAGE_MODELS, object : TypeToken<ArrayList<LanguageModelData>>() {})

    /**
     * The object saved as JSON under [key], or null when there is none or it does not parse.
     */
    fun <T> get(key: String, type: Class<T>): T? {
        val json = store().getString(key, null) ?: return null
        return try {
            gson.fromJson(json, type)
        } catch (e: JsonParseException) {
            null
        }
    }

    private fun <E> readList(key: String, token: TypeToken<ArrayList<E>>): MutableList<E> {
        val json = store().getString(key, null) ?: return ArrayList()
        return try {
            gson.fromJson<ArrayList<E>>(json, token.type) ?: ArrayList()
        } catch (e: JsonParseException) {
            ArrayList()
        }
    }
}
