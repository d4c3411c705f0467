package com.garlazo.kgc.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;

import com.garlazo.kgc.R;
import com.garlazo.kgc.ui.activity.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import backend.BackendServer;
import backend.TestSignIn;

/**
 * 8.2: an anchor's profile, opened from the anchor list (whose rows count the anchor's follow records) with the anchor
 * record's id or with the user id a home-search people row passes, shows them with their camps and lives; unfollowing
 * and following remove and add the user's follow record, which the page's state and fan count read.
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
        return open(new Intent(RuntimeEnvironment.getApplication(), PersonInfoActivity.class).putExtra("id", "10002"));
    }

    private static PersonInfoActivity open(Intent intent) throws Exception {
        PersonInfoActivity activity = Robolectric.buildActivity(PersonInfoActivity.class, intent).setup().get();
        TestSignIn.await(() -> "阿杰".equals(text(activity, R.id.tv_name)));
        return activity;
    }

    /** The home shell's anchor list (its student label's 全部 tab): 阿杰's row, tapped. */
    private static PersonInfoActivity openFromAnchorList() throws Exception {
        ShadowChoreographer.setPaused(true);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewPager[] labels = new ViewPager[1];
        TestSignIn.await(() -> (labels[0] = home.findViewById(R.id.viewpager)) != null
                && labels[0].getAdapter() != null && labels[0].getAdapter().getCount() == 3);
        labels[0].setCurrentItem(1);
        RecyclerView[] anchors = new RecyclerView[1];
        TestSignIn.await(() -> TestSignIn.page(labels[0], 1) != null && (anchors[0] = TestSignIn.list(
                TestSignIn.page(labels[0], 1).findViewById(R.id.viewpager), 0)) != null && anchors[0].getAdapter().getItemCount() == 2);
        TestSignIn.layout(anchors[0]);
        View row = anchors[0].findViewHolderForAdapterPosition(0).itemView;
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_like)).getText().toString());
        row.performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals("an2", intent.getStringExtra("id"));
        return open(intent);
    }

    private boolean follows() {
        return server.getEngine().records("fans").stream().anyMatch(f -> "10002".equals(f.get("ownerId").getAsString())
                && "10001".equals(f.get("userId").getAsString()));
    }

    @Test
    public void showsTheAnchorAndUnfollowsAndFollows() throws Exception {
        // 林小夏 follows 阿杰 (a seeded follow record), his only fan; his camps (the 训练营 tab) and lives are listed
        PersonInfoActivity activity = openFromAnchorList();
        assertEquals("前职业打野", text(activity, R.id.tv_describe));
        ViewPager pages = activity.findViewById(R.id.viewpager);
        // the tab titled 训练营 sits over his camps
        TabLayout.Tab camps = ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(0);
        assertEquals("训练营", ((TextView) camps.getCustomView().findViewById(R.id.tv_title)).getText().toString());
        assertEquals(2, TestSignIn.list(pages, 0).getAdapter().getItemCount());
        assertEquals(1, TestSignIn.list(pages, 1).getAdapter().getItemCount());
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
