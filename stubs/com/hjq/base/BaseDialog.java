// Stand-in for AndroidProject's com.hjq.base.BaseDialog: only the members this app calls.
package com.hjq.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatDialog;

import com.hjq.base.action.ActivityAction;
import com.hjq.base.action.AnimAction;
import com.hjq.base.action.ClickAction;
import com.hjq.base.action.HandlerAction;
import com.hjq.base.action.KeyboardAction;
import com.hjq.base.action.ResourcesAction;

import java.util.ArrayList;
import java.util.List;

/** A dialog with show and dismiss listeners that receive the dialog itself; made by {@link Builder}. */
public class BaseDialog extends AppCompatDialog implements HandlerAction {

    private final List<OnShowListener> showListeners = new ArrayList<>();
    private final List<OnDismissListener> dismissListeners = new ArrayList<>();

    public BaseDialog(Context context) {
        this(context, 0);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setOnShowListener(dialog -> {
            for (OnShowListener listener : new ArrayList<>(showListeners)) {
                listener.onShow(this);
            }
        });
        super.setOnDismissListener(dialog -> {
            removeCallbacks();
            for (OnDismissListener listener : new ArrayList<>(dismissListeners)) {
                listener.onDismiss(this);
            }
        });
    }

    public void addOnShowListener(@Nullable OnShowListener listener) {
        if (listener != null) {
            showListeners.add(listener);
        }
    }

    public void addOnDismissListener(@Nullable OnDismissListener listener) {
        if (listener != null) {
            dismissListeners.add(listener);
        }
    }

    public interface OnShowListener {
        void onShow(BaseDialog dialog);
    }

    public interface OnDismissListener {
        void onDismiss(BaseDialog dialog);
    }

    /** Click on a view of the dialog, registered by id through {@link Builder#setOnClickListener(int, OnClickListener)}. */
    public interface OnClickListener<V extends View> {
        void onClick(BaseDialog dialog, V view);
    }

    /**
     * Collects the content view and the window settings, then {@link #create()} builds the dialog
     * and {@link #show()} shows it. B is the concrete builder type, returned by the setters.
     */
    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<?>>
            implements ActivityAction, ResourcesAction, ClickAction, KeyboardAction, HandlerAction {

        private final Context context;
        private BaseDialog dialog;
        private View contentView;

        private int themeId = 0;
        private int animStyle = AnimAction.ANIM_DEFAULT;
        private int gravity = Gravity.NO_GRAVITY;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        private boolean backgroundDimEnabled = true;
        private boolean autoDismiss = true;
        private float backgroundDimAmount = 0.5f;
        private int xOffset;
        private int yOffset;

        private final List<OnShowListener> showListeners = new ArrayList<>();
        private final List<OnDismissListener> dismissListeners = new ArrayList<>();
        private final SparseArray<OnClickListener<? extends View>> clickListeners = new SparseArray<>();

        public Builder(Context context) {
            this.context = context;
        }

        public B setContentView(@LayoutRes int id) {
            // A throwaway parent keeps the layout's own width, height and gravity.
            return setContentView(LayoutInflater.from(context).inflate(id, new FrameLayout(context), false));
        }

        public B setContentView(View view) {
            if (view == null) {
                throw new IllegalArgumentException("The content view can't be null");
            }
            contentView = view;
            if (isCreated()) {
                dialog.setContentView(view);
                return (B) this;
            }
            // Unless set already, the window takes the size and gravity the layout asks for.
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params != null) {
                if (width == ViewGroup.LayoutParams.WRAP_CONTENT) {
                    setWidth(params.width);
                }
                if (height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                    setHeight(params.height);
                }
            }
            if (gravity == Gravity.NO_GRAVITY && params instanceof FrameLayout.LayoutParams) {
                int layoutGravity = ((FrameLayout.LayoutParams) params).gravity;
                if (layoutGravity != FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY) {
                    setGravity(layoutGravity);
                }
            }
            return (B) this;
        }

        public B setAnimStyle(int id) {
            animStyle = id;
            if (isCreated()) {
                applyWindow();
            }
            return (B) this;
        }

        public B setGravity(int gravity) {
            this.gravity = gravity;
            if (isCreated()) {
                applyWindow();
            }
            return (B) this;
        }

        public B setWidth(int width) {
            this.width = width;
            if (isCreated()) {
                applyWindow();
            }
            return (B) this;
        }

        public B setHeight(int height) {
            this.height = height;
            if (isCreated()) {
                applyWindow();
            }
            return (B) this;
        }

        /** Moves the window along x from where its gravity puts it, in pixels. */
        public B setXOffset(int offset) {
            xOffset = offset;
            if (isCreated()) {
                applyWindow();
            }
            return (B) this;
        }

        /** Moves the window along y from where its gravity puts it, in pixels. */
        public B setYOffset(int offset) {
            yOffset = offset;
            if (isCreated()) {
                applyWindow();
            }
            return (B) this;
        }

