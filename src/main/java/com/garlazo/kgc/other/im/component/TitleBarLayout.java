/*
 * A horizontal LinearLayout that inflates title_bar_layout into itself and keeps references to its
 * five views, which the ITitleBarLayout methods then set or hand out. All three constructors run
 * the same init, so the bar works whether it is built in code or inflated from XML.
 */
package com.garlazo.kgc.other.im.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.garlazo.kgc.R;
import com.garlazo.kgc.other.im.base.ITitleBarLayout;

/** The chat's title bar: a left group (back arrow and a title), a middle title and a right group ("more"). */
public class TitleBarLayout extends LinearLayout implements ITitleBarLayout {

    private LinearLayout leftGroup;
    private LinearLayout rightGroup;
    private TextView leftTitle;
    private TextView middleTitle;
    private TextView rightTitle;

    public TitleBarLayout(Context context) {
        super(context);
        init(context);
    }

    public TitleBarLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TitleBarLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        // Inflating with this as the root attaches the layout's children directly to the bar. The
        // lookups below need the layout to hold these IDs; otherwise the fields stay null and the
        // setters fail with a NullPointerException.
        LayoutInflater.from(context).inflate(R.layout.title_bar_layout, this);
        leftGroup = findViewById(R.id.page_title_left_group);
        rightGroup = findViewById(R.id.page_title_right_group);
        leftTitle = findViewById(R.id.page_title_left_text);
        middleTitle = findViewById(R.id.page_title);
        rightTitle = findViewById(R.id.page_title_right_text);
    }

    @Override
    public void setOnLeftClickListener(View.OnClickListener listener) {
        // The listener goes on the whole left group, so a tap on the back arrow or on the left
        // title triggers it.
        leftGroup.setOnClickListener(listener);
    }

    @Override
    public void setOnRightClickListener(View.OnClickListener listener) {
        rightGroup.setOnClickListener(listener);
    }

    @Override
    public void setTitle(String title, POSITION position) {
        // A null position throws in the switch. MIDDLE shares its branch with default, so any
        // position other than LEFT or RIGHT sets the middle title.
        switch (position) {
            case LEFT:
                leftTitle.setText(title);
                break;
            case RIGHT:
                rightTitle.setText(title);
                break;
            case MIDDLE:
            default:
                middleTitle.setText(title);
                break;
        }
    }

    @Override
    public ViewGroup getRightGroup() {
        return rightGroup;
    }

    @Override
    public TextView getLeftTitle() {
        return leftTitle;
    }

    @Override
    public TextView getMiddleTitle() {
        return middleTitle;
    }
}
