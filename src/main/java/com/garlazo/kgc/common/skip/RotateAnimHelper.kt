package com.garlazo.kgc.common.skip

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.view.View
import com.garlazo.kgc.common.net.ModelListener2

/**
 * One-off turn of a view about its vertical axis; the listener hears "end" when the turn is over
 * (and the view is back at its start angle).
 */
object RotateAnimHelper {

    private const val DURATION = 1000L

    @JvmStatic
    fun rotate(view: View, degrees: Int, listener: ModelListener2?) {
        val animator = ObjectAnimator.ofFloat(view, "rotationY", 0f, degrees.toFloat())
        animator.duration = DURATION
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                view.rotationY = 0f
                listener?.onSuccess("end")
            }
        })
        animator.start()
    }
}
