package com.garlazo.kgc.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.garlazo.kgc.R;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import backend.TestSignIn;

/** 8.2: an anchor's profile (opened with the id a home-search people row passes) shows them; following reaches the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PersonInfoActivityTest {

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

    private static String text(PersonInfoActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private JsonObject anchor() {
        return server.getEngine().records("anchors").stream().filter(a -> "an1".equals(a.get("id").getAsString())).findFirst().get();
    }

    @Test
    public void showsTheAnchorAndUnfollowsAndFollows() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonInfoActivity.class).putExtra("id", "10002");
        PersonInfoActivity activity = Robolectric.buildActivity(PersonInfoActivity.class, intent).setup().get();
        TestSignIn.await(() -> "阿杰".equals(text(activity, R.id.tv_name)));
        assertEquals("前职业打野", text(activity, R.id.tv_describe));
        assertEquals("2048人已关注", text(activity, R.id.tv_fan_num));
        assertEquals("已关注", text(activity, R.id.tv_attention));
        assertEquals("（暂未开通）", text(activity, R.id.tv_ask));

        activity.findViewById(R.id.cl_attention).performClick();
        TestSignIn.await(() -> "+关注".equals(text(activity, R.id.tv_attention)));
        assertEquals("2047人已关注", text(activity, R.id.tv_fan_num));
        assertEquals(0, anchor().get("flag").getAsInt());
        assertEquals(2047, anchor().get("focusNum").getAsInt());

        // the top bar's follow button shows once the header collapses
        assertFalse(activity.findViewById(R.id.tv_attention_top).isShown());
        ((com.garlazo.kgc.widget.XCollapsingToolbarLayout) activity.findViewById(R.id.ctl_mine_bar)).setScrimsShown(true, false);
        assertTrue(activity.findViewById(R.id.tv_attention_top).isShown());
        activity.findViewById(R.id.cl_attention_top).performClick();
        TestSignIn.await(() -> "已关注".equals(text(activity, R.id.tv_attention_top)));
        assertEquals("2048人已关注", text(activity, R.id.tv_fan_num_1));
        assertEquals(1, anchor().get("flag").getAsInt());
        assertEquals(2048, anchor().get("focusNum").getAsInt());
    }
}
