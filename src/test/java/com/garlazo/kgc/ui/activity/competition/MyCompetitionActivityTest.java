package com.garlazo.kgc.ui.activity.competition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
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
 * 7.4: my competitions lists the captain's sign-up and the competition groups list its group;
 * cancelling the sign-up removes it from the backend and the list.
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
    public void listsASignUpAndCancelsIt() throws Exception {
        MyCompetitionActivity activity = Robolectric.buildActivity(MyCompetitionActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rl_base_list);
        TestSignIn.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("城市挑战赛", ((TextView) row.findViewById(R.id.tv_my_competition_name)).getText().toString());
        assertEquals("报名中", ((TextView) row.findViewById(R.id.tv_my_competition_status)).getText().toString());

        // the sign-up's competition group, with its last message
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

        row.findViewById(R.id.tv_my_competition_cancel_joint).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_ui_confirm).performClick();
        TestSignIn.await(() -> activity.getStatusLayout().isShow());

        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(server.getEngine().records("competitionEntries").isEmpty());
        assertTrue("its chosen members are free again", server.getEngine().records("jointTeamUsers").isEmpty());
    }
}
