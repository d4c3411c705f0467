package app.common.util

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.view.View
import app.net.callback.TextListener

/**
 * One-shot view animations that report their end to a [TextListener] as "end".
 */
object AnimationUtil {

    /** Turns the view through the given degrees in a second, then tells the listener "end". */
    fun animateView(view: View, degrees: Int, listener: TextListener) {
        val animator = ObjectAnimator.ofFloat(view, "rotation", 0f, degrees.toFloat())
        animator.duration = 1000
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                listener.onSuccess("end")
            }
        })
        animator.start()
    }
}
