// Stand-in for AndroidProject's com.hjq.widget.view.ClearEditText: only the members this app calls.
package com.hjq.widget.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

/**
 * An EditText with a clear icon at its end, shown while it has focus and text. Tapping the icon
 * empties the field and tells the {@link OnClearListener}.
 */
public class ClearEditText extends AppCompatEditText {

    /** Told after the clear icon has emptied the field. */
    public interface OnClearListener {
        void onClear();
    }

    private final Drawable clearDrawable;
    private OnClearListener onClearListener;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The clear icon in this stub is the platform's own close icon at a fixed 18 dp, whereas
        // the library's ClearEditText uses a delete icon of its own.
        Drawable icon = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
        if (icon != null) {
            icon = icon.mutate();
            int size = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18,
                    getResources().getDisplayMetrics()));
            icon.setBounds(0, 0, size, size);
        }
        clearDrawable = icon;
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateClearIcon();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        updateClearIcon();
    }

    public void setOnClearListener(OnClearListener listener) {
        onClearListener = listener;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isClearIconShown() && event.getX() >= getWidth() - getPaddingRight() - clearDrawable.getBounds().width()) {
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                setText("");
                if (onClearListener != null) {
                    onClearListener.onClear();
                }
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    private boolean isClearIconShown() {
        Drawable[] drawables = getCompoundDrawablesRelative();
        return clearDrawable != null && drawables[2] == clearDrawable;
    }

    private void updateClearIcon() {
        // Called from the constructor through the super class too, before the icon exists.
        if (clearDrawable == null) {
            return;
        }
        boolean show = hasFocus() && getText() != null && getText().length() > 0;
        Drawable[] drawables = getCompoundDrawablesRelative();
        Drawable end = show ? clearDrawable : null;
        if (drawables[2] != end) {
            setCompoundDrawablesRelative(drawables[0], drawables[1], end, drawables[3]);
        }
    }
}
