/*
 * Drives SplashActivity's first launch under Robolectric. One test accepts the agreement dialog
 * and checks that the acceptance is stored in the default MMKV under SplashActivity.KEY_AGREED. It
 * then clicks through the three guide pages and expects LoginActivity to be started as the splash
 * finishes. The other test declines the dialog and expects the splash to finish with nothing
 * stored and nothing started. Every step that posts work to the main looper is followed by idle(),
 * so the dialog, the stored flag and the page changes exist before they are asserted.
 */
package com.garlazo.kgc.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import backend.TestSignIn;

import com.garlazo.kgc.R;
import com.garlazo.kgc.ui.activity.login.LoginActivity;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The first start: the user agreement, then the guide pages, then the log-in screen for a new user. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Runs every task queued on the paused main looper. The dialog and the page moves are posted,
     * so asserting without this would still see the earlier state.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void agreementThenGuideThenLogin() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle();
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement.isShowing());
        TestSignIn.onPhoneScreen(agreement, R.id.tv_ui_confirm);
        assertEquals("确定", ((android.widget.TextView) agreement.findViewById(R.id.tv_ui_confirm)).getText().toString());
        agreement.findViewById(R.id.tv_ui_confirm).performClick();
        idle();
        assertTrue(MMKV.defaultMMKV().decodeBool(SplashActivity.KEY_AGREED));

        ViewPager2 guide = splash.findViewById(R.id.vp_splash_guide);
        assertEquals(View.VISIBLE, guide.getVisibility());
        assertEquals(3, guide.getAdapter().getItemCount());
        // ViewPager2 holds its pages in an inner RecyclerView, its first child, so the page view
        // holders are looked up there.
        RecyclerView pages = (RecyclerView) guide.getChildAt(0);
        for (int page = 0; page < 3; page++) {
            assertEquals(page, guide.getCurrentItem());
            // peek leaves the intent queued, so if a page had started a screen early, the check at
            // the end would still find it.
            assertNull("no screen opens before the last page", shadowOf(splash).peekNextStartedActivity());
            // The inner RecyclerView has to be measured and laid out before the current page has a
            // view holder to click; 320 by 470 pixels is an exact size given for that pass.
            guide.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
            guide.layout(0, 0, 320, 470);
            pages.findViewHolderForAdapterPosition(page).itemView.performClick();
            idle();
        }
        // This takes the one intent started after the third page's click.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void decliningTheAgreementCloses() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ui_cancel).performClick();
        idle();
        assertTrue(splash.isFinishing());
        // decodeBool returns false for a missing key, so this holds whether the flag was never
        // written or written as false.
        assertFalse(MMKV.defaultMMKV().decodeBool(SplashActivity.KEY_AGREED));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
