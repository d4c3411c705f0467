package com.garlazo.kgc.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.garlazo.kgc.R;
import com.garlazo.kgc.app.AppActivity;
import com.garlazo.kgc.manager.UserManager;
import com.garlazo.kgc.ui.activity.login.LoginActivity;
import com.hjq.base.BaseDialog;
import com.tencent.mmkv.MMKV;

import app.home.adapter2.GuideAdapter;
import app.ui.dialog.UserAgreementDialog;

/**
 * The launcher screen. On the first start the user agreement is asked for (declining closes the app)
 * and the guide pages follow; a tap on a guide page turns it, on the last one the app goes on. Later
 * starts show the app's name and where the user stands (signed in or not), then go on: to the main
 * shell for a signed-in user, to the log-in screen otherwise.
 */
public final class SplashActivity extends AppActivity {

    /** How long the splash stays before the next screen opens. */
    static final long SPLASH_DELAY_MS = 1000;
    /** MMKV key: the user agreement was accepted (and the guide seen) */
    static final String KEY_AGREED = "user_agreement_agreed";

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
        if (MMKV.defaultMMKV().decodeBool(KEY_AGREED)) {
            postDelayed(this::goOn, SPLASH_DELAY_MS);
            return;
        }
        new UserAgreementDialog.UserAgreementDialogBuilder(this)
                .setAgreementListener(new UserAgreementDialog.UserAgreementListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        MMKV.defaultMMKV().encode(KEY_AGREED, true);
                        showGuide();
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                        finish();
                    }
                })
                .setCancelable(false)
                .show();
    }

    private void showGuide() {
        ViewPager2 pager = findViewById(R.id.vp_splash_guide);
        GuideAdapter adapter = new GuideAdapter(this);
        adapter.setOnItemClickListener((recyclerView, itemView, position) -> {
            if (position < adapter.getCount() - 1) {
                pager.setCurrentItem(position + 1);
            } else {
                goOn();
            }
        });
        pager.setAdapter(adapter);
        pager.setVisibility(View.VISIBLE);
    }

    private void goOn() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        startActivity(new Intent(this, UserManager.isLogin() ? MainActivity.class : LoginActivity.class));
        finish();
    }
}
