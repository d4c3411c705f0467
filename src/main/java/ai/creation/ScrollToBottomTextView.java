/*
 * Extends TextView so that, after each text change, the content scrolls until its last line is
 * visible. setText posts scrollToBottom, which scrolls by however much the laid-out text is taller
 * than the view.
 */
package ai.creation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class ScrollToBottomTextView extends TextView {

    public ScrollToBottomTextView(Context context) {
        super(context);
    }

    public ScrollToBottomTextView(Context context, @androidx.annotation.Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollToBottomTextView(Context context, @androidx.annotation.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private int getScrollRange() {
        // For example, 500 px of laid-out text in a 200 px view gives a range of 300; text shorter
        // than the view clamps to 0 and does not scroll.
        int scrollRange = getLayout().getHeight() - (getHeight() );
        if (scrollRange < 0) {
            scrollRange = 0;
        }
        return scrollRange;
    }

    private void scrollToBottom() {
        scrollTo(0, getScrollRange());
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // The scroll is posted rather than run at once, so it runs on a later pass, once the
        // layout reflects the new text.
        post(() -> scrollToBottom());
    }
}
