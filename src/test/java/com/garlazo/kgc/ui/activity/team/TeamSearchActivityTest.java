/*
 * Takes one team from creation to a second member joining, switching the signed-in user on the
 * shared backend between steps. Each next screen is built from the intent the previous one
 * started, through follow. Assertions read both the views and the backend's stored records, so a
 * screen that looks right but sends nothing still fails. The steps depend on their order: the
 * application must exist before the captain opens its notice, and the second agree relies on the
 * first. openMyTeam is package-visible and TeamInviteActivityTest calls it too.
 */
package com.garlazo.kgc.ui.activity.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.BackendServer;
import backend.TestSignIn;

/**
 * 7.5 and 7.6: a captain creates a team from My team (a nameless team is refused); another user
 * finds it by search from My team, opens its page and applies to join; the captain opens the application
 * from his notices and agrees (once: a second agree is refused), and the
 * applicant's team page then offers the team's chat and lists him.
 */
@RunWith(RobolectricTestRunner.class)
public class TeamSearchActivityTest {

    private static final String NICKNAME_2 = "阿杰";

    /**
     * Fresh per test: setUp starts it, tearDown stops it.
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

    /**
     * Takes the intent Robolectric recorded instead of launching it, checks it is there and
     * targets the expected class, then creates and resumes that activity through setup; the null
     * check first gives a named failure rather than a NullPointerException.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("started " + type.getSimpleName(), next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /**
     * Waits until the list holds teams plus two rows; for example openMyTeam(2) waits for 4 rows,
     * and the null check covers an adapter that is set only after the load.
     */
    static MyTeamActivity openMyTeam(int teams) throws Exception {
        MyTeamActivity myTeam = Robolectric.buildActivity(MyTeamActivity.class).setup().get();
        RecyclerView list = myTeam.findViewById(R.id.rl_base_list);
        // the teams, then the create and search tiles
        TestSignIn.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == teams + 2);
        return myTeam;
    }

    @Test
    public void aCreatedTeamIsFoundBySearchAndJoined() throws Exception {
        // The captain starts with two teams, so four rows.
        MyTeamActivity captainTeams = openMyTeam(2);
        captainTeams.findViewById(R.id.btn_team_add).performClick();
        CreateTeamActivity create = follow(captainTeams, CreateTeamActivity.class);
        RecyclerView badges = create.findViewById(R.id.rv_team_icon);
        // Waits for both icon entries to load before submitting.
        TestSignIn.await(() -> badges.getAdapter() != null && badges.getAdapter().getItemCount() == 2);

        // no name: refused on the screen
        create.findViewById(R.id.btn_create_commit).performClick();
        // The toast carries a custom view, so its text is read from tv_toast_content rather than
        // from getTextOfLatestToast.
        TextView hint = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast_content);
        assertEquals("请填写完整的战队信息哦", hint.getText().toString());
        // Still two stored teams: the screen refuses before sending anything.
        assertEquals(2, server.getEngine().records("teams").size());

        TestSignIn.onPhoneScreen(create, R.id.et_team_name, R.id.et_team_info);
        ((EditText) create.findViewById(R.id.et_team_name)).setText("星火战队");
        ((EditText) create.findViewById(R.id.et_team_info)).setText("每晚九点训练");
        create.findViewById(R.id.btn_create_commit).performClick();
        TestSignIn.await(create::isFinishing);
        List<JsonObject> teams = server.getEngine().records("teams");
        assertEquals(3, teams.size());
        // The new team is the third record; its id is matched against the application later.
        JsonObject created = teams.get(2);
        assertEquals("10001", created.get("captainId").getAsString());
        // Confirms the captain's list grew to three teams, which is five rows.
        openMyTeam(3);

        // another user (a member of t1, which his teams list) finds it and applies
        TestSignIn.signIn(server, "13900000002");
        // The second user belongs to one team, so three rows.
        MyTeamActivity myTeam = openMyTeam(1);
        myTeam.findViewById(R.id.btn_team_search).performClick();
        TeamSearchActivity search = follow(myTeam, TeamSearchActivity.class);
        EditText input = search.findViewById(R.id.et_team_search);
        TestSignIn.onPhoneScreen(search, input);
        input.setText("星火战队");
        // Calling onEditorAction with IME_ACTION_SEARCH runs the search as the keyboard's search
        // key would.
        search.onEditorAction(input, EditorInfo.IME_ACTION_SEARCH, null);
        RecyclerView results = search.findViewById(R.id.rl_base_list);
        TestSignIn.await(() -> results.getAdapter().getItemCount() == 1);
        // Layout gives the result row a view holder so it can be clicked.
        results.measure(0, 0);
        results.layout(0, 0, 1080, 2000);
        results.findViewHolderForAdapterPosition(0).itemView.performClick();

        TeamIndexActivity index = follow(search, TeamIndexActivity.class);
        TextView name = index.findViewById(R.id.tv_team_name);
        // The page loads asynchronously, so the test polls the name before reading the brief and
        // the operate label.
        TestSignIn.await(() -> "星火战队".equals(name.getText().toString()));
        assertEquals("战队简介：每晚九点训练", ((TextView) index.findViewById(R.id.tv_team_info)).getText().toString());
        TextView operate = index.findViewById(R.id.btn_team_operate);
        // A non-member is offered the apply action, not the chat.
        assertEquals("申请加入战队", operate.getText().toString());
        operate.performClick();

        TeamInputInfoActivity apply = follow(index, TeamInputInfoActivity.class);
        ((EditText) apply.findViewById(R.id.edit_content_brief)).setText("打野位，想一起打比赛");
        apply.findViewById(R.id.btn_save_brief).performClick();
        // The toast is only checked once the screen has finished after a successful submit.
        TestSignIn.await(apply::isFinishing);
        assertEquals("申请已提交，请等待队长审核", ShadowToast.getTextOfLatestToast());

        List<JsonObject> applies = server.getEngine().records("teamApplies");
        // Exactly one application, tied to the created team, the second user and the typed text.
        assertEquals(1, applies.size());
        assertEquals(created.get("id").getAsString(), applies.get(0).get("teamId").getAsString());
        assertEquals("10002", applies.get(0).get("userId").getAsString());
        assertEquals("打野位，想一起打比赛", applies.get(0).get("description").getAsString());

        // the captain opens it from his notices and agrees
        TestSignIn.signIn(server, "13800000001");
        // Returns the newest notice's intent for this team without building its screen, so its
        // target and extra can be checked first.
        Intent handleIntent = TestSignIn.openNewestNotice("星火战队");
        assertEquals(TeamApplyActivity.class.getName(), handleIntent.getComponent().getClassName());
        // The handling screen receives the application's id in the "id" extra.
        assertEquals(applies.get(0).get("id").getAsString(), handleIntent.getStringExtra("id"));
        TeamApplyActivity handle = Robolectric.buildActivity(TeamApplyActivity.class, handleIntent).setup().get();
        TextView applicant = handle.findViewById(R.id.tv_apply_name);
        // The applicant's name loads asynchronously; it is polled before the other fields are
        // read.
        TestSignIn.await(() -> NICKNAME_2.equals(applicant.getText().toString()));
        assertEquals("打野位，想一起打比赛", ((TextView) handle.findViewById(R.id.tv_apply_info)).getText().toString());
        assertEquals(NICKNAME_2 + "申请加入星火战队", ((TextView) handle.findViewById(R.id.tv_apply_tips)).getText().toString());
        handle.findViewById(R.id.btn_apply_agree).performClick();
        TestSignIn.await(handle::isFinishing);
        // Status "1" is what an agreed application stores.
        assertEquals("1", server.getEngine().records("teamApplies").get(0).get("status").getAsString());
        // the notice stays: agreeing again is refused (the member list below stays at two)
        TeamApplyActivity twice = Robolectric.buildActivity(TeamApplyActivity.class, handleIntent).setup().get();
        // Same intent again: the notice still opens, and the agree is turned down with a toast.
        twice.findViewById(R.id.btn_apply_agree).performClick();
        TestSignIn.await(() -> "该申请已处理".equals(ShadowToast.getTextOfLatestToast()));

        // the applicant is now a member: the team page offers him its chat and its member list shows
        // the captain, then him
        TestSignIn.signIn(server, "13900000002");
        // Reuses the first team page's intent, so the same team now seen by a member.
        TeamIndexActivity again = Robolectric.buildActivity(TeamIndexActivity.class, index.getIntent()).setup().get();
        TextView chat = again.findViewById(R.id.btn_team_operate);
        TestSignIn.await(() -> "进入战队群聊".contentEquals(chat.getText()));
        // A one-element array lets the polling lambda store the list it finds, since captured
        // locals must be effectively final.
        RecyclerView[] members = new RecyclerView[1];
        // Page 0 of the pager and its adapter appear only after loading, so all three are polled
        // together until two members are present.
        TestSignIn.await(() -> (members[0] = TestSignIn.list(again.findViewById(R.id.vp_team_index), 0)) != null
                && members[0].getAdapter() != null && members[0].getAdapter().getItemCount() == 2);
        TestSignIn.layout(members[0]);
        assertEquals("林小夏", ((TextView) members[0].findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_member_name)).getText().toString());
        // The captain comes first, then the new member.
        assertEquals(NICKNAME_2, ((TextView) members[0].findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.tv_member_name)).getText().toString());
    }
}