        public B setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            if (isCreated()) {
                dialog.setCancelable(cancelable);
            }
            return (B) this;
        }

        /** Whether a click on the dialog's views may close it; the app's builders close it themselves. */
        public B setAutoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return (B) this;
        }

        public B setCanceledOnTouchOutside(boolean cancel) {
            canceledOnTouchOutside = cancel;
            if (isCreated() && cancelable) {
                dialog.setCanceledOnTouchOutside(cancel);
            }
            return (B) this;
        }

        public B setBackgroundDimEnabled(boolean enabled) {
            backgroundDimEnabled = enabled;
            if (isCreated()) {
                applyWindow();
            }
            return (B) this;
        }

        public B addOnShowListener(@NonNull OnShowListener listener) {
            if (isCreated()) {
                dialog.addOnShowListener(listener);
            } else {
                showListeners.add(listener);
            }
            return (B) this;
        }

        public B addOnDismissListener(@NonNull OnDismissListener listener) {
            if (isCreated()) {
                dialog.addOnDismissListener(listener);
            } else {
                dismissListeners.add(listener);
            }
            return (B) this;
        }

        public B setText(@IdRes int viewId, @StringRes int stringId) {
            return setText(viewId, getString(stringId));
        }

        public B setText(@IdRes int id, CharSequence text) {
            ((TextView) findViewById(id)).setText(text);
            return (B) this;
        }

        public B setTextColor(@IdRes int id, @ColorInt int color) {
            ((TextView) findViewById(id)).setTextColor(color);
            return (B) this;
        }

        public B setBackground(@IdRes int id, Drawable drawable) {
            findViewById(id).setBackground(drawable);
            return (B) this;
        }

        public B setVisibility(@IdRes int id, int visibility) {
            findViewById(id).setVisibility(visibility);
            return (B) this;
        }

        /** The listener gets the dialog and the clicked view. */
        public <V extends View> B setOnClickListener(@IdRes int id, @NonNull OnClickListener<V> listener) {
            if (isCreated()) {
                View view = findViewById(id);
                if (view != null) {
                    view.setOnClickListener(new ViewClickWrapper(dialog, listener));
                }
            } else {
                clickListeners.put(id, listener);
            }
            return (B) this;
        }

        /** Makes the dialog; subclasses may return another BaseDialog (a bottom sheet, say). */
        @NonNull
        public BaseDialog createDialog(Context context, int themeId) {
            return new BaseDialog(context, themeId);
        }

        public BaseDialog create() {
            if (contentView == null) {
                throw new IllegalArgumentException("Call setContentView before create");
            }
            if (isShowing()) {
                dismiss();
            }
            if (gravity == Gravity.NO_GRAVITY) {
                gravity = Gravity.CENTER;
            }
            dialog = createDialog(context, themeId);
            dialog.setContentView(contentView);
            dialog.setCancelable(cancelable);
            if (cancelable) {
                dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            }
            applyWindow();
            for (OnShowListener listener : showListeners) {
                dialog.addOnShowListener(listener);
            }
            for (OnDismissListener listener : dismissListeners) {
                dialog.addOnDismissListener(listener);
            }
            for (int i = 0; i < clickListeners.size(); i++) {
                View view = contentView.findViewById(clickListeners.keyAt(i));
                if (view != null) {
                    view.setOnClickListener(new ViewClickWrapper(dialog, clickListeners.valueAt(i)));
                }
            }
            return dialog;
        }

        private void applyWindow() {
            Window window = dialog.getWindow();
            if (window == null) {
                return;
            }
            // The layout draws its own background.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = width;
            params.height = height;
            params.gravity = gravity;
            params.x = xOffset;
            params.y = yOffset;
            // With no style set, the window keeps the theme's animation whatever the gravity,
            // unlike AndroidProject's create(), which picks a top, bottom, left or right slide
            // from the gravity.
            if (animStyle != AnimAction.ANIM_DEFAULT) {
                params.windowAnimations = animStyle;
            }
            if (backgroundDimEnabled) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                params.dimAmount = backgroundDimAmount;
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
            window.setAttributes(params);
        }

        /** Creates the dialog if needed and shows it; nothing happens once the activity is finishing. */
        public BaseDialog show() {
            Activity activity = getActivity();
            if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
                return dialog;
            }
            if (!isCreated()) {
                create();
            }
            if (!isShowing()) {
                dialog.show();
            }
            return dialog;
        }

        public void dismiss() {
            if (dialog == null) {
                return;
            }
            Activity activity = getActivity();
            if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
                return;
            }
            dialog.dismiss();
        }

        private boolean isCreated() {
            return dialog != null;
        }

        public boolean isShowing() {
            return dialog != null && dialog.isShowing();
        }

        public BaseDialog getDialog() {
            return dialog;
        }

        public View getContentView() {
            return contentView;
        }

        @Override
        public Context getContext() {
            return context;
        }

        @Override
        public <V extends View> V findViewById(@IdRes int id) {
            if (contentView == null) {
                throw new IllegalStateException("Call setContentView before findViewById");
            }
            return contentView.findViewById(id);
        }
    }

    /** Passes a view click on with the dialog it belongs to. */
    private static final class ViewClickWrapper implements View.OnClickListener {

        private final BaseDialog dialog;
        private final OnClickListener<? extends View> listener;

        ViewClickWrapper(BaseDialog dialog, OnClickListener<? extends View> listener) {
            this.dialog = dialog;
            this.listener = listener;
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        @Override
        public void onClick(View view) {
            ((OnClickListener) listener).onClick(dialog, view);
        }
    }
}
