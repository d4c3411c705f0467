package app.ui.base;

import com.garlazo.kgc.app.AppActivity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.hjq.bar.TitleBar;
import com.garlazo.kgc.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;

import com.garlazo.kgc.action.TitleBarAction.DefaultImpls;
import com.garlazo.kgc.action.TitleBarAction;

/**
 * 带标题栏的 Fragment 基类
 */
public abstract class TitleBarFragment<A extends AppActivity> extends BaseListFragment<A>
        implements TitleBarAction {

    /** 状态栏沉浸 */
    private ImmersionBar statusBar;
    private TitleBar titleBar;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // super.onViewCreated runs first. The title bar is resolved from getView() afterwards.
        super.onViewCreated(view, savedInstanceState);
        if (getTitleBar() != null) {
            getTitleBar().setOnTitleBarListener(this);
        }
        // 是否开启了状态栏沉浸
        if (isStatusBarEnabled()) {
            getStatusBarConfig().init();
            if (getTitleBar() != null) {
                ImmersionBar.setTitleBar(this, getTitleBar());
            }
        }
    }


    @Nullable
    @Override
    public TitleBar getTitleBar() {
        // The bar is looked up again whenever none is cached or isLoading() is false. The cached bar is
        // reused only while isLoading() holds.
        if (titleBar == null || !isLoading()) {
            titleBar = obtainTitleBar((ViewGroup) getView());
        }
        return titleBar;
    }

    /**
     * 初始化状态栏沉浸
     */
    @NonNull
    public ImmersionBar createStatusBarConfig() {
        // This is called once per fragment, through getStatusBarConfig. It follows the activity's
        // dark-font flag and uses the white color resource.
        return ImmersionBar.with(this)
                .statusBarDarkFont(isStatusBarDarkFont())
                .navigationBarColor(R.color.white)
                .autoDarkModeEnable(true, 0.2f);
    }

    /**
     * 获取状态栏沉浸对象
     */
    @NonNull
    public ImmersionBar getStatusBarConfig() {
        if (statusBar == null) {
            statusBar = createStatusBarConfig();
        }
        return statusBar;
    }

    /**
     * 获取当前Activity是否启用沉浸式
     */
    public boolean isStatusBarDarkFont() {
        // Precondition: getAttachActivity() must return the host AppActivity. There is no null check here, unlike
        // in BaseListFragment.
        AppActivity activity = getAttachActivity();
        return activity.isStatusBarDarkFont();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 刷新沉浸式状态栏
        if (isStatusBarEnabled()) {
            // The instance cached on the first createStatusBarConfig call is reapplied. createStatusBarConfig
            // is not called again.
            getStatusBarConfig().init();
        }
    }

    /**
     * 是否开启了状态栏沉浸
     */
    public boolean isStatusBarEnabled() {
        // Off by default. Override this to enable the status-bar steps in onViewCreated and onResume.
        return false;
    }

    @Override
    public void setTitle(int id) {
        // All title bar operations pass this fragment to DefaultImpls as the owner.
        TitleBarAction.DefaultImpls.setTitle(this, id);
    }

    @Override
    public void setTitle(CharSequence title) {
        TitleBarAction.DefaultImpls.setTitle(this, title);
    }

    @Override
    public CharSequence getLeftTitle() {
        return TitleBarAction.DefaultImpls.getLeftTitle(this);
    }

    @Override
    public CharSequence getRightTitle() {
        return TitleBarAction.DefaultImpls.getRightTitle(this);
    }

    @Override
    public void setLeftIcon(int id) {
        TitleBarAction.DefaultImpls.setLeftIcon(this, id);
    }

    @Override
    public void setLeftTitle(CharSequence text) {
        TitleBarAction.DefaultImpls.setLeftTitle(this, text);
    }

    @Override
    public Drawable getRightIcon() {
        return TitleBarAction.DefaultImpls.getRightIcon(this);
    }

    @Override
    public void setRightIcon(Drawable icon) {
        TitleBarAction.DefaultImpls.setRightIcon(this, icon);
    }

    @Override
    public Drawable getLeftIcon() {
        return TitleBarAction.DefaultImpls.getLeftIcon(this);
    }

    @Override
    public void setLeftIcon(Drawable icon) {
        TitleBarAction.DefaultImpls.setLeftIcon(this, icon);
    }

    @Override
    public void setRightTitle(int id) {
        TitleBarAction.DefaultImpls.setRightTitle(this, id);
    }

    @Override
    public void setRightIcon(int id) {
        TitleBarAction.DefaultImpls.setRightIcon(this, id);
    }

    @Override
    public void setLeftTitle(int id) {
        TitleBarAction.DefaultImpls.setLeftTitle(this, id);
    }

    @Override
    public void setRightTitle(CharSequence text) {
        TitleBarAction.DefaultImpls.setRightTitle(this, text);
    }

    @Override
    public void onLeftClick(View view) {
        TitleBarAction.DefaultImpls.onLeftClick(this, view);
    }

    @Override
    public void onRightClick(View view) {
        TitleBarAction.DefaultImpls.onRightClick(this, view);
    }

    @Override
    public void onTitleClick(View view) {
        TitleBarAction.DefaultImpls.onTitleClick(this, view);
    }

    @Override
    public TitleBar obtainTitleBar(ViewGroup view) {
        return TitleBarAction.DefaultImpls.obtainTitleBar(this, view);
    }
}
