package com.garlazo.kgc.ui.activity.competition;

import static org.junit.Assert.assertEquals;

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
 * 7.3: a game round's rooms (opened with what a type-2 competition's schedule row passes: the
 * round, its name and the user's room guid) show the credentials of the user's own room only;
 * the second tab ranks the teams by score.
 */
@RunWith(RobolectricTestRunner.class)
public class GameRoomDetailActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        ShadowChoreographer.setPaused(true);
        server = TestSignIn.startServer();
        TestSignIn.signIn(server, "13800000001");
    }

    @After
    public void tearDown() {
        TestSignIn.stopServer(server);
    }

    private static RecyclerView listOf(ViewPager pager, int page, int count) throws Exception {
        pager.setCurrentItem(page);
        RecyclerView[] list = new RecyclerView[1];
        TestSignIn.await(() -> {
            View view = ((Fragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(page)).getView();
            list[0] = view == null ? null : view.findViewById(R.id.rl_base_list);
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() == count;
        });
        list[0].measure(0, 0);
        list[0].layout(0, 0, 1080, 2000);
        return list[0];
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void theUsersRoomShowsItsPasswordAndTeamsAreRanked() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), GameRoomDetailActivity.class)
                .putExtra("id", "s9").putExtra("title", "第一轮").putExtra("userGuid", "gr1");
        GameRoomDetailActivity rooms = Robolectric.buildActivity(GameRoomDetailActivity.class, open).setup().get();
        ViewPager pager = rooms.findViewById(R.id.vp_schedule);

        RecyclerView roomList = listOf(pager, 0, 2);
        assertEquals("第一局", text(roomList, 0, R.id.tv_game_chess));
        assertEquals("880012", text(roomList, 0, R.id.tv_room_id_temp));
        assertEquals("7531", text(roomList, 0, R.id.tv_room_password_temp));
        assertEquals("2026-12-27\t19:00", text(roomList, 0, R.id.tv_game_start_time));
        assertEquals("****", text(roomList, 1, R.id.tv_room_password_temp));

        RecyclerView ranks = listOf(pager, 1, 3);
        assertEquals("晨星战队", text(ranks, 0, R.id.tv_rank_team_name));
        assertEquals("总积分：120", text(ranks, 0, R.id.tv_rank_score));
        assertEquals("排名：3", text(ranks, 2, R.id.tv_rank_info));
    }
}
