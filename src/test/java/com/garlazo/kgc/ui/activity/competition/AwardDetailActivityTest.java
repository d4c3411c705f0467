/*
 * Opens the award list for a competition against a local backend and checks which of its two views
 * wins. An id with no awards shows the status layout's empty hint, and one with awards fills the
 * list while the status layout stays hidden. open() builds the activity and then polls the main
 * looper until one of those views has appeared, or until a deadline passes.
 */
package com.garlazo.kgc.ui.activity.competition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlazo.kgc.R;
import com.garlazo.kgc.ui.dialog.MessageDialog;
import com.garlazo.kgc.widget.StatusLayout;
import com.hjq.base.BaseDialog;
import com.hjq.bar.TitleBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import lib.app.core.config.AppConfig;

/**
 * The award list of a competition: with no awards its status layout shows the empty hint, else the
 * awards are listed.
 */
@RunWith(RobolectricTestRunner.class)
public class AwardDetailActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // This test starts its own server and points the app's host URL at it without signing in,
        // so award lists must load without a user.
        server = new BackendServer();
        server.start();
        AppConfig.setHostUrl(server.getBaseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private AwardDetailActivity open(String competitionId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AwardDetailActivity.class)
                .putExtra("id", competitionId);
        AwardDetailActivity activity = Robolectric.buildActivity(AwardDetailActivity.class, intent).setup().get();
        // the request runs on OkHttp's thread; its answer comes back on the main looper
        long end = System.currentTimeMillis() + 15_000;
        StatusLayout status = activity.findViewById(R.id.hl_status_layout);
        RecyclerView list = activity.findViewById(R.id.rl_base_list);
        // The loop stops as soon as either the status layout is showing or the list holds at least
        // one item.
        while (!status.isShow() && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0)
                && System.currentTimeMillis() < end) {
            // idleFor runs the main looper's posted work, where the answer is delivered; the short
            // sleep gives the network thread real time to finish.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag that catching InterruptedException clears.
                Thread.currentThread().interrupt();
            }
        }
        return activity;
    }

    @Test
    public void aCompetitionWithoutAwardsShowsTheEmptyHint() {
        // a competition with no awards: the status layout stands in with the empty hint
        AwardDetailActivity activity = open("999");

        StatusLayout status = activity.getStatusLayout();
        // isShow is the layout's own state, while isShown also requires the view and all its
        // ancestors to be visible.
        assertTrue("status layout shows", status.isShow() && status.isShown());
        TextView hint = status.findViewById(R.id.tv_status_text);
        assertEquals("暂无数据", hint.getText().toString());
    }

    @Test
    public void listsTheAwardsOfACompetitionWithoutTheStatusLayout() {
        AwardDetailActivity activity = open("301");

        RecyclerView list = activity.findViewById(R.id.rl_base_list);
        assertNotNull(list.getAdapter());
        // The backend holds two awards for this competition, and the loop in open() returns once
        // they are in the adapter.
        assertEquals(2, list.getAdapter().getItemCount());
        assertFalse("status layout stays hidden", activity.getStatusLayout().isShow());
    }
}
