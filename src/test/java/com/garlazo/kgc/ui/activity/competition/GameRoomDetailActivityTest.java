/*
 * Drives the round-rooms screen end to end against a local test backend. A signed-in user opens
 * competition 304's detail and taps its only schedule row, and the intent that tap starts is built
 * into GameRoomDetailActivity. Two helpers read the result: listOf waits for each pager page's
 * list to fill and then lays it out by hand so its rows have view holders, and text reads one view
 * in a laid-out row.
 */
package com.garlazo.kgc.ui.activity.competition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garlazo.kgc.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import backend.BackendServer;
import backend.TestSignIn;

/**
 * 7.3: a game round's rooms (opened by a type-2 competition's schedule row, with the round, its
 * name and the user's room guid) show the credentials of the user's own room only;
 * the second tab ranks the teams by score.
 */
@RunWith(RobolectricTestRunner.class)
public class GameRoomDetailActivityTest {

    /**
     * Started fresh for each test and stopped in tearDown, so records a test adds do not carry
     * into the next one.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Pauses Robolectric's choreographer before any activity is built; the lists are then
        // measured and laid out by the test itself before their rows are read.
        ShadowChoreographer.setPaused(true);
        server = TestSignIn.startServer();
        TestSignIn.signIn(server, "13800000001");
    }

    @After
    public void tearDown() {
        TestSignIn.stopServer(server);
    }

    /**
     * Selects the page, then polls until that page's fragment has a view whose list has an adapter
     * holding exactly count items. The view is null until the fragment is created, hence the null
     * check, and the one-element array carries the found list out of the lambda.
     */
    private static RecyclerView listOf(ViewPager pager, int page, int count) throws Exception {
        pager.setCurrentItem(page);
        RecyclerView[] list = new RecyclerView[1];
        TestSignIn.await(() -> {
            View view = ((Fragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(page)).getView();
            list[0] = view == null ? null : view.findViewById(R.id.rl_base_list);
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() == count;
        });
        // Lays the list out in a 1080 by 2000 box so its rows get view holders; without this,
        // findViewHolderForAdapterPosition can return null.
        list[0].measure(0, 0);
        list[0].layout(0, 0, 1080, 2000);
        return list[0];
    }

    /**
     * Needs a laid-out row at position, as listOf leaves it; an unbound position makes this throw
     * a NullPointerException.
     */
    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void theUsersRoomShowsItsPasswordAndTeamsAreRanked() throws Exception {
        // the detail of the type-2 competition 304: once the user's progress is in, its round opens the rooms
        Intent detailIntent = new Intent(RuntimeEnvironment.getApplication(), CompetitionDetailActivity.class).putExtra("id", "304");
        CompetitionDetailActivity detail = Robolectric.buildActivity(CompetitionDetailActivity.class, detailIntent).setup().get();
        TextView progress = detail.findViewById(R.id.tv_mine_competition_state);
        RecyclerView rounds = detail.findViewById(R.id.rv_competition_arrange);
        TestSignIn.await(() -> "第一轮进行中".contentEquals(progress.getText())
                && rounds.getAdapter() != null && rounds.getAdapter().getItemCount() == 1);
        TestSignIn.settle();
        assertTrue("a type-2 competition shows the own state", progress.isShown());
        // The schedule list is laid out by hand so row 0 has a view holder to click.
        rounds.measure(0, 0);
        rounds.layout(0, 0, 1080, 600);
        rounds.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The click's intent is taken from the detail's shadow and built by hand below, so its
        // extras, userGuid among them, reach the rooms screen as the detail set them.
        Intent open = shadowOf(detail).getNextStartedActivity();
        assertEquals(GameRoomDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("gr1", open.getStringExtra("userGuid"));
        GameRoomDetailActivity rooms = Robolectric.buildActivity(GameRoomDetailActivity.class, open).setup().get();
        ViewPager pager = rooms.findViewById(R.id.vp_schedule);

        // Page 0 must settle at exactly two rooms; row 0 is the user's room, whose credentials are
        // shown.
        RecyclerView roomList = listOf(pager, 0, 2);
        TestSignIn.onPhoneScreen(rooms, R.id.schedule_tab, R.id.vp_schedule, R.id.rl_base_list);
        assertEquals("第一局", text(roomList, 0, R.id.tv_game_chess));
        assertEquals("880012", text(roomList, 0, R.id.tv_room_id_temp));
        assertEquals("7531", text(roomList, 0, R.id.tv_room_password_temp));
        assertEquals("2026-12-27\t19:00", text(roomList, 0, R.id.tv_game_start_time));
        // Row 1 is not the user's room, so its password is masked.
        assertEquals("****", text(roomList, 1, R.id.tv_room_password_temp));

        // Page 1 ranks three teams: row 0 is the top scorer, and row 2 reads rank 3.
        RecyclerView ranks = listOf(pager, 1, 3);
        assertEquals("晨星战队", text(ranks, 0, R.id.tv_rank_team_name));
        assertEquals("总积分：120", text(ranks, 0, R.id.tv_rank_score));
        assertEquals("排名：3", text(ranks, 2, R.id.tv_rank_info));
    }
}
