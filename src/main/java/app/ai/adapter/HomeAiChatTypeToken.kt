/*
 * Carries the generic List<HomeAiChatData> type so Gson can parse article content arrays.
 */
package app.ai.adapter

import com.google.gson.reflect.TypeToken
import com.garlazo.kgc.bean.HomeAiChatData

class HomeAiChatTypeToken : TypeToken<List<HomeAiChatData>?>() {}
