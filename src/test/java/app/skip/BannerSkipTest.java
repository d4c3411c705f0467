/*
 * Checks how BannerSkip.bannerTo routes a banner: skip type 1 with a known code starts
 * NotifyActivity, type 2 starts BrowserActivity with the skip URL as "url", and an unknown code
 * starts nothing.
 */
package app.skip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.garlazo.kgc.bean.BannerData;
import com.garlazo.kgc.common.ai.NotifyActivity;
import com.garlazo.kgc.ui.activity.common.BrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 1.7: a banner's skip type and code send the user to its screen; an unknown code goes nowhere. */
@RunWith(RobolectricTestRunner.class)
public class BannerSkipTest {

    /**
     * Builds a banner from the three fields, lets BannerSkip act on it and returns the next
     * started intent, or null when nothing was started.
     */
    private static Intent follow(Activity from, int skipType, String skipCode, String skipUrl) {
        BannerData banner = new BannerData();
        banner.setSkipType(skipType);
        banner.setSkipCode(skipCode);
        banner.setSkipUrl(skipUrl);
        BannerSkip.INSTANCE.bannerTo(from, banner);
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void codesAndLinksOpenTheirScreens() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();

        assertEquals(NotifyActivity.class.getName(), follow(from, 1, "10901", null).getComponent().getClassName());

        Intent web = follow(from, 2, null, "https://example.org/news");
        assertEquals(BrowserActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://example.org/news", web.getStringExtra("url"));

        // The result is null because the earlier calls already took their intents off the queue,
        // and code 99999 queued none.
        assertNull("an unknown code goes nowhere", follow(from, 1, "99999", null));
    }
}
