package com.garlazo.kgc.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.garlazo.kgc.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import backend.TestSignIn;

/**
 * 8.2: an anchor's profile (opened with the id a home-search people row passes) shows them; unfollowing and following
 * remove and add the user's follow record, which the page's state and fan count read.
 */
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

    private PersonInfoActivity open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonInfoActivity.class).putExtra("id", "10002");
        PersonInfoActivity activity = Robolectric.buildActivity(PersonInfoActivity.class, intent).setup().get();
        TestSignIn.await(() -> "阿杰".equals(text(activity, R.id.tv_name)));
        return activity;
    }

    private boolean follows() {
        return server.getEngine().records("fans").stream().anyMatch(f -> "10002".equals(f.get("ownerId").getAsString())
                && "10001".equals(f.get("userId").getAsString()));
    }

    @Test
    public void showsTheAnchorAndUnfollowsAndFollows() throws Exception {
        // 林小夏 follows 阿杰 (a seeded follow record), his only fan
        PersonInfoActivity activity = open();
        assertEquals("前职业打野", text(activity, R.id.tv_describe));
        assertEquals("1人已关注", text(activity, R.id.tv_fan_num));
        assertEquals("已关注", text(activity, R.id.tv_attention));
        assertEquals("（暂未开通）", text(activity, R.id.tv_ask));
        TestSignIn.onPhoneScreen(activity, R.id.img_back, R.id.cl_attention, R.id.cl_ask, R.id.tab_layout, R.id.viewpager);

        activity.findViewById(R.id.cl_attention).performClick();
        TestSignIn.await(() -> "+关注".equals(text(activity, R.id.tv_attention)));
        assertEquals("0人已关注", text(activity, R.id.tv_fan_num));
        assertFalse(follows());
        // the page opened again reads it from the follow records
        PersonInfoActivity again = open();
        assertEquals("+关注", text(again, R.id.tv_attention));
        assertEquals("0人已关注", text(again, R.id.tv_fan_num));

        // the top bar's follow button shows once the header collapses
        assertFalse(again.findViewById(R.id.tv_attention_top).isShown());
        ((com.garlazo.kgc.widget.XCollapsingToolbarLayout) again.findViewById(R.id.ctl_mine_bar)).setScrimsShown(true, false);
        assertTrue(again.findViewById(R.id.tv_attention_top).isShown());
        again.findViewById(R.id.cl_attention_top).performClick();
        TestSignIn.await(() -> "已关注".equals(text(again, R.id.tv_attention_top)));
        assertEquals("1人已关注", text(again, R.id.tv_fan_num_1));
        assertTrue(follows());
    }
}
