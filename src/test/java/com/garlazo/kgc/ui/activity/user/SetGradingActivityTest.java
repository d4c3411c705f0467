/*
 * Checks, under Robolectric with a local backend started and signed into before each test and
 * stopped after it, that the grading game picker shows the signed-in user's three games, stays
 * open on a confirm with nothing picked, and finishes with RESULT_OK and the picked ids joined by
 * a comma.
 */
package com.garlazo.kgc.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.garlazo.kgc.R;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import backend.TestSignIn;

/**
 * 7.7: the game picker lists the signed-in user's games; confirming with none picked is refused,
 * two picked games come back as their ids.
 */
@RunWith(RobolectricTestRunner.class)
public class SetGradingActivityTest {

    /**
     * Set by setUp before each test and stopped by tearDown after it.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSignIn.startServer();
        TestSignIn.signIn(server, "13800000001");
    }

    @After
    public void tearDown() {
        TestSignIn.stopServer(server);
    }

    @Test
    public void twoPickedGamesComeBackAsTheirIds() throws Exception {
        SetGradingActivity grading = Robolectric.buildActivity(SetGradingActivity.class).setup().get();
        TagFlowLayout tags = grading.findViewById(R.id.tag_game_list);
        // The tags fill in only after the games load, so the test waits for all three before
        // reading the third one's text.
        TestSignIn.await(() -> tags.getChildCount() == 3);
        assertEquals("和平精英", ((TextView) tags.getChildAt(2)).getText().toString());

        // Confirming with no tag picked must leave the activity open, which isFinishing checks.
        grading.getTitleBar().getRightView().performClick();
        assertFalse(grading.isFinishing());

        // Picks the first and third tags; the result lists their ids in tag order, ug1 then ug3,
        // joined by a comma.
        tags.getChildAt(0).performClick();
        tags.getChildAt(2).performClick();
        grading.getTitleBar().getRightView().performClick();
        assertTrue(grading.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(grading).getResultCode());
        assertEquals("ug1,ug3", shadowOf(grading).getResultIntent().getStringExtra("id"));
    }
}
