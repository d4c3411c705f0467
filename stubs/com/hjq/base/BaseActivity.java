// Stand-in for AndroidProject's com.hjq.base.BaseActivity: only the members this app calls.
package com.hjq.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.hjq.base.action.ActivityAction;
import com.hjq.base.action.BundleAction;
import com.hjq.base.action.ClickAction;
import com.hjq.base.action.HandlerAction;
import com.hjq.base.action.KeyboardAction;

import java.util.Random;

/**
 * Activity base: onCreate sets the layout from {@link #getLayoutId()}, then runs
 * {@link #initView()} and {@link #initData()}.
 */
public abstract class BaseActivity extends AppCompatActivity
        implements ActivityAction, ClickAction, HandlerAction, BundleAction, KeyboardAction {

    /** Pending {@link #startActivityForResult(Intent, OnActivityCallback)} callbacks by request code. */
    private SparseArray<OnActivityCallback> activityCallbacks;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActivity();
    }

    protected void initActivity() {
        initLayout();
        initView();
        initData();
    }

    protected void initLayout() {
        if (getLayoutId() > 0) {
            setContentView(getLayoutId());
            initSoftKeyboard();
        }
    }

    /** A tap on the content outside any input closes the soft keyboard. */
    protected void initSoftKeyboard() {
        getContentView().setOnClickListener(v -> hideKeyboard(getCurrentFocus()));
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    /** The window's content frame, which holds the layout. */
    public ViewGroup getContentView() {
        return findViewById(Window.ID_ANDROID_CONTENT);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public Bundle getBundle() {
        return getIntent().getExtras();
    }

    /** Starts an activity and hands its result to the callback instead of onActivityResult. */
    public void startActivityForResult(Intent intent, @Nullable OnActivityCallback callback) {
        if (activityCallbacks == null) {
            activityCallbacks = new SparseArray<>(1);
        }
        // Request codes must fit in 16 bits; pick one not in use.
        Random random = new Random();
        int requestCode;
        do {
            requestCode = random.nextInt(0xFFFF) + 1;
        } while (activityCallbacks.get(requestCode) != null);
        activityCallbacks.put(requestCode, callback);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        OnActivityCallback callback = activityCallbacks == null ? null : activityCallbacks.get(requestCode);
        if (callback != null) {
            activityCallbacks.remove(requestCode);
            callback.onActivityResult(resultCode, data);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        removeCallbacks();
    }

    public interface OnActivityCallback {

        /** @param resultCode the started activity's result code; data its result Intent, maybe null */
        void onActivityResult(int resultCode, @Nullable Intent data);
    }
}
