package com.garlazo.kgc.app;

import com.garlazo.kgc.action.ToastAction;
import com.hjq.base.BaseFragment;

/**
 *    desc   : Fragment 业务基类
 *
 * The wait dialog belongs to the host activity: these methods forward to it and do nothing while
 * the fragment is not attached.
 */
public abstract class AppFragment<A extends AppActivity> extends BaseFragment<A>
        implements ToastAction {

    /**
     * 当前加载对话框是否在显示中
     */
    public boolean isShowDialog() {
        A activity = getAttachActivity();
        if (activity == null) {
            return false;
        }
        return activity.isShowDialog();
    }

    /**
     * 显示加载对话框
     */
    public void showDialog() {
        A activity = getAttachActivity();
        if (activity == null) {
            return;
        }
        activity.showDialog();
    }

    /**
     * 隐藏加载对话框
     */
    public void hideDialog() {
        A activity = getAttachActivity();
        if (activity == null) {
            return;
        }
        activity.hideDialog();
    }
}
