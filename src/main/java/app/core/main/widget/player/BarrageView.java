/*
 * Draws scrolling chat texts over the video with DanmakuFlameMaster and ties the drawing to the
 * player's play state. The parser yields an empty list, so nothing is loaded up front and every
 * item comes from addBarrage. The view is prepared in its constructor and starts itself from the
 * prepared callback. It pauses when the player pauses, and resumes or is prepared again when the
 * player plays. The shared danmakuContext both configures the view and makes each new item.
 */
package app.core.main.widget.player;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.ui.widget.DanmakuView;
import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * The barrage layer of the player: chat texts scroll across the video while it plays; the user's own texts
 * get a border. It follows the player: prepared with the player, paused and resumed with it.
 */
public class BarrageView extends DanmakuView implements IControlComponent {

    private final DanmakuContext danmakuContext = DanmakuContext.create();
    private final BaseDanmakuParser parser = new BaseDanmakuParser() {
        @Override
        protected IDanmakus parse() {
            return new Danmakus();
        }
    };

    public BarrageView(@NonNull Context context) {
        this(context, null);
    }

    public BarrageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        enableDanmakuDrawingCache(true);
        setCallback(new DrawHandler.Callback() {
            @Override
            public void prepared() {
                // Starting here rather than right after prepare waits until the view is ready;
                // this also serves the second prepare in onPlayStateChanged.
                start();
            }

            @Override
            public void updateTimer(DanmakuTimer timer) {
            }

            @Override
            public void danmakuShown(BaseDanmaku danmaku) {
            }

            @Override
            public void drawingFinished() {
            }
        });
        prepare(parser, danmakuContext);
    }

    /** Sends a text across the video now; the sender's own text is framed. */
    public void addBarrage(String text, boolean isSelf) {
        BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        // When the factory gives no item, the text is dropped.
        if (danmaku == null) {
            return;
        }
        danmaku.text = text;
        danmaku.padding = 5;
        // 15 sp converted to pixels, scaled with the display density and font size; for example,
        // 45 px at density 3 with the default font scale.
        danmaku.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics());
        danmaku.textColor = Color.WHITE;
        // Timed at the view's current time, so the text enters now instead of waiting for a later
        // timestamp.
        danmaku.setTime(getCurrentTime());
        if (isSelf) {
            danmaku.borderColor = Color.GREEN;
        }
        addDanmaku(danmaku);
    }

    @Override
    public void attach(@NonNull ControlWrapper controlWrapper) {
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
    }

    @Override
    public void onPlayStateChanged(int playState) {
        if (playState == VideoView.STATE_PAUSED) {
            pause();
        } else if (playState == VideoView.STATE_PLAYING) {
            // A view that is not yet prepared is prepared now; drawing then begins from the
            // prepared callback rather than here.
            if (!isPrepared()) {
                prepare(parser, danmakuContext);
            } else if (isPaused()) {
                resume();
            }
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
    }

    @Override
    public void setProgress(int duration, int position) {
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {
    }
}
