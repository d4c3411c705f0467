package core.app.main.helper.dialog.support

import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View

/** Enlarges a small view's touch target through a TouchDelegate on its parent. */
object TouchAreaHelper {

    /** Grows the hit rectangle of [view] by [size] pixels on every side, once the parent is laid out. */
    fun expandTouchArea(view: View?, size: Int) {
        val parent = view?.parent as? View ?: return
        parent.post {
            val rect = Rect()
            view.getHitRect(rect)
            rect.top -= size
            rect.bottom += size
            rect.left -= size
            rect.right += size
            parent.touchDelegate = TouchDelegate(rect, view)
        }
    }
}
