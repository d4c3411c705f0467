/*
 * Drives the competition sign-up flow end to end under Robolectric against a local BackendServer
 * that is started, and signed in as 13800000001, before every test. Each test seeds records with
 * TestSignIn.put and opens an activity from an Intent. It then walks the chain detail,
 * SelectTeamActivity, two SelectMemberActivity screens, CompetitionPayActivity and
 * JoinedCompetitionActivity, pulling each started Intent with follow and building its target.
 * Results are checked both on views and on the server engine's record lists (competitionEntries,
 * jointTeamUsers, wallets, walletDetails). Asynchronous loads are waited on with TestSignIn.await,
 * and RecyclerViews are laid out by hand before their rows are read.
 */
package com.garlazo.kgc.ui.activity.competition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlazo.kgc.R;
import com.garlazo.kgc.ui.activity.team.CreateTeamActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import backend.BackendServer;
import backend.TestSignIn;

/**
 * 7.2, 7.3: a competition taking sign-ups for a fee is signed up for from its detail, opened from Main by a notice: the
 * rules are agreed, a team is chosen (confirming with none chosen is refused), five starters of the team's members and
 * no substitutes are picked, the C-coin payment of a non-member with no coins is refused, and with the coins given
 * the team's entry reaches the backend, paid once, and 我的赛事 lists it
 * (and the team page's competitions tab, with the competition's game);
 * a team's unpaid sign-up to a paid competition keeps none of its members out: made again with coins, it is joined in
 * its place; a competition's joined teams open with their members. A user who captains no team is offered to create
 * one, which the team choice then lists and signs up with. A joined user's detail (the captain's or a chosen member's) opens the competition's
 * group chat; another user's shows the sign-up bottom, and neither bottom before the answers. A member already in another entry can't be picked.
 */
@RunWith(RobolectricTestRunner.class)
public class CompetitionDetailActivityTest {

