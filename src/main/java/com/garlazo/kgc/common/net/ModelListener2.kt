package com.garlazo.kgc.common.net

/**
 * Callback with one text result, e.g. "ok" from a confirm dialog or a generated prompt.
 */
interface ModelListener2 {
    fun onSuccess(data: String)
}
