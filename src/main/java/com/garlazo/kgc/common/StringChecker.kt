package com.garlazo.kgc.common

/**
 * Null-safe string checks.
 */
object StringChecker {

    @JvmStatic
    fun isNotEmpty(text: CharSequence?): Boolean = !text.isNullOrEmpty()
}
