package com.garlazo.kgc.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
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

import java.util.List;

import backend.BackendServer;
import backend.TestSignIn;

/** 5.7: a partner's games show their review state; editing the self-introduction files a change request. */
@RunWith(RobolectricTestRunner.class)
public class MySparringActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSignIn.startServer();
        TestSignIn.signIn(server, "13900000002");
    }

    @After
    public void tearDown() {
        TestSignIn.stopServer(server);
    }

    @Test
    public void aPartnerFilesAnIntroductionChange() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MySparringActivity.start(app);
        MySparringActivity mine = Robolectric.buildActivity(MySparringActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView games = mine.findViewById(R.id.rl_base_list);
        TestSignIn.await(() -> games.getAdapter().getItemCount() == 2);
        assertEquals(2, games.getAdapter().getItemCount());
        games.measure(0, 0);
        games.layout(0, 0, 1080, 1920);
        games.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent modifyIntent = shadowOf(mine).getNextStartedActivity();
        assertEquals(ModifySparringActivity.class.getName(), modifyIntent.getComponent().getClassName());
        assertEquals(2, modifyIntent.getIntExtra("status", 0));

        ModifySparringActivity modify = Robolectric.buildActivity(ModifySparringActivity.class, modifyIntent).setup().get();
        EditText intro = modify.findViewById(R.id.edit_self_intro);
        TestSignIn.await(() -> "国服打野，带你上分".contentEquals(intro.getText()));
        assertEquals("提交资料修改申请", ((TextView) modify.findViewById(R.id.btn_confirm)).getText().toString());
        intro.setText("国服打野，周末全天在线");
        modify.findViewById(R.id.btn_confirm).performClick();

        TestSignIn.await(modify::isFinishing);
        List<JsonObject> applications = server.getEngine().records("sparringApplications");
        assertEquals(1, applications.size());
        assertEquals("国服打野，周末全天在线", applications.get(0).get("selfIntroduction").getAsString());
        assertEquals("10002", applications.get(0).get("userId").getAsString());
        assertEquals("the live profile waits for review", "国服打野，带你上分",
                server.getEngine().records("sparrings").get(0).get("selfIntroduction").getAsString());
    }
}
