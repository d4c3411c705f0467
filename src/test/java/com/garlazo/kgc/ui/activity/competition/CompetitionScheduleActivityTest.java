/*
 * Tests the schedule screen of competition 302, reached through openSchedule, which pays the
 * signed-in user's seeded entry, opens the detail and follows its bottom button. One test clears
 * opponentTeamId on the user's schedule record to check that neither a result area nor an upload
 * shows. The other has the captain pick two image files, hands them back as the picker's result,
 * and checks the uploaded URLs on both teams' mySchedules records, the preview Intent, and that a
 * second signed-in user's upload is refused. Records are read and changed directly through the
 * server's engine.
 */
package com.garlazo.kgc.ui.activity.competition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlazo.kgc.R;
import com.garlazo.kgc.ui.activity.media.ImagePreviewActivity;
import com.garlazo.kgc.ui.activity.media.ImageSelectActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import backend.BackendServer;
import backend.TestSignIn;

/**
 * 7.3: a started competition's schedule (opened by the detail's bottom button) shows the rounds, both teams and their lineups; the captain uploads two screenshots of the
 * result, which reach the backend for both teams and show on the reloaded screen; tapping them
 * opens the preview on the two. A member the captain chose into the entry follows the same schedule, and may not upload.
 * Before an opponent is drawn no result area or upload shows.
 */
@RunWith(RobolectricTestRunner.class)
public class CompetitionScheduleActivityTest {

    /**
     * Started fresh before each test and stopped after it.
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

    /** The detail of the started competition 302, which the user has joined (and paid): its bottom button opens the schedule. */
    private CompetitionScheduleActivity openSchedule() throws Exception {
        // Runs on every call, including after the second test switches users.
        TestSignIn.payCompetitionEntry(server);
        Intent detailIntent = new Intent(RuntimeEnvironment.getApplication(), CompetitionDetailActivity.class).putExtra("id", "302");
        CompetitionDetailActivity detail = Robolectric.buildActivity(CompetitionDetailActivity.class, detailIntent).setup().get();
        View bottom = detail.findViewById(R.id.btn_bottom_join_state);
        TextView title = detail.findViewById(R.id.tv_detail_competition_name);
        // The bottom button shows only once the detail has loaded, so the test waits for it
        // together with the name before clicking.
        TestSignIn.await(() -> title.getText().toString().contains("城市挑战赛") && bottom.isShown());
        bottom.performClick();
        Intent open = shadowOf(detail).getNextStartedActivity();
        assertNotNull(open);
        assertEquals(CompetitionScheduleActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(CompetitionScheduleActivity.class, open).setup().get();
    }

    @Test
    public void withNoOpponentYetNoResultIsOffered() throws Exception {
        JsonObject mine = server.getEngine().records("mySchedules").get(0);
        mine.addProperty("opponentTeamId", "");
        // Changed and put back before the schedule opens, so the screen loads the record without
        // an opponent.
        server.getEngine().put("mySchedules", mine);
        CompetitionScheduleActivity schedule = openSchedule();
        TextView myName = schedule.findViewById(R.id.tv_competition_schedule_my_team_name);
        // Waiting for the team name first ensures the absence checks below run on a loaded screen
        // rather than an empty one.
        TestSignIn.await(() -> "晨星战队".contentEquals(myName.getText()));
        assertFalse(schedule.findViewById(R.id.btn_schedule_upload_result).isShown());
        assertFalse(schedule.findViewById(R.id.layout_competition_schedule_my).isShown());
    }

    @Test
    public void theCaptainUploadsTheResultScreenshots() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CompetitionScheduleActivity schedule = openSchedule();
        TextView rivalName = schedule.findViewById(R.id.tv_competition_schedule_rival_team_name);
        RecyclerView rounds = schedule.findViewById(R.id.rv_competition_schedule);
        RecyclerView myTeam = schedule.findViewById(R.id.rv_competition_schedule_my_team);
        TestSignIn.await(() -> "烈焰战队".equals(rivalName.getText().toString()) && rounds.getAdapter().getItemCount() == 2);
        assertEquals("晨星战队", ((TextView) schedule.findViewById(R.id.tv_competition_schedule_my_team_name)).getText().toString());
        assertEquals(1, myTeam.getAdapter().getItemCount());
        assertEquals("阿杰", ((TextView) schedule.findViewById(R.id.tv_schedule_my_sub_one_nickname)).getText().toString());
        assertEquals(View.VISIBLE, schedule.findViewById(R.id.tv_my_result_tips).getVisibility());
        assertTrue(schedule.findViewById(R.id.btn_schedule_upload_result).isShown());
        TestSignIn.onPhoneScreen(schedule, R.id.rv_competition_schedule, R.id.btn_schedule_upload_result, R.id.rv_competition_schedule_my_team,
                R.id.rv_competition_schedule_rival_team, R.id.btn_schedule_battle_group);

        // Granting the image permission before the click lets it go straight to
        // ImageSelectActivity for a result, which the next lines expect.
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        schedule.findViewById(R.id.btn_schedule_upload_result).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(schedule).getNextStartedActivityForResult();
        assertNotNull(picker);
        assertEquals(ImageSelectActivity.class.getName(), picker.intent.getComponent().getClassName());
        ArrayList<String> picked = new ArrayList<>();
        // Writes two small four-byte files into the cache so the returned paths point at files
        // that exist for the upload.
        for (String name : new String[]{"win1.jpg", "win2.jpg"}) {
            File image = new File(app.getCacheDir(), name);
            try (FileOutputStream out = new FileOutputStream(image)) {
                out.write(new byte[]{1, 2, 3, 4});
            }
            picked.add(image.getPath());
        }
        // Hands the two paths back under imageList, as the picker's result for the request that
        // was just started.
        shadowOf(schedule).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("imageList", picked));

