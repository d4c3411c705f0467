/*
 * Gson type token for parsing a JSON array into a list of HomeAiChatData.
 */
package app.ai.adapter

import com.google.gson.reflect.TypeToken
import com.garlazo.kgc.bean.HomeAiChatData

class HomeAiChatListType : TypeToken<List<HomeAiChatData>?>(){}
