package com.garlazo.kgc.ui.activity.competition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlazo.kgc.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import backend.TestSignIn;

/**
 * 7.4: my competitions lists the captain's paid sign-ups with their competitions' current status, never an unpaid one
 * (the seeded entry to 302, whose group the competition groups list); cancelling a sign-up still open removes it from
 * the backend and the list. A member chosen into a sign-up sees it once it is paid (302 has begun, though its entry was
 * made while it took sign-ups), as a member with no cancel. 我的赛事 is opened from Main, by a notice.
 */
@RunWith(RobolectricTestRunner.class)
public class MyCompetitionActivityTest {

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

    @Test
    public void listsSignUpsAndCancelsOne() throws Exception {
        // the seeded sign-up's competition group, with its last message
        com.garlazo.kgc.ui.activity.notify.CompetitionGroupActivity groups = Robolectric
                .buildActivity(com.garlazo.kgc.ui.activity.notify.CompetitionGroupActivity.class).setup().get();
        RecyclerView groupList = groups.findViewById(R.id.rl_base_list);
        TestSignIn.await(() -> groupList.getAdapter().getItemCount() == 1);
        groupList.measure(0, 0);
        groupList.layout(0, 0, 1080, 2000);
        View group = groupList.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("城市挑战赛", ((TextView) group.findViewById(R.id.tv_private_nickname)).getText().toString());
        assertEquals("比赛明天下午两点开始，请准时签到",
                ((TextView) group.findViewById(R.id.tv_private_latest_msg)).getText().toString());

        // the test's own paid sign-up of t1 to 301 (still taking sign-ups), with a chosen member; the seeded 302 entry is unpaid
        TestSignIn.put(server, "competitionEntries", "{\"id\": \"e9\", \"competitionId\": \"301\", \"competitionName\": \"高校联赛秋季赛\", "
                + "\"competitionStatus\": 3, \"teamId\": \"t1\", \"teamName\": \"夏日战队\", \"userId\": \"10001\", \"captainFlag\": 1, "
                + "\"payStatus\": 1, \"joined\": true, \"createTime\": \"2026-12-07T10:00:00\"}");
        TestSignIn.put(server, "jointTeamUsers", "{\"competitionId\": \"301\", \"teamId\": \"t1\", \"userId\": \"10003\"}");
        MyCompetitionActivity activity = openFromNotice("10001");
        RecyclerView list = activity.findViewById(R.id.rl_base_list);
        TestSignIn.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        TestSignIn.settle();
        assertEquals("the unpaid sign-up is not listed", 1, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        View open = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("高校联赛秋季赛", ((TextView) open.findViewById(R.id.tv_my_competition_name)).getText().toString());
        assertEquals("报名中", ((TextView) open.findViewById(R.id.tv_my_competition_status)).getText().toString());

        TestSignIn.onPhoneScreen(activity, open.findViewById(R.id.tv_my_competition_cancel_joint));
        open.findViewById(R.id.tv_my_competition_cancel_joint).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_ui_confirm).performClick();
        TestSignIn.await(() -> server.getEngine().records("competitionEntries").size() == 1);
        TestSignIn.await(() -> list.getAdapter().getItemCount() == 0);
        assertEquals("302", server.getEngine().records("competitionEntries").get(0).get("competitionId").getAsString());
        assertTrue("its chosen member is free again", server.getEngine().records("jointTeamUsers").stream()
                .noneMatch(u -> "301".equals(u.get("competitionId").getAsString())));

        // 阿杰, chosen as a substitute into 302's entry: not listed while it is unpaid; paid, a member's row with no cancel
        TestSignIn.signIn(server, "13900000002");
        MyCompetitionActivity unpaid = openFromNotice("10002");
        TestSignIn.await(() -> unpaid.getStatusLayout().isShown());
        TestSignIn.settle();
        assertEquals(0, ((RecyclerView) unpaid.findViewById(R.id.rl_base_list)).getAdapter().getItemCount());
        TestSignIn.payCompetitionEntry(server);
        MyCompetitionActivity chosen = openFromNotice("10002");
        RecyclerView his = chosen.findViewById(R.id.rl_base_list);
        TestSignIn.await(() -> his.getAdapter() != null && his.getAdapter().getItemCount() == 1);
        TestSignIn.onPhoneScreen(chosen, his);
        View row = his.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("城市挑战赛", ((TextView) row.findViewById(R.id.tv_my_competition_name)).getText().toString());
        assertEquals("晨星战队", ((TextView) row.findViewById(R.id.tv_my_competition_team_name)).getText().toString());
        assertEquals("队员", ((TextView) row.findViewById(R.id.tv_my_competition_flag)).getText().toString());
        assertEquals("进行中", ((TextView) row.findViewById(R.id.tv_my_competition_status)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.tv_my_competition_cancel_joint).getVisibility());
    }

    /** From Main, the user's newest notice, a sign-up's news (code 118, as the server sends it), opens 我的赛事. */
    private MyCompetitionActivity openFromNotice(String userId) throws Exception {
        TestSignIn.put(server, "notifies", "{\"id\": \"n118-" + userId + "\", \"userId\": \"" + userId + "\", \"title\": \"赛事动态\", "
                + "\"content\": \"你报名的赛事有新进展\", \"createTime\": \"2026-12-14T10:00:00\", \"readType\": 1, \"skipType\": 1, "
                + "\"skipContent\": \"118\", \"skipCode\": \"118\", \"skipParam\": \"\", \"sendUserName\": \"官方小助手\", "
                + "\"sendUserAvatar\": \"\", \"icon\": \"\", \"issueStatus\": 1}");
        Intent open = TestSignIn.openNewestNotice("赛事动态");
        assertEquals(MyCompetitionActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(MyCompetitionActivity.class, open).setup().get();
    }
}
