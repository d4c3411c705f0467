package com.garlazo.kgc.bean

import java.io.Serializable

/**
 * One row of an AI chat: the question, an answer (streamed into [content]), a hint row or a
 * separator. The screens build rows positionally, so the order of the parameters matters.
 *
 * [type] is the row kind (0 question, 1 answer, 2 new-round separator, 3 hint), also read as
 * [iType]; [state] the answer's progress (1 waiting, 0 streaming, 2 done, 3 from history).
 */
data class HomeAiChatData(
    var type: Int = 0,
    var content: String? = "",
    var modelType: Int = 0,
    var state: Int = 0,
    var time: String? = "",
    var modelName: String? = "",
    var modelLogo: String? = "",
    var modelDescribe: String? = "",
    var firstWordTime: Int = 0,
    var wholeTime: String? = "",
    var isSelected: Boolean = false,
    var tipsList: ArrayList<String>? = null,
) : Serializable {

    /**
     * Server id of an answer, known once it is complete.
     */
    var id: String? = null

    /**
     * 1 when the answer was adopted, 2 when its round is over.
     */
    var adoptFlag: Int = 0

    var iType: Int
        get() = type
        set(value) {
            type = value
        }
}