        // The hint turns GONE once the reloaded schedule has a result.
        TestSignIn.await(() -> schedule.findViewById(R.id.tv_my_result_tips).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, schedule.findViewById(R.id.iv_competition_schedule_my_result).getVisibility());
        JsonObject mine = server.getEngine().records("mySchedules").get(0);
        JsonObject rival = server.getEngine().records("mySchedules").get(1);
        // The own team's record holds the two URLs joined with a comma, each on the test server.
        String[] urls = mine.get("myTeamResult").getAsString().split(",");
        assertEquals(2, urls.length);
        assertTrue(urls[0], urls[0].startsWith(server.getBaseUrl()));
        // The same string appears as the opponent's result on the rival team's record, so both
        // teams see one upload.
        assertEquals(mine.get("myTeamResult").getAsString(), rival.get("opponentTeamResult").getAsString());

        schedule.findViewById(R.id.layout_competition_schedule_my).performClick();
        Intent preview = shadowOf(schedule).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview gets the same URLs in the same order, and its indicator starts at 1/2.
        assertEquals(Arrays.asList(urls), preview.getStringArrayListExtra("imageList"));
        ImagePreviewActivity shown = Robolectric.buildActivity(ImagePreviewActivity.class, preview).setup().get();
        assertEquals("1/2", ((TextView) shown.findViewById(R.id.tv_image_preview_indicator)).getText().toString());

        // 阿杰, the entry's substitute, follows it: both teams and the captain's screenshots; the upload is the captain's
        TestSignIn.signIn(server, "13900000002");
        CompetitionScheduleActivity member = openSchedule();
        TextView memberRival = member.findViewById(R.id.tv_competition_schedule_rival_team_name);
        TestSignIn.await(() -> "烈焰战队".contentEquals(memberRival.getText())
                && member.findViewById(R.id.tv_my_result_tips).getVisibility() == View.GONE);
        assertEquals("晨星战队", ((TextView) member.findViewById(R.id.tv_competition_schedule_my_team_name)).getText().toString());
        member.findViewById(R.id.btn_schedule_upload_result).performClick();
        // The click only shows this toast and does not start the picker.
        assertEquals("只有队长才能上传截图", ShadowToast.getTextOfLatestToast());
    }
}
