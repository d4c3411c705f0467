/*
 * Takes one team through a member leaving and then the captain running it, on a backend started
 * with no one signed in; the test signs in as each role itself. openSettings builds the settings
 * screen directly and waits for its operate label, which differs by role. follow starts the next
 * screen, confirm approves a dialog, and members reads the stored member ids in record order.
 * Dissolving comes last because it deletes the team record that the earlier steps still read.
 */
package com.garlazo.kgc.ui.activity.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlazo.kgc.R;
import com.garlazo.kgc.other.im.IMKit;
import com.garlazo.kgc.other.im.modules.chat.base.ChatInfo;
import com.garlazo.kgc.ui.activity.chat.ChatActivity;
import com.garlazo.kgc.ui.activity.notify.NotifyTeamActivity;
import com.garlazo.kgc.utils.helpers.ConfigHelper;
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
import java.util.stream.Collectors;

import backend.BackendServer;
import backend.TestSignIn;

/**
 * 7.5: a member quits the team from its settings; the captain finds the team among the team chats,
 * lists and kicks out members, edits the brief and dissolves the team.
 */
@RunWith(RobolectricTestRunner.class)
public class TeamSettingActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // No sign-in here: the test signs in as the member first, then as the captain.
        server = TestSignIn.startServer();
    }

    @After
    public void tearDown() {
        TestSignIn.stopServer(server);
    }

    /** The settings screen as the team chat's title bar opens it (ChatFragment). */
    private static TeamSettingActivity openSettings(String teamId, String operate) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeamSettingActivity.class).putExtra("id", teamId);
        TeamSettingActivity settings = Robolectric.buildActivity(TeamSettingActivity.class, intent).setup().get();
        TextView button = settings.findViewById(R.id.btn_operate);
        // The label loads asynchronously and shows which role the screen sees, so waiting on it
        // also waits for the load.
        TestSignIn.await(() -> operate.equals(button.getText().toString()));
        return settings;
    }

    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("started " + type.getSimpleName(), next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /**
     * Idling the main looper runs the posted dialog show first; otherwise getLatestDialog could
     * return an earlier dialog or none.
     */
    private static void confirm() {
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ui_confirm).performClick();
    }

    /**
     * Member ids in stored order, so list comparisons depend on record order.
     */
    private List<String> members(String teamId) {
        return server.getEngine().records("teamMembers").stream()
                .filter(m -> teamId.equals(m.get("teamId").getAsString()))
                .map(m -> m.get("dataUserId").getAsString()).collect(Collectors.toList());
    }

    @Test
    public void captainRunsTheTeam() throws Exception {
        // a member leaves: no brief or invite entries for him, only quitting
        TestSignIn.signIn(server, "13900000002");
        TeamSettingActivity memberSettings = openSettings("t1", "退出战队");
        assertEquals(View.GONE, memberSettings.findViewById(R.id.setting_team_invite).getVisibility());
        assertEquals(View.GONE, memberSettings.findViewById(R.id.setting_team_brief).getVisibility());
        memberSettings.findViewById(R.id.btn_operate).performClick();
        confirm();
        TestSignIn.await(memberSettings::isFinishing);
        // Only the leaving member is gone; the other two keep their order.
        assertEquals(List.of("10001", "10003"), members("t1"));

        // the captain has written in the team chat, so the team is among his team chats
        TestSignIn.signIn(server, "13800000001");
        IMKit.init(RuntimeEnvironment.getApplication(), 0, new ConfigHelper().getConfigs());
        ChatInfo info = new ChatInfo();
        info.setType(2);
        info.setId("t1");
        info.setChatName("夏日战队");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("chat_info", info)).setup().get();
        ((EditText) chat.findViewById(R.id.chat_message_input)).setText("今晚九点训练");
        // Idling runs whatever the send posted to the main looper before the team chat list is
        // loaded.
        chat.findViewById(R.id.chat_send_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        NotifyTeamActivity teamChats = Robolectric.buildActivity(NotifyTeamActivity.class).setup().get();
        RecyclerView chats = teamChats.findViewById(R.id.rl_base_list);
        // onRefresh is called directly to load the list instead of waiting for a pull gesture.
        teamChats.onRefresh(teamChats.findViewById(R.id.rl_refresh_layout));
        TestSignIn.await(() -> chats.getAdapter().getItemCount() == 1);
        TestSignIn.layout(chats);
        View row = chats.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("夏日战队", ((TextView) row.findViewById(R.id.tv_team_name)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_captain_flag).getVisibility());
        row.performClick();
        // The started chat intent carries the ChatInfo as a serializable extra; its id drives the
        // settings screen below.
        ChatInfo opened = (ChatInfo) shadowOf(teamChats).getNextStartedActivity().getSerializableExtra("chat_info");
        assertEquals("t1", opened.getId());
        // the screen never takes its unread watcher back: a later test's IM update would reach it
        com.garlazo.kgc.other.im.modules.conversation.ConversationManagerKit.getInstance().removeUnreadWatcher(teamChats);

        // The same screen now shows the captain's dissolve label.
        TeamSettingActivity settings = openSettings(opened.getId(), "解散战队");
        assertEquals(View.VISIBLE, settings.findViewById(R.id.setting_team_invite).getVisibility());
        // The captain sees the invite entry but no report entry.
        assertEquals(View.GONE, settings.findViewById(R.id.setting_team_report).getVisibility());

        // members: listed, one kicked out
        settings.findViewById(R.id.setting_team_member).performClick();
        TeamMemberListActivity memberList = follow(settings, TeamMemberListActivity.class);
        RecyclerView rows = memberList.findViewById(R.id.rl_base_list);
        // Two members remain after the earlier quit.
        TestSignIn.await(() -> rows.getAdapter().getItemCount() == 2);
        memberList.getTitleBar().getRightView().performClick();
        // The right title switches to the done label, which is how edit mode shows.
        assertEquals("完成", memberList.getTitleBar().getRightTitle().toString());
        TestSignIn.layout(rows);
        View captainRow = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("林小夏", ((TextView) captainRow.findViewById(R.id.tv_member_name)).getText().toString());
        // The captain's own row has no kick button.
        assertEquals(View.GONE, captainRow.findViewById(R.id.btn_kick_out).getVisibility());
        View memberRow = rows.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Momo", ((TextView) memberRow.findViewById(R.id.tv_member_name)).getText().toString());
        memberRow.findViewById(R.id.btn_kick_out).performClick();
        confirm();
        // The row disappears only after the backend answers; the stored members are then checked
        // too.
        TestSignIn.await(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals(List.of("10001"), members("t1"));

        // the brief
        settings.findViewById(R.id.setting_team_brief).performClick();
        TeamInputInfoActivity brief = follow(settings, TeamInputInfoActivity.class);
        EditText briefText = brief.findViewById(R.id.edit_content_brief);
        // The editor opens filled with the stored brief.
        assertEquals("周末固定开黑", briefText.getText().toString());
        TestSignIn.onPhoneScreen(brief, briefText);
        briefText.setText("周末固定开黑，欢迎新人");
        brief.findViewById(R.id.btn_save_brief).performClick();
        TestSignIn.await(brief::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // t1 is the first stored team record, and the new brief is saved under "brief".
        JsonObject team = server.getEngine().records("teams").get(0);
        assertEquals("周末固定开黑，欢迎新人", team.get("brief").getAsString());

        // dissolved
        settings.findViewById(R.id.btn_operate).performClick();
        confirm();
        TestSignIn.await(settings::isFinishing);
        // Passes only when no stored record still has id t1.
        assertFalse(server.getEngine().records("teams").stream().anyMatch(t -> "t1".equals(t.get("id").getAsString())));
    }
}
