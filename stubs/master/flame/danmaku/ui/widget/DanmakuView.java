// Stand-in for DanmakuFlameMaster's master.flame.danmaku.ui.widget.DanmakuView: a view that scrolls danmakus from
// right to left over a play clock (drawn with Canvas instead of the library's cache and render threads).
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DanmakuTimer timer = new DanmakuTimer();
    private final Set<BaseDanmaku> shownOnce = new HashSet<>();
    private DrawHandler.Callback callback;
    private DanmakuContext context;
    private IDanmakus danmakus = new Danmakus();
    private boolean drawingCache;
    private boolean prepared;
    private boolean started;
    private boolean paused;
    private boolean danmakuVisible = true;
    /** Uptime at which the play clock read 0; moved forward by the time spent paused. */
    private long clockBase;
    private long pausedAt;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void enableDanmakuDrawingCache(boolean enable) {
        // Stored but never read: no drawing cache is used, whichever value is given.
        drawingCache = enable;
    }

    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    /** Takes the parser's danmakus and the settings, then reports prepared on the main thread. */
    public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
        context = config;
        // The parser runs at once on the calling thread; the library parses on its own drawing
        // thread before reporting prepared.
        IDanmakus parsed = parser == null ? null : parser.getDanmakus();
        danmakus = parsed == null ? new Danmakus() : parsed;
        prepared = true;
        post(() -> {
            if (prepared && callback != null) {
                callback.prepared();
            }
        });
    }

    public boolean isPrepared() {
        return prepared;
    }

    public boolean isPaused() {
        return paused;
    }

    public void start() {
        if (!prepared) {
            return;
        }
        clockBase = SystemClock.uptimeMillis();
        started = true;
        paused = false;
        invalidate();
    }

    /** The play clock in milliseconds; 0 before start. */
    public long getCurrentTime() {
        if (!started) {
            return 0L;
        }
        return (paused ? pausedAt : SystemClock.uptimeMillis()) - clockBase;
    }

    public void addDanmaku(BaseDanmaku item) {
        if (item == null) {
            return;
        }
        danmakus.addItem(item);
        invalidate();
    }

    public void pause() {
        if (started && !paused) {
            pausedAt = SystemClock.uptimeMillis();
            paused = true;
        }
    }

    public void resume() {
        if (started && paused) {
            clockBase += SystemClock.uptimeMillis() - pausedAt;
            paused = false;
            invalidate();
        }
    }

    public void show() {
        danmakuVisible = true;
        invalidate();
    }

    public void hide() {
        danmakuVisible = false;
        invalidate();
    }

    public void release() {
        prepared = false;
        started = false;
        danmakus = new Danmakus();
        shownOnce.clear();
        callback = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!started || !danmakuVisible || getWidth() == 0) {
            return;
        }
        long now = getCurrentTime();
        timer.update(now);
        if (callback != null) {
            callback.updateTimer(timer);
        }
        long duration = context == null ? 3800L : context.scrollDuration;
        boolean alive = false;
        float top = 0f;
        for (BaseDanmaku item : danmakus.getItems()) {
            long elapsed = now - item.getTime();
            if (elapsed > duration) {
                danmakus.removeItem(item);
                shownOnce.remove(item);
                continue;
            }
            if (elapsed < 0) {
                alive = true;
                continue;
            }
            paint.setTextSize(item.textSize > 0 ? item.textSize : 36f);
            String text = item.text == null ? "" : item.text.toString();
            float textWidth = paint.measureText(text);
            float lineHeight = paint.getFontSpacing() + 2 * item.padding;
            // Each frame, items stack downward from the top in time order and restart at the top
            // when the view is full; the library instead keeps each danmaku in one lane for its
            // whole crossing.
            if (top + lineHeight > getHeight()) {
                top = 0f;
            }
            float x = getWidth() - (getWidth() + textWidth) * elapsed / (float) duration;
            float baseline = top + item.padding - paint.ascent();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(item.textColor);
            canvas.drawText(text, x, baseline, paint);
            if (item.borderColor != 0) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(item.borderColor);
                canvas.drawRect(x - item.padding, top, x + textWidth + item.padding, top + lineHeight, paint);
            }
            if (shownOnce.add(item) && callback != null) {
                callback.danmakuShown(item);
            }
            top += lineHeight;
            alive = true;
        }
        if (alive && !paused) {
            postInvalidateOnAnimation();
        } else if (!alive && callback != null) {
            callback.drawingFinished();
        }
    }
}
