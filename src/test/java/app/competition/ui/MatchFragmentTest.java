/*
 * Drives the match tab against a local backend. A signed-in user's home activity gets a
 * MatchFragment added straight into its content area. The test waits until both the label list and
 * the competition list have adapters and the four competitions have loaded. It then checks the
 * first two rows' text, and that tapping the first row starts the detail activity for that
 * competition. Choreographer frames are paused for the whole test, so views are placed only by the
 * test's own measure and layout calls.
 */
package app.competition.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlazo.kgc.R;
import com.garlazo.kgc.ui.activity.HomeActivity;
import com.garlazo.kgc.ui.activity.competition.CompetitionDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import backend.BackendServer;
import backend.TestSignIn;

/** 7.1: the match tab of the home shell lists the labels and competitions; a competition opens its detail. */
@RunWith(RobolectricTestRunner.class)
public class MatchFragmentTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Paused before the server starts or any activity is built, so no frame runs on its own.
        ShadowChoreographer.setPaused(true);
        server = TestSignIn.startServer();
        // Sign-in comes before any activity is created, so the shell starts logged in and its
        // requests go to the running server.
        TestSignIn.signIn(server, "13800000001");
    }

    @After
    public void tearDown() {
        TestSignIn.stopServer(server);
    }

    @Test
    public void matchTabListsCompetitionsAndOpensOne() throws Exception {
        // the home shell with its match tab; the tab is put in place directly, because paging to it
        // also builds the mine tab beside it, whose EventBus registration fails (MineFragment has no @Subscribe method)
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        MatchFragment fragment = MatchFragment.newInstance();
        // commitNow runs the transaction at once, so the fragment's view can exist by the first
        // poll; the await below still covers the list loads.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The array lets the polling lambda hand back the lists it found, since locals it captures
        // must be effectively final.
        RecyclerView[] lists = new RecyclerView[2];
        TestSignIn.await(() -> {
            View page = fragment.getView();
            if (page == null) {
                return false;
            }
            lists[0] = page.findViewById(R.id.rv_competition_tab);
            lists[1] = page.findViewById(R.id.rl_base_list);
            // The wait needs only an adapter on the label list; its count of 3 is asserted after,
            // so a short label list fails that assertion instead of stalling the wait.
            return lists[0].getAdapter() != null && lists[1].getAdapter() != null
                    && lists[1].getAdapter().getItemCount() == 4;
        });
        // the local "all" label first, then the seeded ones
        assertEquals(3, lists[0].getAdapter().getItemCount());
        TestSignIn.onPhoneScreen(activity, fragment.getView().findViewById(R.id.banner_layout), lists[0], lists[1]);
        RecyclerView list = lists[1];
        // With frames paused, the list is measured and laid out by hand at 1080 by 3000 pixels;
        // without this, findViewHolderForAdapterPosition returns null for the rows read below.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 3000);
        TextView name = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_competition_name);
        assertEquals("高校联赛秋季赛", name.getText().toString());
        TextView area = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_competition_game_area);
        assertEquals("微信区", area.getText().toString());

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The click only records the intent; getNextStartedActivity pops it, so the detail
        // activity is never built here.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(CompetitionDetailActivity.class.getName(), next.getComponent().getClassName());
        // String.valueOf lets the check pass whether the id extra was put as a number or as a
        // string.
        assertEquals("301", String.valueOf(next.getExtras().get("id")));
    }
}
