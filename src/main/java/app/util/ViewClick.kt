/*
 * Debounces clicks by wrapping an action in a listener that ignores clicks arriving within a time
 * window of the last accepted one. The View extension functions install this listener for either a
 * lambda or a classic OnClickListener. The timestamp is one file-level variable, so the window is
 * shared across all debounced views, not tracked per view.
 */
package app.util

import android.view.View

/**
 * Starts at 0, so the first click always passes.
 */
private var lastClickTimestamp: Long = 0

class DebouncedOnClickListener(
    private val consumptionWindowInMs: Long = 1_000,
    private val onClickAction: (v: View) -> Unit,
) : View.OnClickListener {

    /**
     * Wraps a classic OnClickListener in the lambda form the primary constructor takes.
     */
    constructor(consumptionWindowInMs: Long, listener: View.OnClickListener) :
        this(consumptionWindowInMs, { v -> listener.onClick(v) })

    override fun onClick(v: View) {
        // Example: with a 1000 ms window and the last accepted click at 5000, a click at 5600 is
        // ignored and one at 6000 runs. Ignored clicks don't move the timestamp.
        if (System.currentTimeMillis() - lastClickTimestamp >= consumptionWindowInMs) {
            lastClickTimestamp = System.currentTimeMillis()

            onClickAction(v)
        }
    }
}

/**
 * Both overloads default to a one-second window.
 */
fun View.setOnClickListener2(
    consumptionWindowInMs: Long = 1_000,
    listener: View.OnClickListener
) {
    setOnClickListener(DebouncedOnClickListener(consumptionWindowInMs, listener))
}

fun View.setOnClickListener2(
    consumptionWindowInMs: Long = 1_000,
    listener: (v: View) -> Unit,
) {
    this.setOnClickListener(DebouncedOnClickListener(consumptionWindowInMs, listener))
}
