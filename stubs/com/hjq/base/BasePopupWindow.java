// Stand-in for AndroidProject's com.hjq.base.BasePopupWindow: only the members this app calls.
package com.hjq.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hjq.base.action.ActivityAction;
import com.hjq.base.action.AnimAction;
import com.hjq.base.action.ResourcesAction;

import java.util.ArrayList;
import java.util.List;

/** A PopupWindow whose dismiss listeners receive the popup itself; made by {@link Builder}. */
public class BasePopupWindow extends PopupWindow {

    private final List<OnDismissListener> dismissListeners = new ArrayList<>();

    public BasePopupWindow(@NonNull Context context) {
        super(context);
        super.setOnDismissListener(() -> {
            for (OnDismissListener listener : new ArrayList<>(dismissListeners)) {
                listener.onDismiss(this);
            }
        });
    }

    public void addOnDismissListener(@Nullable OnDismissListener listener) {
        if (listener != null) {
            dismissListeners.add(listener);
        }
    }

    public interface OnDismissListener {
        void onDismiss(BasePopupWindow popupWindow);
    }

    /**
     * Collects the content view and the window settings; {@link #showAsDropDown(View)} builds the
     * popup if needed and shows it under the anchor. B is the concrete builder type.
     */
    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<?>> implements ActivityAction, ResourcesAction {

        private final Context context;
        private BasePopupWindow popupWindow;
        private View contentView;

        private int animStyle = AnimAction.ANIM_DEFAULT;
        private int gravity = Gravity.NO_GRAVITY;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int xOffset;
        private int yOffset;
        private final List<OnDismissListener> dismissListeners = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        public B setContentView(@LayoutRes int id) {
            return setContentView(LayoutInflater.from(context).inflate(id, new FrameLayout(context), false));
        }

        public B setContentView(View view) {
            contentView = view;
            if (popupWindow != null) {
                popupWindow.setContentView(view);
                return (B) this;
            }
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params != null) {
                if (width == ViewGroup.LayoutParams.WRAP_CONTENT) {
                    width = params.width;
                }
                if (height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                    height = params.height;
                }
            }
            return (B) this;
        }

        public B setGravity(int gravity) {
            this.gravity = gravity;
            return (B) this;
        }

        public B setAnimStyle(int id) {
            animStyle = id;
            if (popupWindow != null && id != AnimAction.ANIM_DEFAULT) {
                popupWindow.setAnimationStyle(id);
            }
            return (B) this;
        }

        public B setXOffset(int offset) {
            xOffset = offset;
            return (B) this;
        }

        public B setYOffset(int offset) {
            yOffset = offset;
            return (B) this;
        }

        public B addOnDismissListener(@NonNull OnDismissListener listener) {
            if (popupWindow != null) {
                popupWindow.addOnDismissListener(listener);
            } else {
                dismissListeners.add(listener);
            }
            return (B) this;
        }

        public BasePopupWindow create() {
            if (contentView == null) {
                throw new IllegalArgumentException("Call setContentView before create");
            }
            popupWindow = new BasePopupWindow(context);
            popupWindow.setContentView(contentView);
            popupWindow.setWidth(width);
            popupWindow.setHeight(height);
            if (animStyle != AnimAction.ANIM_DEFAULT) {
                popupWindow.setAnimationStyle(animStyle);
            }
            // Touchable outside so a tap elsewhere closes it.
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            for (OnDismissListener listener : dismissListeners) {
                popupWindow.addOnDismissListener(listener);
            }
            return popupWindow;
        }

        /** Shows the popup below the anchor, moved by the offsets and aligned by the gravity. */
        public BasePopupWindow showAsDropDown(View anchor) {
            if (popupWindow == null) {
                create();
            }
            popupWindow.showAsDropDown(anchor, xOffset, yOffset,
                    gravity == Gravity.NO_GRAVITY ? Gravity.TOP | Gravity.START : gravity);
            return popupWindow;
        }

        public void dismiss() {
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        }

        public BasePopupWindow getPopupWindow() {
            return popupWindow;
        }

        @Override
        public Context getContext() {
            return context;
        }

        public <V extends View> V findViewById(@IdRes int id) {
            if (contentView == null) {
                throw new IllegalStateException("Call setContentView before findViewById");
            }
            return contentView.findViewById(id);
        }
    }
}
