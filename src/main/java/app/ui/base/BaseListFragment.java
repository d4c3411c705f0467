package app.ui.base;

import com.garlazo.kgc.app.AppActivity;

import com.garlazo.kgc.http.model.HttpData;

import com.garlazo.kgc.action.ToastAction.DefaultImpls;
import com.garlazo.kgc.action.ToastAction;

import com.hjq.base.BaseFragment;
import g.m.d.r.d_2;
import com.hjq.http.listener.OnHttpListener;

import okhttp3.Call;

/**
 * Request start and end drive the host activity's loading indicator. Each step does nothing while
 * e4() returns null.
 */
public abstract class BaseListFragment<A extends AppActivity> extends BaseFragment<A>
        implements ToastAction, OnHttpListener<Object> {

    /**
     * 是否在请求中
     */
    public boolean isRequesting() {
        AppActivity activity = (AppActivity) e4();
        if (activity == null) {
            return false;
        }

        // The request state is read from the host's loading indicator. Any loading the activity
        // shows for other reasons also counts as requesting.
        return activity.isShowingLoading();
    }

    /**
     * 显示加载进度条
     */
    public void startRequest() {
        AppActivity activity = (AppActivity) e4();
        if (activity == null) {
            return;
        }
        activity.showLoading();
    }

    /**
     * 隐藏加载进度条
     */
    public void endRequest() {
        AppActivity activity = (AppActivity) e4();
        if (activity == null) {
            return;
        }
        activity.hideLoading();
    }

    /**
     * 请求开始
     */
    @Override
    public void N(Call call) {
        startRequest();
    }

    /**
     * 请求结束
     */
    @Override
    public void Y0(Call call) {
        endRequest();
    }

    /**
     * 结果返回
     */
    @Override
    public void t0(Object object) {
        // Only HttpData results show a toast, using their message. Other result types are ignored.
        if (!(object instanceof HttpData)) {
            return;
        }
        toast(((HttpData) object).getMsg());
    }

    @Override
    public void toast(Object data) {
        DefaultImpls.toast(this, data);
    }

    @Override
    public void V0(Object call, boolean cancel) {
        d_2.c(this, call, cancel);
    }

    @Override
    public void O0(Exception exception) {
        toast(exception
                .getMessage());
    }

    @Override
    public void toast(int code) {
        DefaultImpls.toast(this, code);
    }

    @Override
    public void toast(CharSequence text) {
        DefaultImpls.toast(this, text);
    }
}
