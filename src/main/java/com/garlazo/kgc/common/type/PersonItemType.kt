/*
 * Stores one shared person item type in a singleton object. status begins at TYPE_UNKNOWN and
 * setType replaces it. The source-only IntDef makes lint flag values outside the nine constants,
 * but nothing checks them at runtime.
 */
package com.garlazo.kgc.common.type

import androidx.annotation.IntDef

object PersonItemType {

    @Retention(AnnotationRetention.SOURCE)
    @IntDef(TYPE_ONE, TYPE_TWO, TYPE_THREE, TYPE_FOUR, TYPE_FIVE, TYPE_SIX, TYPE_SEVEN,
        TYPE_EIGHT, TYPE_UNKNOWN)
    annotation class CallStatus

    const val TYPE_UNKNOWN = -1
    const val TYPE_ONE = 1
    const val TYPE_TWO = 2
    const val TYPE_THREE = 3
    const val TYPE_FOUR = 4
    const val TYPE_FIVE = 5
    const val TYPE_SIX = 6
    const val TYPE_SEVEN = 7
    const val TYPE_EIGHT = 8

    @CallStatus
    var status: Int = TYPE_UNKNOWN

    /**
     * The last call wins, because the object is shared by every caller in the process.
     */
    fun setType(@CallStatus currentType: Int) {
        this.status = currentType
    }

}
