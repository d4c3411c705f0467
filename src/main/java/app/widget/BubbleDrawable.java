/*
 * Fills one path, rebuilt from the current bounds on every draw, that joins a rounded body and a
 * triangular arrow. The body gives up arrowSize pixels on the arrow's side. The arrow's base lies
 * on the body's edge and its tip on the bounds' edge. The constructor copies the Builder's values
 * into final fields, so changing a Builder later does not alter a drawable already built.
 */
package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;

/**
 * A bubble background: a rounded rectangle with a small arrow on one side (HomeModelPopups'
 * model list, AppraisalCommonInfoActivity's grade tip). Built through {@link Builder} and put on a
 * view by {@link Builder#apply(View)}, which also pads the view by the arrow's height.
 */
public class BubbleDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /** The side the arrow sits on (Gravity.TOP/BOTTOM/LEFT/RIGHT). */
    private final int arrowSide;
    /** Where along that side: Gravity.START/LEFT, CENTER or END/RIGHT. */
    private final int arrowGravity;
    private final float radius;
    private final float arrowSize;
    /** Shift of the arrow from its place along the side, in pixels. */
    private final float offset;

    BubbleDrawable(Builder b) {
        paint.setColor(b.color);
        arrowSide = b.arrowSide;
        arrowGravity = b.arrowGravity;
        radius = b.radius;
        arrowSize = b.arrowSize;
        offset = b.offset;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        RectF body = new RectF(bounds);
        boolean vertical = arrowSide == Gravity.TOP || arrowSide == Gravity.BOTTOM;
        // Shrinks the body on the arrow's side, e.g. bounds 0..100 tall with TOP and arrowSize 18
        // leave the body 18..100. Any side other than TOP, BOTTOM or LEFT falls to the last branch
        // and is drawn as RIGHT.
        if (arrowSide == Gravity.TOP) body.top += arrowSize;
        else if (arrowSide == Gravity.BOTTOM) body.bottom -= arrowSize;
        else if (arrowSide == Gravity.LEFT) body.left += arrowSize;
        else body.right -= arrowSize;
        path.reset();
        path.addRoundRect(body, radius, radius, Path.Direction.CW);
        float length = vertical ? body.width() : body.height();
        float start = vertical ? body.left : body.top;
        // Only the horizontal bits are read, even for an arrow on a left or right side, where
        // LEFT, CENTER and RIGHT then pick top, middle or bottom.
        int along = arrowGravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        float at;
        // at is where the arrow's base starts; the base is 2 * arrowSize wide. With CENTER, a body
        // 200 wide from 0 and arrowSize 18, at = 100 - 18 = 82, so the tip sits at 100. With RIGHT
        // and radius 20, at = 200 - 20 - 36 = 144, so the base ends at 180, clear of the corner.
        if (along == Gravity.RIGHT || along == Gravity.END) at = start + length - radius - arrowSize * 2;
        else if (along == Gravity.LEFT || along == Gravity.START) at = start + radius;
        else at = start + length / 2 - arrowSize;
        // The offset is added after placement with no clamping, so a large value can push the
        // arrow into a corner or past the body.
        at += offset;
        Path arrow = new Path();
        if (arrowSide == Gravity.TOP) {
            arrow.moveTo(at, body.top);
            arrow.lineTo(at + arrowSize, bounds.top);
            arrow.lineTo(at + arrowSize * 2, body.top);
        } else if (arrowSide == Gravity.BOTTOM) {
            arrow.moveTo(at, body.bottom);
            arrow.lineTo(at + arrowSize, bounds.bottom);
            arrow.lineTo(at + arrowSize * 2, body.bottom);
        } else if (arrowSide == Gravity.LEFT) {
            arrow.moveTo(body.left, at);
            arrow.lineTo(bounds.left, at + arrowSize);
            arrow.lineTo(body.left, at + arrowSize * 2);
        } else {
            arrow.moveTo(body.right, at);
            arrow.lineTo(bounds.right, at + arrowSize);
            arrow.lineTo(body.right, at + arrowSize * 2);
        }
        // Closing the triangle and adding it to the body's path lets one drawPath fill both in the
        // same paint.
        arrow.close();
        path.addPath(arrow);
        canvas.drawPath(path, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    /**
     * Always reports TRANSLUCENT, whatever colour or alpha is set, since the rounded corners and
     * the space beside the arrow stay unpainted.
     */
    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public static class Builder {
        private int color = 0xFFFFFFFF;
        private int arrowSide = Gravity.TOP;
        private int arrowGravity = Gravity.CENTER;
        private float radius;
        private float arrowSize;
        private float offset;

        public Builder(Context context) {
            // The arrow is 6dp in pixels, e.g. 18px at density 3; no setter changes it.
            arrowSize = 6 * context.getResources().getDisplayMetrics().density;
        }

        /** The side the arrow points out of. */
        public Builder setArrowOrientation(int side) {
            arrowSide = side;
            return this;
        }

        /** The arrow's side, as a Gravity value (80 = BOTTOM). */
        public Builder setGravity(int side) {
            return setArrowOrientation(side);
        }

        /** Where the arrow sits along its side (Gravity.LEFT/CENTER/RIGHT). */
        public Builder setArrowGravity(int gravity) {
            arrowGravity = gravity;
            return this;
        }

        public Builder setRadius(float radius) {
            this.radius = radius;
            return this;
        }

        public Builder setRadius(int radius) {
            return setRadius((float) radius);
        }

        public Builder setOffset(int offset) {
            this.offset = offset;
            return this;
        }

        public Builder setBackgroundColor(int color) {
            this.color = color;
            return this;
        }

        public Builder setColor(int color) {
            return setBackgroundColor(color);
        }

        public BubbleDrawable build() {
            return new BubbleDrawable(this);
        }

        /** Sets the bubble as the view's background and makes room for the arrow. */
        public BubbleDrawable apply(View view) {
            BubbleDrawable drawable = build();
            if (view == null) return drawable;
            // The padding truncates arrowSize, e.g. 15.75px at density 2.625 pads 15px. It adds to
            // the view's existing padding, so applying twice pads twice.
            int a = (int) arrowSize;
            view.setPadding(view.getPaddingLeft() + (arrowSide == Gravity.LEFT ? a : 0),
                    view.getPaddingTop() + (arrowSide == Gravity.TOP ? a : 0),
                    view.getPaddingRight() + (arrowSide == Gravity.RIGHT ? a : 0),
                    view.getPaddingBottom() + (arrowSide == Gravity.BOTTOM ? a : 0));
            view.setBackground(drawable);
            return drawable;
        }
    }
}