    /**
     * Created in setUp and stopped in tearDown for every test, so records one test puts are not
     * seen by the next.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // With the Choreographer paused, frames are not run on their own, so a RecyclerView binds
        // no rows until it is measured and laid out by hand. That is why rows are only read after
        // laidOut or TestSignIn.layout; findViewHolderForAdapterPosition returns null for rows
        // that are not laid out.
        ShadowChoreographer.setPaused(true);
        server = TestSignIn.startServer();
        // Tests that need another user call signIn again partway through.
        TestSignIn.signIn(server, "13800000001");
    }

    @After
    public void tearDown() {
        // Runs in @After, so the server is stopped even when an assertion fails.
        TestSignIn.stopServer(server);
    }

    /**
     * Consumes the next Intent the activity started and fails if there is none or if it names
     * another class. It then runs the target through setup with that same Intent, so the extras
     * carry over. Because getNextStartedActivity removes the Intent, two follow calls on one
     * activity expect two starts.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("started " + type.getSimpleName(), next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static RecyclerView laidOut(RecyclerView list) {
        // Zero is an UNSPECIFIED measure spec. Together with the fixed 1080x4000 layout this gives
        // the list room to bind its rows; without it the row lookups below return null and the
        // clicks throw.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    private static void confirmLatestDialog() {
        // Latest dialog only: a dialog shown after another replaces it here.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_ui_confirm).performClick();
        // Idling runs whatever the click posted, such as a started activity or the next dialog,
        // before the caller checks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void signsATeamUpForAPaidCompetition() throws Exception {
        // team t1's three seeded members and three more the test gives it; 10006 is already in another team's entry
        for (String id : new String[] {"10004", "10005", "10006"}) {
            // The three extra members bring t1 to six, which is the starter-list count awaited
            // below.
            TestSignIn.put(server, "teamMembers", "{\"teamId\": \"t1\", \"dataUserId\": \"" + id
                    + "\", \"dataUserName\": \"队员" + id + "\", \"captainFlag\": \"0\"}");
        }
        TestSignIn.put(server, "competitionEntries", "{\"competitionId\": \"301\", \"teamId\": \"t9\", \"joined\": true}");
        // This jointTeamUsers record puts 10006 into t9's entry for 301, which is what marks the
        // last member row as 已报名该赛事 and keeps it from being picked.
        TestSignIn.put(server, "jointTeamUsers", "{\"competitionId\": \"301\", \"teamId\": \"t9\", \"userId\": \"10006\"}");
        // from Main, the newest notice, a competition's news (code 508), opens its detail
        TestSignIn.put(server, "notifies", "{\"id\": \"n508\", \"userId\": \"10001\", \"title\": \"赛事报名\", "
                + "\"content\": \"高校联赛秋季赛开始报名\", \"createTime\": \"2026-12-14T10:00:00\", \"readType\": 1, \"skipType\": 1, "
                + "\"skipContent\": \"508\", \"skipCode\": \"508\", \"skipParam\": \"{\\\"eventId\\\": \\\"301\\\"}\", "
                + "\"sendUserName\": \"官方小助手\", \"sendUserAvatar\": \"\", \"icon\": \"\", \"issueStatus\": 1}");
        // The assertion checks that the Intent Main starts for the notice targets the detail. The
        // name check below shows that the detail loads the competition named in skipParam.
        Intent open = TestSignIn.openNewestNotice("赛事报名");
        assertEquals(CompetitionDetailActivity.class.getName(), open.getComponent().getClassName());
        CompetitionDetailActivity detail = Robolectric.buildActivity(CompetitionDetailActivity.class, open).setup().get();
        TextView name = detail.findViewById(R.id.tv_detail_competition_name);
        // The detail fills its views after a network answer, so reading them straight after setup
        // would see empty text.
        TestSignIn.await(() -> name.getText().toString().contains("高校联赛秋季赛"));
        assertEquals("单败淘汰，BO3", ((TextView) detail.findViewById(R.id.tv_detail_rule)).getText().toString());
        assertEquals("区服\n艾欧尼亚", ((TextView) detail.findViewById(R.id.tv_detail_game_area)).getText().toString());
        TestSignIn.settle();
        TestSignIn.onPhoneScreen(detail, R.id.btn_bottom_join_state_no_group);
        assertEquals("(￥30.00/战队)", ((TextView) detail.findViewById(R.id.btn_bottom_join_state_no_group)).getText().toString());

        // sign up: the rules dialog, then the team choice
        detail.findViewById(R.id.btn_bottom_join_state_no_group).performClick();
        // Lets the rules dialog show so that confirmLatestDialog finds it.
        shadowOf(Looper.getMainLooper()).idle();
        confirmLatestDialog();
        SelectTeamActivity selectTeam = follow(detail, SelectTeamActivity.class);
        RecyclerView teams = selectTeam.findViewById(R.id.rl_base_list);
        TestSignIn.await(() -> teams.getAdapter() != null && teams.getAdapter().getItemCount() == 2);

        // no team chosen: refused
        selectTeam.findViewById(R.id.btn_select_confirm).performClick();
        assertEquals("您还未选择战队", ShadowToast.getTextOfLatestToast());
        // peekNextStartedActivity checks without consuming, so it proves only that nothing was
        // started by the refused confirm.
        assertTrue(shadowOf(selectTeam).peekNextStartedActivity() == null);

        // Row 0 is the team whose entry is checked as t1 below.
        laidOut(teams).findViewHolderForAdapterPosition(0).itemView.performClick();
        selectTeam.findViewById(R.id.btn_select_confirm).performClick();
        SelectMemberActivity starters = follow(selectTeam, SelectMemberActivity.class);
        RecyclerView members = starters.findViewById(R.id.rl_base_list);
        TestSignIn.await(() -> members.getAdapter() != null && members.getAdapter().getItemCount() == 6);
        TestSignIn.onPhoneScreen(starters, R.id.rl_base_list, R.id.btn_select_confirm);
        laidOut(members);
        assertEquals("阿杰", ((TextView) members.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.tv_joint_select_name)).getText().toString());
        // Row 5 carries the marker seeded through t9's entry above.
        assertEquals("已报名该赛事", ((TextView) members.findViewHolderForAdapterPosition(5).itemView
                .findViewById(R.id.tv_joint_select_role)).getText().toString());
        // 10006 can't be picked: five starters, not six
        for (int position = 1; position <= 5; position++) {
            members.findViewHolderForAdapterPosition(position).itemView.performClick();
        }
        starters.findViewById(R.id.btn_select_confirm).performClick();

        // substitutes: none
        SelectMemberActivity substitutes = follow(starters, SelectMemberActivity.class);
        RecyclerView rest = substitutes.findViewById(R.id.rl_base_list);
        TestSignIn.await(() -> rest.getAdapter() != null && rest.getAdapter().getItemCount() == 1);
        // Confirming with no row picked leaves the entry without substitutes, which the five
        // jointTeamUsers count below confirms.
        substitutes.findViewById(R.id.btn_select_confirm).performClick();

        CompetitionPayActivity pay = follow(substitutes, CompetitionPayActivity.class);
        TextView price = pay.findViewById(R.id.tv_competition_price);
        TestSignIn.await(() -> "￥30.00/战队".equals(price.getText().toString()));
        assertEquals("共计：￥30.00", ((TextView) pay.findViewById(R.id.tv_total_money)).getText().toString());
        assertEquals("微信支付", ((TextView) ((ViewGroup) pay.findViewById(R.id.sb_wechat)).getChildAt(0)).getText().toString());
        // The dialog views are not shown until payment is tried.
        assertFalse(pay.findViewById(R.id.tv_ui_confirm).isShown() || pay.findViewById(R.id.tv_message_message).isShown());
        // a non-member with no coins: refused, the dialog sends him to top up
        TestSignIn.onPhoneScreen(pay, R.id.btn_pay_confirm);
        pay.findViewById(R.id.btn_pay_confirm).performClick();
        // Idling lets the confirm dialog show before it is confirmed.
        shadowOf(Looper.getMainLooper()).idle();
        confirmLatestDialog();
        // The dialog is looked up again on every poll because the balance message comes in a new
        // dialog that replaces the confirm one.
        TestSignIn.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_message_message) != null
                && "你的账户余额不足\n快去充值吧！".contentEquals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message_message)).getText()));
        // A refused payment writes no entry for t1 at all, not even an unpaid one.
        assertTrue("no entry", server.getEngine().records("competitionEntries").stream().noneMatch(e -> "t1".equals(e.get("teamId").getAsString())));
        // Cancelling closes only the dialog, so the coin payment below runs on the same pay
        // screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ui_cancel).performClick();
        // with the test's own 30 coins: paid once
        TestSignIn.payWithCoins(server, pay, "10001", 30);
        TestSignIn.await(pay::isFinishing);
        // The pay screen finishes and its last start is JoinedCompetitionActivity.
        follow(pay, JoinedCompetitionActivity.class);

        List<JsonObject> entries = new java.util.ArrayList<>();
        for (JsonObject record : server.getEngine().records("competitionEntries")) {
            // Filtering by team skips t9's seeded entry, so a count of 1 shows that t1 was written
            // once across the refused and the paid attempts.
            if ("t1".equals(record.get("teamId").getAsString())) {
                entries.add(record);
            }
        }
        assertEquals(1, entries.size());
        JsonObject entry = entries.get(0);
        assertEquals("301", entry.get("competitionId").getAsString());
        assertEquals("t1", entry.get("teamId").getAsString());
        // Compared as sets, so the order of the comma-joined userIds does not matter.
        assertEquals(new HashSet<>(Arrays.asList("10001", "10002", "10003", "10004", "10005")),
                new HashSet<>(Arrays.asList(entry.get("userIds").getAsString().split(","))));
        assertEquals("paid with coins", 1, entry.get("payStatus").getAsInt());
        assertEquals("30.00", entry.get("payPrice").getAsString());
        assertEquals("0", server.getEngine().records("wallets").get(0).get("money").getAsString());
        // One wallet detail record means the fee was charged once.
        assertEquals("paid once", 1, server.getEngine().records("walletDetails").size());
        // Five records for t1, matching the five starters with no substitutes.
        assertEquals("the chosen are the entry's members", 5, server.getEngine().records("jointTeamUsers").stream()
                .filter(u -> "t1".equals(u.get("teamId").getAsString())).count());
        assertTrue("joined", entry.get("joined").getAsBoolean());

        // 我的赛事 lists the new sign-up (the seeded unpaid one to 302 not), with its competition, team and the captain's cancel
        MyCompetitionActivity mine = Robolectric.buildActivity(MyCompetitionActivity.class).setup().get();
        RecyclerView signUps = mine.findViewById(R.id.rl_base_list);
        TestSignIn.await(() -> signUps.getAdapter() != null && signUps.getAdapter().getItemCount() == 1);
        // The list is laid out before its first row is read, because of the paused Choreographer.
        android.view.View row = laidOut(signUps).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("高校联赛秋季赛", ((TextView) row.findViewById(R.id.tv_my_competition_name)).getText().toString());
        assertEquals("夏日战队", ((TextView) row.findViewById(R.id.tv_my_competition_team_name)).getText().toString());
        assertEquals("队长", ((TextView) row.findViewById(R.id.tv_my_competition_flag)).getText().toString());
        // The cancel control is shown because the signed-in user is the team's captain (the 队长
        // flag above).
        assertEquals(android.view.View.VISIBLE, row.findViewById(R.id.tv_my_competition_cancel_joint).getVisibility());

        // the team page's competitions tab (赛事数据) shows it with its game
        com.garlazo.kgc.ui.activity.team.TeamIndexActivity team = Robolectric.buildActivity(com.garlazo.kgc.ui.activity.team.TeamIndexActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), com.garlazo.kgc.ui.activity.team.TeamIndexActivity.class)
                        .putExtra("id", "t1")).setup().get();
        RecyclerView tabs = team.findViewById(R.id.rv_team_index_tab);
        TestSignIn.layout(tabs);
        // Tab position 1 is the competitions tab.
        tabs.findViewHolderForAdapterPosition(1).itemView.performClick();
        // A one-element array lets the lambda store the list it finds, since a lambda may only
        // capture effectively final locals.
        RecyclerView[] joined = new RecyclerView[1];
        // The page's list is fetched again on every poll because page 1 of the pager may not exist
        // until the tab switch has been handled.
        TestSignIn.await(() -> (joined[0] = TestSignIn.list(team.findViewById(R.id.vp_team_index), 1)) != null
                && joined[0].getAdapter() != null && joined[0].getAdapter().getItemCount() == 1);
        TestSignIn.onPhoneScreen(team, joined[0]);
        assertEquals("英雄联盟", ((TextView) joined[0].findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_competition_game)).getText().toString());
    }

    @Test
    public void anUnpaidSignUpIsMadeAgainWithCoinsAndJoined() throws Exception {
        // t2's seeded sign-up to the paid competition 302 was never paid; the test gives t2 four more members
        for (String id : new String[] {"10002", "10003", "10004", "10005"}) {
            TestSignIn.put(server, "teamMembers", "{\"teamId\": \"t2\", \"dataUserId\": \"" + id
                    + "\", \"dataUserName\": \"队员" + id + "\", \"captainFlag\": \"0\"}");
        }
        // Opens the team choice directly for competition 302 with type 1, without the detail or
        // the rules dialog.
        Intent open = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SelectTeamActivity.class)
                .putExtra("id", "302").putExtra("type", 1);
        SelectTeamActivity selectTeam = Robolectric.buildActivity(SelectTeamActivity.class, open).setup().get();
        RecyclerView teams = selectTeam.findViewById(R.id.rl_base_list);
        TestSignIn.await(() -> teams.getAdapter() != null && teams.getAdapter().getItemCount() == 2);
        // Row 0 is marked 战队人数不足, so row 1, t2 with its added members, is the one chosen.
        assertEquals("战队人数不足", ((TextView) laidOut(teams).findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_joint_select_role)).getText().toString());
        teams.findViewHolderForAdapterPosition(1).itemView.performClick();
        selectTeam.findViewById(R.id.btn_select_confirm).performClick();

        // the unpaid sign-up's members (10001, 10002) are free: five starters
        SelectMemberActivity starters = follow(selectTeam, SelectMemberActivity.class);
        RecyclerView members = starters.findViewById(R.id.rl_base_list);
        TestSignIn.await(() -> members.getAdapter() != null && members.getAdapter().getItemCount() == 5);
        // As in the first test, row 0 counts without a click, so clicking rows 1 to 4 gives five
        // starters.
        for (int position = 1; position <= 4; position++) {
            laidOut(members).findViewHolderForAdapterPosition(position).itemView.performClick();
        }
        starters.findViewById(R.id.btn_select_confirm).performClick();
        SelectMemberActivity substitutes = follow(starters, SelectMemberActivity.class);
        substitutes.findViewById(R.id.btn_select_confirm).performClick();
        CompetitionPayActivity pay = follow(substitutes, CompetitionPayActivity.class);
        TextView total = pay.findViewById(R.id.tv_total_money);
        // Competition 302's fee is ￥50.00; the 50 coins given below match it, so the wallet ends
        // at 0.
        TestSignIn.await(() -> total.getText().toString().endsWith("￥50.00"));
        // Alipay ends unpaid (the stand-in): the failure the pay screen reports is kept on that sign-up
        pay.findViewById(R.id.sb_alipay).performClick();
        pay.findViewById(R.id.btn_pay_confirm).performClick();
        // The wait ends once an entry carries errorMes, so the coin payment starts only after the
        // failed attempt has been recorded.
        TestSignIn.await(() -> server.getEngine().records("competitionEntries").stream().anyMatch(e -> e.has("errorMes")));
        TestSignIn.payWithCoins(server, pay, "10001", 50);
        TestSignIn.await(pay::isFinishing);
        follow(pay, JoinedCompetitionActivity.class);

        List<JsonObject> entries = server.getEngine().records("competitionEntries");
        // Counting the whole table: after the seeded unpaid entry, the failed attempt and the paid
        // one, a single record remains.
        assertEquals("the unpaid sign-up replaced", 1, entries.size());
        assertEquals("302", entries.get(0).get("competitionId").getAsString());
        assertEquals(1, entries.get(0).get("payStatus").getAsInt());
        assertTrue("joined", entries.get(0).get("joined").getAsBoolean());
        assertEquals("0", server.getEngine().records("wallets").get(0).get("money").getAsString());
    }

    @Test
    public void aUserWithNoTeamIsOfferedToCreateOneWhichThenSignsUp() throws Exception {
        // A user who captains no team.
        TestSignIn.signIn(server, "13900000002");
        Intent open = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), CompetitionDetailActivity.class)
                .putExtra("id", "301");
        CompetitionDetailActivity detail = Robolectric.buildActivity(CompetitionDetailActivity.class, open).setup().get();
        TextView name = detail.findViewById(R.id.tv_detail_competition_name);
        TestSignIn.await(() -> name.getText().toString().contains("高校联赛秋季赛"));
        detail.findViewById(R.id.btn_bottom_join_state_no_group).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirms the rules dialog, which leads to the team choice.
        confirmLatestDialog();
        SelectTeamActivity selectTeam = follow(detail, SelectTeamActivity.class);

        // he captains no team: refused, and the dialog offers to create one
        TestSignIn.await(() -> {
            // The dialog may not exist yet while the team list loads, hence the null checks before
            // its message is read.
            Dialog latest = ShadowDialog.getLatestDialog();
            TextView message = latest == null ? null : latest.findViewById(R.id.tv_message_message);
            return message != null && latest.isShowing() && message.getText().toString().contains("你还没有属于自己的战队");
        });
        confirmLatestDialog();
        // Peeking keeps the Intent for follow, and the same Intent is needed later so that
        // receiveResult can match the result to that request.
        Intent createIntent = shadowOf(selectTeam).peekNextStartedActivity();
        CreateTeamActivity create = follow(selectTeam, CreateTeamActivity.class);
        ((android.widget.EditText) create.findViewById(R.id.et_team_name)).setText("星火战队");
        create.findViewById(R.id.btn_create_commit).performClick();
        TestSignIn.await(create::isFinishing);
        // the test gives the new team four members
        String teamId = server.getEngine().records("teams").get(2).get("id").getAsString();
        // The four put here plus the team's creator are the five members the starter list is
        // expected to show.
        for (String id : new String[] {"10001", "10003", "10004", "10005"}) {
            TestSignIn.put(server, "teamMembers", "{\"teamId\": \"" + teamId + "\", \"dataUserId\": \"" + id + "\", \"captainFlag\": \"0\"}");
        }

        // back on the team choice: the new team is listed and chosen, and 下一步 picks among its five members
        shadowOf(selectTeam).receiveResult(createIntent, Activity.RESULT_OK, null);
        RecyclerView teams = selectTeam.findViewById(R.id.rl_base_list);
        TestSignIn.await(() -> teams.getAdapter() != null && teams.getAdapter().getItemCount() == 1);
        android.view.View row = laidOut(teams).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("星火战队", ((TextView) row.findViewById(R.id.tv_joint_select_name)).getText().toString());
        row.performClick();
        selectTeam.findViewById(R.id.btn_select_confirm).performClick();
        SelectMemberActivity starters = follow(selectTeam, SelectMemberActivity.class);
        RecyclerView members = starters.findViewById(R.id.rl_base_list);
        TestSignIn.await(() -> members.getAdapter() != null && members.getAdapter().getItemCount() == 5);
    }

    @Test
    public void listsTheJoinedTeamsAndTheirMembers() throws Exception {
        // Competition 302 as the default user, whose seeded sign-up here is left unpaid.
        Intent open = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), CompetitionDetailActivity.class)
                .putExtra("id", "302");
        CompetitionDetailActivity detail = Robolectric.buildActivity(CompetitionDetailActivity.class, open).setup().get();
        TextView count = detail.findViewById(R.id.tv_joint_team_num);
        // Waiting for the joined-team count shows that the detail answer has arrived before the
        // bottoms are compared.
        TestSignIn.await(() -> "1支".contentEquals(count.getText()));
        TestSignIn.sharesFromTitleBar(detail, "赛事详情");
        // the bottom shows one join state; the other state's buttons hide with their container
        android.view.View joined = detail.findViewById(R.id.layout_detail_bottom);
        android.view.View notJoined = detail.findViewById(R.id.layout_detail_bottom_no_group);
        // Exactly one of the two bottom containers is shown: the inequality is true only when one
        // is shown and the other is not.
        TestSignIn.await(() -> joined.isShown() != notJoined.isShown());
        // isShown is true only when every ancestor is visible, so each button's state must follow
        // its container's.
        assertEquals(joined.isShown(), detail.findViewById(R.id.btn_bottom_join_state).isShown());
        assertEquals(joined.isShown(), detail.findViewById(R.id.layout_competition_group).isShown());
        assertEquals(notJoined.isShown(), detail.findViewById(R.id.btn_bottom_join_state_no_group).isShown());
        // a started type-1 competition: no podium, no own state
        assertFalse(detail.findViewById(R.id.layout_detail_result).isShown() || detail.findViewById(R.id.tv_mine_competition_state).isShown());
        detail.findViewById(R.id.layout_detail_joint_team).performClick();
        JointTeamActivity joint = follow(detail, JointTeamActivity.class);
        RecyclerView teams = joint.findViewById(R.id.rl_base_list);
        TestSignIn.await(() -> teams.getAdapter().getItemCount() == 1);
        // Tapping the team row expands it: the count goes from 1 to 3, the team row followed by
        // its member rows.
        laidOut(teams).findViewHolderForAdapterPosition(0).itemView.performClick();
        TestSignIn.await(() -> teams.getAdapter().getItemCount() == 3);
        laidOut(teams);
        assertEquals("晨星战队", ((TextView) teams.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_joint_parent_name)).getText().toString());
        assertEquals("阿杰", ((TextView) teams.findViewHolderForAdapterPosition(2).itemView
                .findViewById(R.id.tv_joint_child_name)).getText().toString());
    }

    @Test
    public void aJoinedUserGetsTheGroupChatAndAnotherTheSignUp() throws Exception {
        // Marks the seeded entry to 302 as paid, so the signed-in user counts as joined.
        TestSignIn.payCompetitionEntry(server);
        Intent open = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), CompetitionDetailActivity.class)
                .putExtra("id", "302");
        CompetitionDetailActivity joined = Robolectric.buildActivity(CompetitionDetailActivity.class, open).setup().get();
        // The joined bottom becomes VISIBLE only after the detail loads.
        TestSignIn.await(() -> joined.findViewById(R.id.layout_detail_bottom).getVisibility() == android.view.View.VISIBLE);
        assertEquals(android.view.View.GONE, joined.findViewById(R.id.layout_detail_bottom_no_group).getVisibility());
        RecyclerView jointTeams = joined.findViewById(R.id.rv_joint_team);
        TestSignIn.await(() -> jointTeams.getAdapter().getItemCount() > 0);
        TestSignIn.onPhoneScreen(joined, R.id.btn_bottom_join_state, R.id.layout_competition_group, R.id.rv_joint_team);
        joined.findViewById(R.id.layout_competition_group).performClick();
        // The click starts the chat after an asynchronous step, so the test waits for a started
        // Intent before taking it.
        TestSignIn.await(() -> shadowOf(joined).peekNextStartedActivity() != null);
        Intent chat = shadowOf(joined).getNextStartedActivity();
        assertEquals(com.garlazo.kgc.ui.activity.chat.ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat id is "group" followed by the competition id, here 302.
        assertEquals("group302", ((com.garlazo.kgc.other.im.modules.chat.base.ChatInfo) chat.getSerializableExtra("chat_info")).getId());
        com.garlazo.kgc.ui.activity.chat.ChatActivity room = Robolectric.buildActivity(
                com.garlazo.kgc.ui.activity.chat.ChatActivity.class, chat).setup().get();
        // The chat's title bar shows the competition's name.
        assertEquals("城市挑战赛", ((com.garlazo.kgc.other.im.modules.chat.ChatLayout) room.findViewById(R.id.chat_layout))
                .getTitleBar().getMiddleTitle().getText().toString());

        // 阿杰, the entry's substitute, has joined too; Momo has not signed up: the sign-up bottom, no refusal
        TestSignIn.signIn(server, "13900000002");
        CompetitionDetailActivity member = Robolectric.buildActivity(CompetitionDetailActivity.class, open).setup().get();
        TestSignIn.await(() -> member.findViewById(R.id.layout_detail_bottom).getVisibility() == android.view.View.VISIBLE);
        // A user who has not signed up for 302.
        TestSignIn.signIn(server, "13700000003");
        // before the answers neither bottom shows (their buttons need the detail)
        org.robolectric.android.controller.ActivityController<CompetitionDetailActivity> opening =
                Robolectric.buildActivity(CompetitionDetailActivity.class, open).create();
        assertEquals(android.view.View.GONE, opening.get().findViewById(R.id.layout_detail_bottom).getVisibility());
        assertEquals(android.view.View.GONE, opening.get().findViewById(R.id.layout_detail_bottom_no_group).getVisibility());
        // The rest of the lifecycle is run on the same controller, and the detail then loads and
        // shows the sign-up bottom.
        CompetitionDetailActivity other = opening.start().postCreate(null).resume().visible().get();
        TestSignIn.await(() -> other.findViewById(R.id.layout_detail_bottom_no_group).getVisibility() == android.view.View.VISIBLE);
        assertEquals(android.view.View.GONE, other.findViewById(R.id.layout_detail_bottom).getVisibility());
        // Passes either when no toast was shown or when the latest one does not say 尚未报名.
        assertTrue(ShadowToast.getTextOfLatestToast() == null || !ShadowToast.getTextOfLatestToast().contains("尚未报名"));
    }
}
