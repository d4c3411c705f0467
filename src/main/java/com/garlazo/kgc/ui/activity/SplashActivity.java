package com.garlazo.kgc.ui.activity;

import android.content.Intent;
import android.widget.TextView;

import com.garlazo.kgc.R;
import com.garlazo.kgc.app.AppActivity;
import com.garlazo.kgc.manager.UserManager;
import com.garlazo.kgc.ui.activity.login.LoginActivity;

/**
 * The launcher screen. It shows the app's name and where the user stands (signed in or not), then
 * goes on: to the main shell for a signed-in user, to the log-in screen otherwise.
 */
public final class SplashActivity extends AppActivity {

    /** How long the splash stays before the next screen opens. */
    static final long SPLASH_DELAY_MS = 1000;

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
        postDelayed(this::goOn, SPLASH_DELAY_MS);
    }

    private void goOn() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        startActivity(new Intent(this, UserManager.isLogin() ? MainActivity.class : LoginActivity.class));
        finish();
    }
}
