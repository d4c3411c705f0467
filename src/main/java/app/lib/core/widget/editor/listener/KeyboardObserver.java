package app.lib.core.widget.editor.listener;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches an activity's window for the soft keyboard: the part of the content view the keyboard
 * covers is its height, and a change of shown/hidden is reported.
 */
public class KeyboardObserver implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface OnKeyboardChangeListener {
        void onKeyboardChanged(boolean shown, int keyboardHeight);
    }

    private final View contentView;
    private OnKeyboardChangeListener listener;
    private boolean shown;

    public KeyboardObserver(Activity activity) {
        contentView = activity.getWindow().getDecorView();
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setOnKeyboardChangeListener(OnKeyboardChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        contentView.getWindowVisibleDisplayFrame(visible);
        int height = contentView.getRootView().getHeight() - visible.bottom;
        // A covered strip of more than a quarter of the screen is taken for the keyboard.
        boolean nowShown = height > contentView.getRootView().getHeight() / 4;
        if (nowShown != shown) {
            shown = nowShown;
            if (listener != null) {
                listener.onKeyboardChanged(nowShown, nowShown ? height : 0);
            }
        }
    }
}
