package app.util

import com.garlazo.kgc.bean.LanguageModelData

/**
 * The names CommonUtil and the question list use for the data kept in [HistoryStore]; every
 * call reads or writes the same store, so a search saved here shows in the search screens.
 */
object ContentRepository {

    fun getSearchHistory(key: String): MutableList<String> = HistoryStore.getHistory(key)

    fun saveSearchHistory(key: String, list: List<String>) = HistoryStore.saveHistory(key, list)

    fun getLanguageModelList(): MutableList<LanguageModelData> = HistoryStore.getLanguageModels()

    fun <T> get(key: String, type: Class<T>): T? = HistoryStore.get(key, type)
}
