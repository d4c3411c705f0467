/*
 * Shows the app's name and a "V"-prefixed version. Tapping the agreement or policy row opens
 * BrowserActivity. Each page's address is the configured host url plus a fixed file name.
 */
package com.garlazo.kgc.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.garlazo.kgc.R;
import com.garlazo.kgc.app.AppActivity;
import com.garlazo.kgc.ui.activity.common.BrowserActivity;

import lib.app.core.config.AppConfig;

/**
 *    desc   : 关于我们: the app's name and version, and its user agreement and privacy policy.
 */
public final class AboutUsActivity extends AppActivity {

    private TextView agreementView;
    private TextView policyView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    public void initView() {
        TextView nameView = findViewById(R.id.tv_about_name);
        TextView versionView = findViewById(R.id.tv_about_version);
        agreementView = findViewById(R.id.tv_about_agreement);
        policyView = findViewById(R.id.tv_about_policy);
        nameView.setText(R.string.app_name);
        versionView.setText("V" + AppConfig.getVersion());
        setOnClickListener(agreementView, policyView);
    }

    @Override
    public void initData() {
    }

    /**
     * The two text views are told apart by reference, so initView must set both fields before any
     * click arrives. A tap on any other view does nothing.
     */
    @Override
    public void onClick(View view) {
        if (view == agreementView) {
            BrowserActivity.start(this, lib.app.core.config.AppConfig.getHostUrl() + "user_agreement.html");
        } else if (view == policyView) {
            BrowserActivity.start(this, lib.app.core.config.AppConfig.getHostUrl() + "privacy_policy.html");
        }
    }
}
