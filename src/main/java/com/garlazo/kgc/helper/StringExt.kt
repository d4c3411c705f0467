package com.garlazo.kgc.helper

import app.util2.TextSpanUtils

/** The host joined with a path, as TextSpanUtils.concat does it. */
fun String.joinUrl(path: String): String = TextSpanUtils.concat(this, path)

/** The first entry of a comma-separated list (TextSpanUtils.getFirstItem). */
fun String?.getFirstItem(): String = TextSpanUtils.getFirstItem(this)
