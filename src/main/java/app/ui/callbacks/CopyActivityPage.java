/*
 * Activity whose only behavior is to inflate R.layout.copy_activity; its view setup and data
 * loading hooks are empty.
 */
package app.ui.callbacks;

import com.garlazo.kgc.R;

import com.garlazo.kgc.app.AppActivity;

/**
 * Activity that only shows the copy_activity layout.
 */
public final class CopyActivityPage extends AppActivity {

    @Override
    public int getLayoutId() {
        return R.layout.copy_activity;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }
}
