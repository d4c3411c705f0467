/*
 * A ReplacementSpan that draws a Drawable in place of its characters. getSize reports the
 * drawable's width plus a gap of a quarter of the text size, and keeps the line's font metrics so
 * the line height does not change. draw centres the drawable vertically on the text's own centre
 * line.
 */
package app.client.core.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;

/**
 * Puts a small badge image (hot, top) in a line of text in place of the characters it spans,
 * centred on the text line and followed by a little space.
 */
public class RoundedDrawableSpan extends ReplacementSpan {

    private final Drawable drawable;

    public RoundedDrawableSpan(@NonNull Drawable drawable) {
        this.drawable = drawable;
        // Bounds the caller has already set are kept. Only a drawable with empty bounds falls back
        // to its intrinsic size.
        if (drawable.getBounds().isEmpty()) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Rect bounds = drawable.getBounds();
        // Copying the paint's own metrics keeps the line height set by the text, so a badge taller
        // than the text does not make the line taller.
        if (fm != null) {
            Paint.FontMetricsInt textMetrics = paint.getFontMetricsInt();
            fm.ascent = textMetrics.ascent;
            fm.descent = textMetrics.descent;
            fm.top = textMetrics.top;
            fm.bottom = textMetrics.bottom;
        }
        // bounds.right equals the width when left is 0. For a 40px badge and 48px text, 40 + 12 =
        // 52.
        return bounds.right + spacing(paint);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, @NonNull Paint paint) {
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Ascent is negative, so this is the text's vertical middle: with y=100, ascent -40 and
        // descent 10 it is 85, and a 20px badge then starts at 75.
        int lineCentre = y + (fm.descent + fm.ascent) / 2;
        int height = drawable.getBounds().height();
        canvas.save();
        canvas.translate(x, lineCentre - height / 2f);
        drawable.draw(canvas);
        canvas.restore();
    }

    private static int spacing(Paint paint) {
        return Math.round(paint.getTextSize() / 4);
    }
}
