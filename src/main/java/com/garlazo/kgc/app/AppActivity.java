package com.garlazo.kgc.app;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.garlazo.kgc.R;
import com.garlazo.kgc.action.TitleBarAction;
import com.garlazo.kgc.action.ToastAction;
import com.garlazo.kgc.http.model.HttpData;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.TitleBar;
import com.hjq.base.BaseActivity;
import com.hjq.base.BaseDialog;
import com.hjq.http.listener.OnHttpListener;

import app.ui.dialog.WaitDialog;
import okhttp3.Call;

/**
 *    desc   : Activity 业务基类
 *
 * Base of the app's screens: the TitleBar in the layout (if any) reports its clicks here and the
 * left item closes the screen; the status bar is made immersive (dark text unless a screen says
 * otherwise); requests started with this screen as their listener show a wait dialog from start
 * to end and toast their failure.
 */
public abstract class AppActivity extends BaseActivity
        implements ToastAction, TitleBarAction, OnHttpListener<Object> {

    /** 标题栏对象 */
    private TitleBar titleBar;
    /** 状态栏沉浸 */
    private ImmersionBar immersionBar;

    /** 加载对话框 */
    private BaseDialog waitDialog;
    /** 对话框数量: one per showDialog() not yet matched by a hideDialog() */
    private int dialogCount;

    /**
     * 当前加载对话框是否在显示中
     */
    public boolean isShowDialog() {
        return waitDialog != null && waitDialog.isShowing();
    }

    /**
     * 显示加载对话框
     */
    public void showDialog() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        dialogCount++;
        if (waitDialog == null) {
            // The builder makes it not cancelable: only hideDialog() closes it.
            waitDialog = new WaitDialog.WaitBuilder(this)
                    .create();
        }
        if (!waitDialog.isShowing()) {
            waitDialog.show();
        }
    }

    /**
     * 隐藏加载对话框; the dialog goes away when every showDialog() has been matched
     */
    public void hideDialog() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (dialogCount > 0) {
            dialogCount--;
        }
        if (dialogCount != 0 || waitDialog == null || !waitDialog.isShowing()) {
            return;
        }
        waitDialog.dismiss();
    }

    @Override
    protected void initLayout() {
        super.initLayout();

        TitleBar bar = getTitleBar();
        if (bar != null) {
            bar.setOnTitleBarListener(this);
        }

        // 初始化沉浸式状态栏
        if (isStatusBarEnabled()) {
            getStatusBarConfig().init();

            // 设置标题栏沉浸
            if (bar != null) {
                ImmersionBar.setTitleBar(this, bar);
            }
        }
    }

    /**
     * 是否使用沉浸式状态栏
     */
    public boolean isStatusBarEnabled() {
        return true;
    }

    /**
     * 状态栏字体深色模式
     */
    public boolean isStatusBarDarkFont() {
        return true;
    }

    /**
     * 获取状态栏沉浸的配置对象
     */
    @NonNull
    public ImmersionBar getStatusBarConfig() {
        if (immersionBar == null) {
            immersionBar = createStatusBarConfig();
        }
        return immersionBar;
    }

    /**
     * 初始化沉浸式状态栏
     */
    @NonNull
    public ImmersionBar createStatusBarConfig() {
        return ImmersionBar.with(this)
                // 默认状态栏字体颜色为黑色
                .statusBarDarkFont(isStatusBarDarkFont())
                // 指定导航栏背景颜色
                .navigationBarColor(R.color.white)
                // 状态栏字体和导航栏内容自动变色，必须指定状态栏颜色和导航栏颜色才可以自动变色
                .autoDarkModeEnable(true, 0.2f);
    }

    /**
     * 设置标题栏的标题
     */
    @Override
    public void setTitle(@StringRes int id) {
        setTitle(getString(id));
    }

    /**
     * 设置标题栏的标题
     */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        TitleBar bar = getTitleBar();
        if (bar != null) {
            bar.setTitle(title);
        }
    }

    /**
     * The first TitleBar in the content view; looked up again until one is found.
     */
    @Override
    @Nullable
    public TitleBar getTitleBar() {
        if (titleBar == null) {
            titleBar = obtainTitleBar(getContentView());
        }
        return titleBar;
    }

    /**
     * 标题栏左边的View被点击了: closes the screen
     */
    @Override
    public void onLeftClick(View view) {
        finish();
    }

    /**
     * {@link OnHttpListener}: 请求开始
     */
    @Override
    public void onStart(Call call) {
        showDialog();
    }

    /**
     * 请求成功: only a HttpData result is toasted, with its message
     */
    @Override
    public void onSucceed(Object result) {
        if (result instanceof HttpData) {
            toast(((HttpData<?>) result).getMsg());
        }
    }

    /**
     * 请求出错
     */
    @Override
    public void onFail(Exception e) {
        toast(e.getMessage());
    }

    /**
     * 请求结束
     */
    @Override
    public void onEnd(Call call) {
        hideDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
        waitDialog = null;
        dialogCount = 0;
    }
}
