/*
 * Draws three filled dots centred in the view and, while animated, rotates their colors. initDots
 * fixes the sizes, colors, paint and three empty rectangles, and onSizeChanged places those
 * rectangles through layoutDots. onDraw paints each dot with a color chosen from frameIndex plus
 * the dot's index. startAnimation resets the frame and schedules frameRunnable, which advances the
 * frame, redraws and reschedules itself every 500 ms until stopAnimation removes it.
 */
package ai.creation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import app.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class LoadingDotsView extends View {

    private int[] dotColors;        // 每个点的不同颜色
    private int dotRadius;          // 单个点的半径
    private int dotSpacing;         // 点与点之间的空间

    private Paint paint;            // 画笔
    private List<RectF> dotRects;   // 点矩形集合

    private int frameIndex;  // 动画帧索引

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the view, so
     * frameRunnable runs on that thread.
     */
    private Handler handler = new Handler();
    private Runnable frameRunnable = new Runnable() {
        @Override
        public void run() {
            frameIndex++;
            postInvalidate();
            // Reposting itself keeps the frames advancing at 500 ms intervals until stopAnimation
            // removes the pending callback.
            handler.postDelayed(this, 500);
        }
    };

    public LoadingDotsView(Context context) {
        super(context);
        initDots();
    }

    public LoadingDotsView(Context context, @androidx.annotation.Nullable AttributeSet attrs) {
        super(context, attrs);
        initDots();
    }

    public LoadingDotsView(Context context, @androidx.annotation.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDots();
    }

    private void initDots() {

        dotRadius = DisplayUtils.instance.dpToPx(4);
        dotSpacing = DisplayUtils.instance.dpToPx(7);


        // 设置每个点的颜色
        dotColors = new int[]{0xFFFF0000, 0xFF00FF00, 0xFF0000FF};

        paint = new Paint();
        paint.setAntiAlias(true);

        dotRects = new ArrayList<>();
        // Exactly three rectangles are created, matching the hard-coded count of 3 in layoutDots
        // and the three colors.
        for (int i = 0; i < 3; i++) {
            RectF dotRect = new RectF();
            dotRects.add(dotRect);
        }
    }

    // 布局所有点
    private void layoutDots()
    {
        // With radius 8 px and spacing 14 px the area is 3*16 + 2*14 = 76 px, and in a 200 px wide
        // view startX = (200-76)/2 + 8 = 70, so the centres fall at 70, 100 and 130.
        int dotsAreaWidth = 3 * dotRadius * 2 + 2 * dotSpacing;
        int startX = (getWidth() - dotsAreaWidth) / 2 + dotRadius;

        for(int i = 0; i < 3; i++) {
            RectF dotRect = dotRects.get(i);
            float left = startX + i * (dotRadius * 2 + dotSpacing) - dotRadius;
            dotRect.set(left,
                    getHeight() / 2 - dotRadius,
                    startX + i * (dotRadius * 2 + dotSpacing) + dotRadius,
                    getHeight() / 2 + dotRadius);
        }
    }

    // 开始动画
    public void startAnimation() {
        frameIndex = 0;
        postInvalidate();
        handler.postDelayed(frameRunnable, 500);
    }

    // 停止动画
    public void stopAnimation() {
        handler.removeCallbacks(frameRunnable);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 绘制点
        for (int i = 0; i < dotRects.size(); i++) {
            RectF dotRect = dotRects.get(i);
            // At frame 1, dot 0 takes color 1, dot 1 takes color 2 and dot 2 takes color 0, so the
            // colors appear to shift one place per frame.
            int dotColorIndex = (frameIndex + i) % dotColors.length;
            int dotColor = dotColors[dotColorIndex];
            paint.setColor(dotColor);
            canvas.drawCircle(dotRect.centerX(), dotRect.centerY(), dotRadius, paint);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // 布局点
        layoutDots();
    }
}
