/*
 * Gives list fragments a default HTTP listener. Request start and end show and hide the host
 * activity's dialog, a success carrying HttpData toasts its message, and a failure toasts the
 * exception message. Every toast overload hands this fragment to the ToastAction default
 * implementations.
 */
package app.ui.base;

import com.garlazo.kgc.app.AppActivity;

import com.garlazo.kgc.http.model.HttpData;

import com.garlazo.kgc.action.ToastAction.DefaultImpls;
import com.garlazo.kgc.action.ToastAction;

import com.garlazo.kgc.app.AppFragment;
import com.hjq.http.listener.OnHttpListener;

import okhttp3.Call;

/**
 * Request start and end drive the host activity's loading indicator. Each step does nothing while
 * getAttachActivity() returns null.
 */
public abstract class BaseListFragment<A extends AppActivity> extends AppFragment<A>
        implements ToastAction, OnHttpListener<Object> {

    /**
     * 是否在请求中
     */
    public boolean isRequesting() {
        AppActivity activity = getAttachActivity();
        if (activity == null) {
            return false;
        }

        // The answer comes from the activity's dialog state, not from a flag kept in this
        // fragment.
        return activity.isShowDialog();
    }

    /**
     * 显示加载进度条
     */
    public void startRequest() {
        AppActivity activity = getAttachActivity();
        if (activity == null) {
            return;
        }
        activity.showDialog();
    }

    /**
     * 隐藏加载进度条
     */
    public void endRequest() {
        AppActivity activity = getAttachActivity();
        if (activity == null) {
            return;
        }
        activity.hideDialog();
    }

    /**
     * 请求开始
     */
    @Override
    public void onStart(Call call) {
        startRequest();
    }

    /**
     * 请求结束
     */
    @Override
    public void onEnd(Call call) {
        endRequest();
    }

    /**
     * 结果返回
     */
    @Override
    public void onSucceed(Object object) {
        // Results of any other type, and null, show nothing.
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
    public void onSucceed(Object result, boolean cache) {
        // Cached and fresh results are handled alike, and the cache flag is dropped.
        onSucceed(result);
    }

    @Override
    public void onFail(Exception exception) {
        // The message is passed as is, so an exception without a message passes null to toast.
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
