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

import app.client.ui.support.TitleBarOwner.DefaultImpls;
import app.client.ui.support.TitleBarOwner;

/**
 * 带标题栏的 Fragment 基类
 */
public abstract class TitleBarFragment<A extends AppActivity> extends BaseListFragment<A>
        implements TitleBarOwner {

    /** 状态栏沉浸 */
    private ImmersionBar statusBar;
    private TitleBar titleBar;

    @Override
    public void D2(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // super.D2 runs first. The title bar is resolved from C1() afterwards.
        super.D2(view, savedInstanceState);
        if (getTitleBar() != null) {
            getTitleBar().M(this);
        }
        // 是否开启了状态栏沉浸
        if (isTitleBarEnabled()) {
            getStatusBar().P0();
            if (getTitleBar() != null) {
                ImmersionBar.e2(this, getTitleBar());
            }
        }
    }


    @Nullable
    @Override
    public TitleBar getTitleBar() {
        // The bar is looked up again whenever none is cached or i4() is false. The cached bar is
        // reused only while i4() holds.
        if (titleBar == null || !i4()) {
            titleBar = obtainTitleBar((ViewGroup) C1());
        }
        return titleBar;
    }

    /**
     * 初始化状态栏沉浸
     */
    @NonNull
    public ImmersionBar createStatusBar() {
        // This is called once per fragment, through getStatusBar. It follows the activity's
        // immersive flag and uses the white color resource.
        return ImmersionBar.e3(this)
                .C2(isImmersive())
                .g1(R.color.white)
                .m(true, 0.2f);
    }

    /**
     * 获取状态栏沉浸对象
     */
    @NonNull
    public ImmersionBar getStatusBar() {
        if (statusBar == null) {
            statusBar = createStatusBar();
        }
        return statusBar;
    }

    /**
     * 获取当前Activity是否启用沉浸式
     */
    public boolean isImmersive() {
        // Precondition: e4() must return the host AppActivity. There is no null check here, unlike
        // in BaseListFragment.
        AppActivity activity = (AppActivity) e4();
        return activity.isImmersive();
    }

    @Override
    public void z2() {
        super.z2();
        // 刷新沉浸式状态栏
        if (isTitleBarEnabled()) {
            // The instance cached on the first createStatusBar call is reapplied. createStatusBar
            // is not called again.
            getStatusBar().P0();
        }
    }

    /**
     * 是否开启了状态栏沉浸
     */
    public boolean isTitleBarEnabled() {
        // Off by default. Override this to enable the status-bar steps in D2 and z2.
        return false;
    }

    @Override
    public void setTitle(int id) {
        // All title bar operations pass this fragment to DefaultImpls as the owner.
        DefaultImpls.setTitle(this, id);
    }

    @Override
    public void setTitle(CharSequence title) {
        DefaultImpls.setTitle(this, title);
    }

    @Override
    public CharSequence getLeftTitle() {
        return DefaultImpls.getLeftTitle(this);
    }

    @Override
    public CharSequence getRightTitle() {
        return DefaultImpls.getRightTitle(this);
    }

    @Override
    public void setLeftIcon(int id) {
        DefaultImpls.setLeftIcon(this, id);
    }

    @Override
    public void setLeftTitle(CharSequence text) {
        DefaultImpls.setLeftTitle(this, text);
    }

    @Override
    public Drawable getRightIcon() {
        return DefaultImpls.getRightIcon(this);
    }

    @Override
    public void setRightIcon(Drawable icon) {
        DefaultImpls.setRightIcon(this, icon);
    }

    @Override
    public Drawable getLeftIcon() {
        return DefaultImpls.getLeftIcon(this);
    }

    @Override
    public void setLeftIcon(Drawable icon) {
        DefaultImpls.setLeftIcon(this, icon);
    }

    @Override
    public void setRightTitle(int id) {
        DefaultImpls.setRightTitle(this, id);
    }

    @Override
    public void setRightIcon(int id) {
        DefaultImpls.setRightIcon(this, id);
    }

    @Override
    public void setLeftTitle(int id) {
        DefaultImpls.setLeftTitle(this, id);
    }

    @Override
    public void setRightTitle(CharSequence text) {
        DefaultImpls.setRightTitle(this, text);
    }

    @Override
    public void onLeftClick(View view) {
        DefaultImpls.onLeftClick(this, view);
    }

    @Override
    public void onRightClick(View view) {
        DefaultImpls.onRightClick(this, view);
    }

    @Override
    public void onTitleClick(View view) {
        DefaultImpls.onTitleClick(this, view);
    }

    @Override
    public TitleBar obtainTitleBar(ViewGroup view) {
        return DefaultImpls.obtainTitleBar(this, view);
    }
}
