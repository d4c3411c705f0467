package com.garlazo.kgc.ui.activity.team;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlazo.kgc.R;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.BackendServer;
import backend.TestSignIn;

/**
 * 7.6: the captain's team page offers him the team's chat; he looks a user up from its invite entry
 * and invites him; the invited user opens the invitation from his notices and agrees, and is then in the team
 * (once: agreeing to join a team he is in adds no second record), which My team lists with its member count;
 * the team page's competitions tab lists the team's paid sign-up.
 */
@RunWith(RobolectricTestRunner.class)
public class TeamInviteActivityTest {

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
    public void anInvitedUserAgrees() throws Exception {
        // the captain's page of his team t2: its chat, not "apply", and
        // its invite entry, which opens the search in user mode for this team
        Intent teamIntent = new Intent(RuntimeEnvironment.getApplication(), TeamIndexActivity.class).putExtra("id", "t2");
        TestSignIn.sharesFromTitleBar(inviteAJie(teamIntent), "战队主页");

        List<JsonObject> events = server.getEngine().records("teamApplies");
        assertEquals(1, events.size());
        JsonObject invite = events.get(0);
        assertEquals("10002", invite.get("toUserId").getAsString());
        assertEquals("t2", invite.get("teamId").getAsString());

        // the invited user opens it from his notices (t2's sign-up to 302 paid meanwhile)
        TestSignIn.payCompetitionEntry(server);
        TestSignIn.signIn(server, "13900000002");
        TeamInviteActivity handle = openInvitation("晨星战队");
        assertEquals(invite.get("id").getAsString(), handle.getIntent().getStringExtra("id"));
        assertEquals("林小夏", ((TextView) handle.findViewById(R.id.tv_invite_person_name)).getText().toString());
        assertEquals("林小夏邀请你加入晨星战队战队", ((TextView) handle.findViewById(R.id.tv_invite_tips)).getText().toString());
        TestSignIn.onPhoneScreen(handle, R.id.btn_invite_agree);
        handle.findViewById(R.id.btn_invite_agree).performClick();
        TestSignIn.await(handle::isFinishing);
        assertEquals("1", server.getEngine().records("teamApplies").get(0).get("status").getAsString());

        // he is now in the team: its page offers him its chat and its member list shows the captain, then him
        TeamIndexActivity joined = Robolectric.buildActivity(TeamIndexActivity.class, teamIntent).setup().get();
        TextView chat = joined.findViewById(R.id.btn_team_operate);
        TestSignIn.await(() -> "进入战队群聊".contentEquals(chat.getText()));
        RecyclerView[] members = new RecyclerView[1];
        TestSignIn.await(() -> (members[0] = TestSignIn.list(joined.findViewById(R.id.vp_team_index), 0)) != null
                && members[0].getAdapter() != null && members[0].getAdapter().getItemCount() == 2);
        TestSignIn.layout(members[0]);
        assertEquals("林小夏", ((TextView) members[0].findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_member_name)).getText().toString());
        assertEquals("阿杰", ((TextView) members[0].findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.tv_member_name)).getText().toString());
        // its competitions tab lists the team's paid sign-up (302) and opens that competition
        RecyclerView tabs = joined.findViewById(R.id.rv_team_index_tab);
        // the second tab shows beside the first in the strip
        TestSignIn.layout(tabs);
        tabs.findViewHolderForAdapterPosition(1).itemView.performClick();
        RecyclerView[] competitions = new RecyclerView[1];
        TestSignIn.await(() -> (competitions[0] = TestSignIn.list(joined.findViewById(R.id.vp_team_index), 1)) != null
                && competitions[0].getAdapter() != null && competitions[0].getAdapter().getItemCount() == 1);
        TestSignIn.onPhoneScreen(joined, competitions[0]);
        View row = competitions[0].findViewHolderForAdapterPosition(0).itemView;
        assertEquals("城市挑战赛", ((TextView) row.findViewById(R.id.tv_competition_name)).getText().toString());
        row.performClick();
        assertEquals("302", shadowOf(joined).getNextStartedActivity().getStringExtra("id"));

        // invited to t1 too, whose member he is already: agreeing adds no second record, and his teams count their members
        TestSignIn.signIn(server, "13800000001");
        inviteAJie(new Intent(RuntimeEnvironment.getApplication(), TeamIndexActivity.class).putExtra("id", "t1"));
        TestSignIn.signIn(server, "13900000002");
        TeamInviteActivity again = openInvitation("夏日战队");
        again.findViewById(R.id.btn_invite_agree).performClick();
        TestSignIn.await(again::isFinishing);
        assertEquals(1, server.getEngine().records("teamMembers").stream().filter(m -> "t1".equals(m.get("teamId").getAsString())
                && "10002".equals(m.get("dataUserId").getAsString())).count());
        RecyclerView teams = TeamSearchActivityTest.openMyTeam(2).findViewById(R.id.rl_base_list);
        TestSignIn.layout(teams);
        assertEquals("：3人", ((TextView) teams.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_team_member_num)).getText().toString());
        assertEquals("：2人", ((TextView) teams.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.tv_team_member_num)).getText().toString());
    }

    /** The captain's page of his team, its invite entry: 阿杰 looked up and invited. */
    private static TeamIndexActivity inviteAJie(Intent teamIntent) throws Exception {
        TeamIndexActivity team = Robolectric.buildActivity(TeamIndexActivity.class, teamIntent).setup().get();
        TextView operate = team.findViewById(R.id.btn_team_operate);
        TestSignIn.await(() -> "进入战队群聊".contentEquals(operate.getText()));
        TestSignIn.onPhoneScreen(team, R.id.btn_team_operate, R.id.rv_team_index_tab, R.id.vp_team_index, R.id.btn_invite_join_team);
        team.findViewById(R.id.btn_invite_join_team).performClick();
        Intent searchIntent = shadowOf(team).getNextStartedActivity();
        assertEquals(TeamSearchActivity.class.getName(), searchIntent.getComponent().getClassName());
        TeamSearchActivity search = Robolectric.buildActivity(TeamSearchActivity.class, searchIntent).setup().get();
        EditText input = search.findViewById(R.id.et_team_search);
        input.setText("阿杰");
        search.onEditorAction(input, EditorInfo.IME_ACTION_SEARCH, null);
        RecyclerView results = search.findViewById(R.id.rl_base_list);
        TestSignIn.await(() -> results.getAdapter().getItemCount() == 1);
        TestSignIn.layout(results);
        results.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ui_confirm).performClick();
        TestSignIn.await(() -> "邀请成功，请等待用户同意".equals(ShadowToast.getTextOfLatestToast()));
        return team;
    }

    /** The invited user's newest notice, the invitation to this team, opened. */
    private static TeamInviteActivity openInvitation(String team) throws Exception {
        Intent open = TestSignIn.openNewestNotice(team);
        assertEquals(TeamInviteActivity.class.getName(), open.getComponent().getClassName());
        TeamInviteActivity handle = Robolectric.buildActivity(TeamInviteActivity.class, open).setup().get();
        TextView teamName = handle.findViewById(R.id.tv_invite_team_name);
        TestSignIn.await(() -> team.equals(teamName.getText().toString()));
        return handle;
    }
}
