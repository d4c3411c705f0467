/*
 * Hosts a video player in an activity and ties it to the lifecycle: the player resumes, pauses and
 * is released along with the activity, and it gets the first chance at a back press. Subclasses
 * assign videoView and supply a layout ID or content view, plus initView.
 * applyTransparentStatusBar lets content draw beneath the status bar.
 */
package app.ui.base;

import com.garlazo.kgc.app.AppActivity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowInsets;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.player.VideoViewManager;

/**
 * AppActivity 子类
 */
public class BaseVideoActivity<T extends VideoView> extends AppActivity {

    /**
     * Left null until a subclass sets it, and every hook here checks for null before using it.
     */
    public T videoView;

    @Override
    public void onBackPressed() {
        // The activity handles back only when there is no player or videoView.onBackPressed
        // returns false.
        if (videoView == null || !videoView.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A layout ID takes precedence, and getContentView() is used only when getLayoutId() returns 0. This class
        // returns 0, so with neither overridden no content view is set. initView always runs afterwards.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        } else if (getContentView() != null) {
            setContentView(getContentView());
        }
        initView();
    }

    /**
     * 初始化
     */
    @Override
    public void initView() {}

    public boolean isBackEnabled() {
        return true;
    }

    /**
     * 恢复播放
     */
    @Override
    public void onResume() {
        super.onResume();
        if (videoView != null) {
            videoView.resume();
        }
    }

    /**
     * 暂停播放
     */
    @Override
    public void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.pause();
        }
    }

    /**
     * 释放视频播放器
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (videoView != null) {
            videoView.release();
        }
    }

    /**
     * 点击返回按钮时关闭页面
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // After finish, the event still goes to the superclass, and that result is returned.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 获取视频播放管理器
     */
    public VideoViewManager getVideoManager() {
        return VideoViewManager.instance();
    }

    /**
     * 获取 ContentView 布局 ID
     */
    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initData() {}

    /**
     * 状态栏透明，顶部不保留系统窗口边距
     */
    public void applyTransparentStatusBar() {
        View content = getWindow().getDecorView();
        content.setOnApplyWindowInsetsListener((view, insets) -> {
            // The view applies the default insets first. Only the top system inset is then set to
            // zero, so content reaches the top edge while the left, right and bottom insets stay.
            WindowInsets defaultInsets = view.onApplyWindowInsets(insets);
            return defaultInsets.replaceSystemWindowInsets(
                    defaultInsets.getSystemWindowInsetLeft(),
                    0,
                    defaultInsets.getSystemWindowInsetRight(),
                    defaultInsets.getSystemWindowInsetBottom());
        });
        // Asks for a new insets pass so the listener takes effect now, not only on a later inset
        // change.
        ViewCompat.requestApplyInsets(content);
        // A transparent color lets the content drawn under the status bar show through.
        getWindow().setStatusBarColor(androidx.core.content.ContextCompat.getColor(this, android.R.color.transparent));
    }
}
