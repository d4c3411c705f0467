/*
 * Minimal list fragment that only inflates copy_fragment. Its view and data hooks do nothing, and
 * create() returns a new instance.
 */
package app.ui.fragment;

import com.garlazo.kgc.R;

import app.ui.callbacks.CopyActivityPage;
import app.ui.base.BaseListFragment;

public final class CopyFragment extends BaseListFragment<CopyActivityPage> {

    public static CopyFragment create() {
        return new CopyFragment();
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.copy_fragment;
    }
}
