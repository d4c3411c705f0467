/*
 * Keeps one process-wide label type in a singleton. status starts at TYPE_UNKNOWN and setType
 * overwrites it, while the source-retained IntDef lets lint, not the runtime, limit values to the
 * listed constants.
 */
package com.garlazo.kgc.common.type

import androidx.annotation.IntDef

object HomeLabelType {

    @Retention(AnnotationRetention.SOURCE)
    @IntDef(TYPE_ONE, TYPE_TWO, TYPE_THREE, TYPE_FOUR, TYPE_FIVE, TYPE_SIX, TYPE_SEVEN,TYPE_UNKNOWN)
    annotation class CallStatus

    const val TYPE_UNKNOWN = -1
    const val TYPE_ONE = 1
    const val TYPE_TWO = 2
    const val TYPE_THREE = 3
    const val TYPE_FOUR = 4
    const val TYPE_FIVE = 5
    const val TYPE_SIX = 6
    const val TYPE_SEVEN = 7

    @CallStatus
    var status: Int = TYPE_UNKNOWN

    fun setType(@CallStatus currentType: Int) {
        this.status = currentType
    }

}
