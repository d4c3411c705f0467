/*
 * Ripple view that draws a filled centre circle with rings spreading outward and fading. Each
 * onDraw paints every ring at baseRadius plus its offset, grows the offset and lowers the alpha by
 * spreadSpeed, and adds a new ring when the newest one reaches spreadThreshold. It drops the
 * oldest ring when the count reaches maxCircles, then schedules the next frame with
 * postInvalidateDelayed, so the animation keeps running as long as the view is drawn.
 */
package app.skip;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.garlazo.kgc.R;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;


import java.util.ArrayList;
import java.util.List;

public class SpreadView extends View {

    private Paint fillPaint, ripplePaint;

    private int baseRadius = 100;//圆边框区域
    /**
     * Added to each ring's offset and subtracted from its alpha once per frame.
     */
    private int spreadSpeed = 5;//扩散的时候每次扩散的速度
    /**
     * A new ring starts only when the newest offset equals this value exactly, so it must be
     * reachable in steps of spreadSpeed; with the defaults, 80 is reached after 16 frames.
     */
    private int spreadThreshold = 80;//扩散范围，最后一个圈的半径扩散到该值时创建下一个圈
    /**
     * Delay in milliseconds passed to postInvalidateDelayed; 33 gives about 30 frames per second.
     */
    private int frameDelay = 33;//刷新间隔，数值越小越快，注意数值不能太小
    private int maxCircles = 8;//最大扩散圈数，最多能扩散多少个圈

    /**
     * Parallel lists, oldest ring first: index i holds one ring's alpha here and its offset in
     * radii, so both must change together.
     */
    private List<Integer> alphas = new ArrayList<>();//透明度
    private List<Integer> radii = new ArrayList<>();//半径

    private float centerX, centerY;//圆心位置

    public SpreadView(Context context) {
        this(context, null, 0);
    }

    public SpreadView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpreadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //获取attr内自定义的属性
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SpreadView, defStyleAttr, 0);
        baseRadius = a.getInt(R.styleable.SpreadView_baseRadius, baseRadius);
        spreadThreshold = a.getInt(R.styleable.SpreadView_spreadThreshold, spreadThreshold);
        int backgroundColor = a.getColor(R.styleable.SpreadView_spreadViewBackgroundColor, ContextCompat.getColor(context, R.color.white));
        int spreadColor = a.getColor(R.styleable.SpreadView_spreadColor, ContextCompat.getColor(context, R.color.black));
        spreadSpeed = a.getInt(R.styleable.SpreadView_spreadSpeed, spreadSpeed);
        frameDelay = a.getInt(R.styleable.SpreadView_frameDelay, frameDelay);
        maxCircles = a.getInt(R.styleable.SpreadView_maxCircles, maxCircles);
        a.recycle();//回收a

        //圆心填充Paint
        fillPaint = new Paint();
        fillPaint.setColor(backgroundColor);
        fillPaint.setAntiAlias(true);//抗锯齿
        //初始化第一个圈
        alphas.add(255);
        radii.add(0);

        //扩散范围Paint
        ripplePaint = new Paint();
        ripplePaint.setAntiAlias(true);//抗锯齿
        ripplePaint.setAlpha(255);
        ripplePaint.setColor(spreadColor);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < radii.size(); i++) {
            int alpha = alphas.get(i);
            ripplePaint.setAlpha(alpha);
            int radius = radii.get(i);
            //画圆
            canvas.drawCircle(centerX, centerY, baseRadius + radius, ripplePaint);
            //不断更新扩散圈的半径以及透明度
            if (alpha > 0 && radius < 300) {//该if用于绘制扩散圈半径变化的过程
                //透明度随着扩散范围的增加而减少，扩散半径越来越大
                alphas.set(i, alpha - spreadSpeed > 0 ? alpha - spreadSpeed : 1);
                radii.set(i, radius + spreadSpeed);
            }
        }

        int radius = radii.get(radii.size() - 1);
        if (radius == spreadThreshold) {
            //最后一个圈的半径达到扩散范围时，在末尾创建一个新圈
            radii.add(0);
            alphas.add(255);
        }
        //如果数据源的长度等于我们初始化的最大允许圈数，那么删除第一个圈（此时一个新的圈已经存在）
        if (radii.size() == maxCircles) {
            // The removal happens in the same frame that adds a ring, so with the default of 8 the
            // lists never hold more than 7 rings after a draw.
            alphas.remove(0);
            radii.remove(0);
        }

        //重绘圆心
        canvas.drawCircle(centerX, centerY, baseRadius, fillPaint);
        //延迟刷新
        postInvalidateDelayed(frameDelay);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Integer division happens before the float assignment, so a width of 201 puts the centre
        // at 100.
        centerX = w / 2;
        centerY = h / 2;
    }
}
