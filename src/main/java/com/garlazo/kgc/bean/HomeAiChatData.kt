package com.garlazo.kgc.bean

import java.io.Serializable

/**
 * One row of an AI chat: the question, an answer (streamed into [content]), a hint row or a
 * separator. The screens build rows positionally, so the order of the parameters matters.
 *
 * The first parameter is the row kind, kept as [iType] (0 question, 1 answer, 2 new-round
 * separator, 3 hint); [type] is the model the row answers for, from [modelType] (the language
 * chat matches a model's socket messages to its row by it); [state] the answer's progress
 * (1 waiting, 0 streaming, 2 done, 3 from history).
 */
class HomeAiChatData(
    type: Int = 0,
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

    var iType: Int = type

    var type: Int = modelType
}
