/*
 * Drives the watch-history screen end to end against the test backend. The video centre's watched
 * entry must start the history screen, and that screen's list loads two rows asynchronously. The
 * test then plays the older row's video through the player and reopens the screen with the same
 * intent. This checks that a replayed course moves to the top instead of adding a row.
 */
package com.garlazo.kgc.ui.activity.college;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlazo.kgc.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import backend.TestSignIn;

/** My video centre -> "watched": the signed-in user's watch history, newest first, one row a course. */
@RunWith(RobolectricTestRunner.class)
public class HistoryVideoActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own backend server and is signed in as this number before any
        // activity is built, so every screen below loads this user's data.
        server = TestSignIn.startServer();
        TestSignIn.signIn(server, "13900000002");
    }

    @After
    public void tearDown() {
        TestSignIn.stopServer(server);
    }

    @Test
    public void watchedRowListsTheUsersHistory() throws Exception {
        MyVideoCenterActivity center = Robolectric.buildActivity(MyVideoCenterActivity.class).setup().get();
        center.findViewById(R.id.sb_my_watch).performClick();
        Intent intent = shadowOf(center).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(HistoryVideoActivity.class.getName(), intent.getComponent().getClassName());

        HistoryVideoActivity history = Robolectric.buildActivity(HistoryVideoActivity.class, intent).setup().get();
        RecyclerView list = history.findViewById(R.id.rl_base_list);
        TestSignIn.await(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(2, list.getAdapter().getItemCount());
        // RecyclerView creates child views only after measure and layout. measure(0, 0) passes
        // UNSPECIFIED specs, and the 1080×1920 bounds give both rows room, so getChildAt(0) and
        // getChildAt(1) are not null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        TextView first = list.getChildAt(0).findViewById(R.id.tv_hero_title);
        assertEquals("貂蝉无限火力", first.getText().toString());

        // the older row plays its course's video; watched again, it comes first and stays one row
        list.getChildAt(1).performClick();
        Intent play = shadowOf(history).getNextStartedActivity();
        assertEquals("https://media.invalid/hc1.mp4", play.getStringExtra("url"));
        Robolectric.buildActivity(VideoPlayerActivity.class, play).setup();
        // Lets the player's work reach the backend before the history screen is rebuilt; otherwise
        // the reopened list could still show the old order.
        TestSignIn.settle();
        HistoryVideoActivity again = Robolectric.buildActivity(HistoryVideoActivity.class, intent).setup().get();
        RecyclerView rows = again.findViewById(R.id.rl_base_list);
        TestSignIn.await(() -> rows.getAdapter().getItemCount() > 0);
        assertEquals(2, rows.getAdapter().getItemCount());
        TestSignIn.layout(rows);
        assertEquals("李白连招入门", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_hero_title)).getText().toString());
    }
}
