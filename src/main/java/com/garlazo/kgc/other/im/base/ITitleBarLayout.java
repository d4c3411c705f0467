package com.garlazo.kgc.other.im.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** The IM screens' title bar: a left group (back) with a title, a middle title and a right group. */
public interface ITitleBarLayout {

    void setOnLeftClickListener(View.OnClickListener listener);

    void setOnRightClickListener(View.OnClickListener listener);

    void setTitle(String title, POSITION position);

    ViewGroup getRightGroup();

    TextView getLeftTitle();

    TextView getMiddleTitle();

    /** Where a title goes. */
    enum POSITION {
        LEFT,
        MIDDLE,
        RIGHT
    }
}
