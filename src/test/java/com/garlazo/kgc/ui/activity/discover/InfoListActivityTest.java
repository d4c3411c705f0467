/*
 * Drives the information-list flow under Robolectric against a local backend server that is
 * started and signed into before the test and stopped after it. The test opens HomeActivity and
 * waits for its content pager and the overview page's navigation pager. It clicks the first
 * navigation entry, then builds InfoListActivity from the captured intent. There it waits for the
 * first page's list to hold three rows and clicks the top row. Each screen is built from the
 * intent the previous one started, so the assertions follow the app's own navigation order. The
 * final wait reads the server's articleReads records, so the read is checked where it is stored,
 * not only on screen.
 */
package com.garlazo.kgc.ui.activity.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garlazo.kgc.R;
import com.garlazo.kgc.manager.UserManager;
import com.garlazo.kgc.ui.activity.HomeActivity;
import com.hjq.base.FragmentPagerAdapter;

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
 * 6.1: the "资讯" entry of the discover overview's navigation row (code 509) opens the information
 * list, whose "综合" page lists the information articles, newest first; a row opens its post.
 */
@RunWith(RobolectricTestRunner.class)
public class InfoListActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Choreographer frames stay paused for the whole test, so view holders are read only after
        // an explicit TestSignIn.layout call.
        ShadowChoreographer.setPaused(true);
        // Each test gets a fresh server with the same phone number signed in, so seeded data and
        // the user are the same on every run.
        server = TestSignIn.startServer();
        TestSignIn.signIn(server, "13800000001");
    }

    @After
    public void tearDown() {
        // Clearing the user before stopping the server leaves no signed-in state behind for the
        // next test class.
        UserManager.clear();
        TestSignIn.stopServer(server);
    }

    @Test
    public void theInformationEntryListsTheArticlesAndARowOpensItsPost() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("position", 2);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        // A lambda can't assign a local variable, so one-element arrays let each await condition
        // keep the view it found.
        ViewPager[] content = new ViewPager[1];
        TestSignIn.await(() -> (content[0] = home.findViewById(R.id.vp_index_content)) != null
                && content[0].getAdapter() != null);
        View[] overview = new View[1];
        TestSignIn.await(() -> (overview[0] = TestSignIn.page(content[0], 0)) != null);
        ViewPager navigation = overview[0].findViewById(R.id.vp_index_scroll_bar);
        TestSignIn.await(() -> navigation.getAdapter() != null);
        // The navigation pager has to be laid out before its first child, the RecyclerView of
        // entries, exists. That row is then laid out too, or findViewHolderForAdapterPosition
        // would return null.
        TestSignIn.layout(navigation);
        RecyclerView row = (RecyclerView) navigation.getChildAt(0);
        TestSignIn.layout(row);
        // The information entry is expected at adapter position 0; the title check below fails if
        // the entry order changes.
        View entry = row.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("资讯", ((TextView) entry.findViewById(R.id.tv_navigation_title)).getText().toString());
        entry.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Null here means the click started no activity.
        assertNotNull(next);
        assertEquals(InfoListActivity.class.getName(), next.getComponent().getClassName());

        InfoListActivity info = Robolectric.buildActivity(InfoListActivity.class, next).setup().get();
        ViewPager pager = info.findViewById(R.id.vp_home_pager);
        TestSignIn.await(() -> pager.getAdapter() != null);
        assertEquals("综合 and one page per label", 4, pager.getAdapter().getCount());
        RecyclerView[] list = new RecyclerView[1];
        // Pages load asynchronously, so each null check guards a step that may not have happened
        // yet. The wait retries until page 0 exists, its list has an adapter, and the adapter
        // holds all three seeded articles.
        TestSignIn.await(() -> {
            View first = TestSignIn.page(pager, 0);
            list[0] = first == null ? null : first.findViewById(R.id.rl_base_list);
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() == 3;
        });
        TestSignIn.layout(list[0]);
        View top = list[0].findViewHolderForAdapterPosition(0).itemView;
        // endsWith allows for text placed before the title in the row.
        assertTrue(((TextView) top.findViewById(R.id.tv_discover_title)).getText().toString().endsWith("英雄联盟新版本装备解析"));

        top.performClick();
        Intent post = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(post);
        assertEquals(ArticleDetailActivity.class.getName(), post.getComponent().getClassName());
        // The list is newest first, so the top row must carry id 504.
        assertEquals("504", post.getStringExtra("id"));
        // The read is recorded only once ArticleDetailActivity is built, so the test sets it up
        // and waits for an articleReads record with that id.
        Robolectric.buildActivity(ArticleDetailActivity.class, post).setup();
        TestSignIn.await(() -> server.getEngine().records("articleReads").stream()
                .anyMatch(r -> "504".equals(r.get("articleId").getAsString())));
    }
}
