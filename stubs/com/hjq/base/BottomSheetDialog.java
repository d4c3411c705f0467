// Stand-in for AndroidProject's com.hjq.base.BottomSheetDialog: only the members this app calls.
package com.hjq.base;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * A BaseDialog whose content sits in a bottom sheet: it can be dragged, peeks first and closes
 * when dragged down or when the dim area is tapped.
 */
public class BottomSheetDialog extends BaseDialog {

    private final CoordinatorLayout container;
    private final FrameLayout sheet;
    private final BottomSheetBehavior<FrameLayout> behavior;

    public BottomSheetDialog(Context context, int themeResId) {
        super(context, themeResId);
        container = new CoordinatorLayout(context);
        container.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        sheet = new FrameLayout(context);
        behavior = new BottomSheetBehavior<>();
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        params.setBehavior(behavior);
        container.addView(sheet, params);
        // The sheet stays hideable even after the dialog is made not cancelable, so dragging it
        // down still cancels it, unlike Material's BottomSheetDialog, which ties hideable to
        // cancelable.
        behavior.setHideable(true);
        behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    cancel();
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
        // A tap on the area around the sheet cancels like a touch outside.
        container.setOnClickListener(v -> {
            // Only whether the dialog is showing is checked, not cancelable or
            // canceled-on-touch-outside, unlike Material's BottomSheetDialog, which checks both
            // before a tap outside the sheet cancels.
            if (isShowing()) {
                cancel();
            }
        });
        sheet.setOnClickListener(v -> { });
    }

    @NonNull
    public BottomSheetBehavior<FrameLayout> getBehavior() {
        return behavior;
    }

    @Override
    public void setContentView(@NonNull View view) {
        sheet.removeAllViews();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        sheet.addView(view, params != null ? params : new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (container.getParent() == null) {
            super.setContentView(container);
        }
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (behavior.getState() == BottomSheetBehavior.STATE_HIDDEN) {
            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }
}
