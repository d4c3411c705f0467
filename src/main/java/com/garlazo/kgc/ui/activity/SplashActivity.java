package com.garlazo.kgc.ui.activity;

import android.widget.TextView;

import com.garlazo.kgc.R;
import com.garlazo.kgc.app.AppActivity;
import com.garlazo.kgc.manager.UserManager;

/**
 * The launcher screen. It shows the app's name and where the user stands (signed in or not).
 * Going on from here is left out for now: MainActivity and LoginActivity, where it leads,
 * and the first-start UserAgreementDialog are not in the build yet.
 */
public final class SplashActivity extends AppActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.splash_activity;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        TextView state = findViewById(R.id.tv_splash_state);
        state.setText(UserManager.isLogin() ? R.string.splash_signed_in : R.string.splash_signed_out);
    }
}
