// Stand-in for AndroidProject's com.hjq.base.BaseFragment: only the members this app calls.
package com.hjq.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.hjq.base.action.ActivityAction;
import com.hjq.base.action.BundleAction;
import com.hjq.base.action.ClickAction;
import com.hjq.base.action.HandlerAction;
import com.hjq.base.action.KeyboardAction;
import com.hjq.base.action.ResourcesAction;

/**
 * Fragment base: the view is inflated from {@link #getLayoutId()}, {@link #initView()} runs once
 * the view exists, {@link #initData()} on the first resume (from then on {@link #isLoading()} is
 * true).
 */
public abstract class BaseFragment<A extends BaseActivity> extends Fragment
        implements ActivityAction, ResourcesAction, HandlerAction, ClickAction, BundleAction, KeyboardAction {

    /** The host activity, while attached and when it is a BaseActivity. */
    private A activity;
    /** Set by the first resume, cleared when the view is made again. */
    private boolean loading;

    @SuppressWarnings("unchecked")
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        FragmentActivity host = requireActivity();
        activity = host instanceof BaseActivity ? (A) host : null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        removeCallbacks();
        activity = null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        loading = false;
        int layoutId = getLayoutId();
        if (layoutId <= 0) {
            return null;
        }
        return inflater.inflate(layoutId, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!loading) {
            loading = true;
            initData();
            onFragmentResume(true);
            return;
        }
        onFragmentResume(false);
    }

    /** Called on every resume after the views exist; first is true on the resume that ran initData. */
    protected void onFragmentResume(boolean first) {
    }

    /** True once the first resume has run {@link #initData()}. */
    public boolean isLoading() {
        return loading;
    }

    public A getAttachActivity() {
        return activity;
    }

    /** Closes the activity this fragment is attached to. */
    public void finish() {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public <V extends View> V findViewById(@IdRes int id) {
        View view = getView();
        return view == null ? null : (V) view.findViewById(id);
    }

    @Override
    public Bundle getBundle() {
        return getArguments();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();
}
