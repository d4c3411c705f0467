/*
 * Offers two setting rows that both open HistoryVideoActivity and differ only in the extras they
 * pass: type "1" with a "watched" title, or type "2" with a "collected" title.
 */
package com.garlazo.kgc.ui.activity.college;

import android.content.Intent;
import android.view.View;

import com.hjq.widget.layout.SettingBar;
import com.garlazo.kgc.R;

import com.garlazo.kgc.app.AppActivity;

public class MyVideoCenterActivity extends AppActivity {

    private SettingBar watchHistoryBar;
    private SettingBar collectBar;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_video_center;
    }

    @Override
    public void initView() {
        watchHistoryBar = findViewById(R.id.sb_my_watch);
        collectBar = findViewById(R.id.sb_my_collect);
        // Both rows route their taps to onClick.
        setOnClickListener(collectBar, watchHistoryBar);
    }

    @Override
    public void initData() {

    }


    @Override
    public void onClick(View v) {
        // The rows are matched by identity against the stored views.
        if (v == watchHistoryBar) {
            startActivity(new Intent(this, HistoryVideoActivity.class)
                    .putExtra("type", "1")
                    .putExtra("title", "我看过的"));
        } else if (v == collectBar) {
            startActivity(new Intent(this, HistoryVideoActivity.class)
                    .putExtra("type", "2")
                    .putExtra("title", "我收藏的"));
        }
    }
}
