/*
 * Keeps one on/off setting. The switch starts from the boolean stored under "switchButton" in
 * HistoryStore, or false if none is stored, and each change is written back at once.
 */
package com.garlazo.kgc.ui.activity.user;

import com.hjq.widget.view.SwitchButton;
import com.garlazo.kgc.R;

import com.garlazo.kgc.app.AppActivity;
import app.util.HistoryStore;

public class SuggestActivity
        extends AppActivity {
    private SwitchButton switchButton;

    @Override
    public void initView() {
        switchButton = findViewById(R.id.btn_switch);
        // The saved value is applied before the listener is attached, so restoring the state does
        // not trigger a write.
        boolean isChecked = HistoryStore.INSTANCE.getBoolean(
                "switchButton", false);
        switchButton.setChecked(isChecked);
        switchButton.setOnCheckedChangeListener((view, checked) -> {
            HistoryStore.INSTANCE.putBoolean(
                    "switchButton", checked);
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_suggest_layout;
    }

    @Override
    public void initData() {}
}
