/*
 * A clickable span whose only effect is to switch off underlining on the text it covers; a click
 * on it does nothing.
 */
package app.skip;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * 去除默认下划线
 */
public class NoUnderlineSpan extends ClickableSpan {

    @Override
    public void onClick(@NonNull View view) {
        //不需要去做点击事件
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setUnderlineText(false);

    }
}
