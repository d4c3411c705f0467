// Stand-in for TitleBar's com.hjq.bar.TitleBar: only the members this app calls.
package com.hjq.bar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.hjq.bar.style.LightBarStyle;

/**
 * A title bar: a left part (back icon and/or text), a centred title and a right part (text and/or
 * icon), each clickable and reported to the {@link OnTitleBarListener}. Its look comes from the
 * style set with {@link #setDefaultStyle(ITitleBarStyle)}. In a layout the title can be given with
 * the plain {@code android:title} attribute, the right text with the library's {@code app:rightTitle}, the right
 * icon with its {@code app:rightIcon}.
 */
public class TitleBar extends FrameLayout implements View.OnClickListener {

    private static ITitleBarStyle defaultStyle;

    private final TextView leftView;
    private final TextView titleView;
    private final TextView rightView;
    private OnTitleBarListener listener;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ITitleBarStyle style = defaultStyle != null ? defaultStyle : new LightBarStyle();
        int padding = style.getChildHorizontalPadding(context);

        leftView = newChild(context, padding, style.getLeftTitleColor(context), style.getLeftTitleSize(context));
        titleView = newChild(context, padding, style.getTitleColor(context), style.getTitleSize(context));
        rightView = newChild(context, padding, style.getRightTitleColor(context), style.getRightTitleSize(context));
        titleView.setEllipsize(TextUtils.TruncateAt.END);

        // This stub adds only the three text children. The library's TitleBar also adds a divider
        // line along the bottom edge.
        addView(leftView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                Gravity.START | Gravity.CENTER_VERTICAL));
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                Gravity.CENTER));
        addView(rightView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                Gravity.END | Gravity.CENTER_VERTICAL));

        setMinimumHeight(style.getTitleBarHeight(context));
        if (getBackground() == null) {
            setBackground(style.getTitleBarBackground(context));
        }
        setLeftIcon(style.getBackButtonDrawable(context));

        // In this stub only android:title and the app's rightTitle and rightIcon attributes are
        // read, looked up by name in the app package. The TitleBar library reads its own styleable
        // attributes, including leftTitle, leftIcon and lineVisible, which are ignored here. If
        // the app defines no such attribute, getIdentifier gives 0 and that slot reads as null.
        if (attrs != null) {
            int rightTitle = context.getResources().getIdentifier("rightTitle", "attr", context.getPackageName());
            TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.title, rightTitle});
            CharSequence title = array.getText(0);
            CharSequence right = array.getText(1);
            array.recycle();
            if (title != null) {
                titleView.setText(title);
            }
            if (right != null) {
                rightView.setText(right);
            }
            TypedArray icon = context.obtainStyledAttributes(attrs, new int[]{
                    context.getResources().getIdentifier("rightIcon", "attr", context.getPackageName())});
            Drawable rightIcon = icon.getDrawable(0);
            icon.recycle();
            if (rightIcon != null) {
                setRightIcon(rightIcon);
            }
        }

        leftView.setOnClickListener(this);
        titleView.setOnClickListener(this);
        rightView.setOnClickListener(this);
    }

    private static TextView newChild(Context context, int padding, int color, float sizePx) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setSingleLine(true);
        view.setPaddingRelative(padding, 0, padding, 0);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx);
        view.setCompoundDrawablePadding(padding / 2);
        return view;
    }

    /** The style every title bar created afterwards uses. */
    public static void setDefaultStyle(ITitleBarStyle style) {
        defaultStyle = style;
    }

    public TitleBar setOnTitleBarListener(OnTitleBarListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onClick(View view) {
        if (listener == null) {
            return;
        }
        if (view == leftView) {
            listener.onLeftClick(view);
        } else if (view == titleView) {
            listener.onTitleClick(view);
        } else if (view == rightView) {
            listener.onRightClick(view);
        }
    }

    public TitleBar setTitle(CharSequence title) {
        titleView.setText(title);
        return this;
    }

    public TitleBar setTitle(int id) {
        return setTitle(getResources().getText(id));
    }

    public CharSequence getTitle() {
        return titleView.getText();
    }

    public TitleBar setLeftTitle(CharSequence text) {
        leftView.setText(text);
        return this;
    }

    public TitleBar setLeftTitle(int id) {
        return setLeftTitle(getResources().getText(id));
    }

    public CharSequence getLeftTitle() {
        return leftView.getText();
    }

    public TitleBar setRightTitle(CharSequence text) {
        rightView.setText(text);
        return this;
    }

    public TitleBar setRightTitle(int id) {
        return setRightTitle(getResources().getText(id));
    }

    public CharSequence getRightTitle() {
        return rightView.getText();
    }

    public TitleBar setLeftIcon(Drawable drawable) {
        leftView.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
        return this;
    }

    public TitleBar setLeftIcon(int id) {
        return setLeftIcon(id == 0 ? null : ContextCompat.getDrawable(getContext(), id));
    }

    public Drawable getLeftIcon() {
        return leftView.getCompoundDrawablesRelative()[0];
    }

    public TitleBar setRightIcon(Drawable drawable) {
        rightView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
        return this;
    }

    public TitleBar setRightIcon(int id) {
        return setRightIcon(id == 0 ? null : ContextCompat.getDrawable(getContext(), id));
    }

    public Drawable getRightIcon() {
        return rightView.getCompoundDrawablesRelative()[2];
    }

    public TextView getLeftView() {
        return leftView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getRightView() {
        return rightView;
    }
}
