// Stand-in for AndroidProject's com.hjq.widget.view.CountdownView: only the members this app calls.
package com.hjq.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A "send code" button that counts down: {@link #start()} disables it and shows the seconds left
 * (60 down to 1, one a second); at the end it shows its original text and is enabled again.
 */
public class CountdownView extends AppCompatTextView implements Runnable {

    private static final int TOTAL_SECONDS = 60;

    private CharSequence originalText;
    private int secondsLeft;
    private boolean running;

    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Starts the countdown (again from the top if one is running). */
    public void start() {
        removeCallbacks(this);
        if (!running) {
            originalText = getText();
        }
        running = true;
        secondsLeft = TOTAL_SECONDS;
        setEnabled(false);
        run();
    }

    /** Ends the countdown now and restores the button. */
    public void stop() {
        removeCallbacks(this);
        if (running) {
            running = false;
            setText(originalText);
            setEnabled(true);
        }
    }

    @Override
    public void run() {
        if (secondsLeft <= 0) {
            stop();
            return;
        }
        setText(secondsLeft + " s");
        secondsLeft--;
        postDelayed(this, 1000);
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }
}
