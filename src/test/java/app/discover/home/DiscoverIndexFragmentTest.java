/*
 * Exercises the discover tab of the home activity, opened through an intent extra that selects
 * position 2, against a local backend seeded with labels, articles and rooms. Each test builds its
 * own activity with frames paused. Each waits through TestSignIn.await for the asynchronous loads
 * and reads nested pager pages with TestSignIn.page. Lists are laid out by hand before their rows
 * are touched. The like test checks the row text, the stored like records and the article's count
 * after each tap. The other tests follow navigation through the label column, the content pager
 * and the feed's load-more. The private helpers read articles straight from the server's engine.
 */
package app.discover.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
import com.garlazo.kgc.ui.activity.discover.DiscussDetailActivity;
import com.garlazo.kgc.ui.activity.discover.DynamicActivity;
import com.google.gson.JsonObject;
import com.hjq.base.FragmentPagerAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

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
 * 6.1: the discover tab of the legacy shell lists its labels and, on its overview page, the
 * seeded information articles; its "动态" navigation entry opens the dynamic feed, where a post
 * is liked and unliked. A label's page lists its discussion rooms by group, and a room opens its
 * discussion.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoverIndexFragmentTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Frames stay paused, so every list is laid out explicitly before its view holders are
        // read.
        ShadowChoreographer.setPaused(true);
        server = TestSignIn.startServer();
        TestSignIn.signIn(server, "13800000001");
    }

    @After
    public void tearDown() {
        // Clears the user held by UserManager, so the next test starts from its own sign-in only.
        UserManager.clear();
        TestSignIn.stopServer(server);
    }

    @Test
    public void discoverTabListsTheFeedsAndTheDynamicFeedTakesALike() throws Exception {
        // Extra position 2 selects the discover tab when the home activity starts; every test here
        // opens it the same way.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("position", 2);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();

        RecyclerView[] left = new RecyclerView[1];
        // The assignment inside the condition repeats findViewById on each poll, since the tab's
        // views may not exist on the first ones.
        TestSignIn.await(() -> (left[0] = home.findViewById(R.id.tab_index_left)) != null
                && left[0].getAdapter() != null && left[0].getAdapter().getItemCount() == 3);
        RecyclerView labels = left[0];
        assertEquals(3, labels.getAdapter().getItemCount());
        ViewPager content = home.findViewById(R.id.vp_index_content);
        // Page 0 is the overview and pages 1 to 3 belong to the three labels; the label clicks in
        // the other tests rely on this offset of one.
        assertEquals("the overview and one page per label", 4, content.getAdapter().getCount());

        // the overview: its "综合" tab lists the information articles (type 1)
        View[] overview = new View[1];
        // TestSignIn.page gives null until the pager has created that page's view, so the wait
        // covers the page being built.
        TestSignIn.await(() -> (overview[0] = TestSignIn.page(content, 0)) != null);
        ViewPager tabs = overview[0].findViewById(R.id.vp_home_pager);
        TestSignIn.await(() -> tabs.getAdapter() != null);
        RecyclerView[] feed = new RecyclerView[1];
        // The feed sits two pagers deep: page 0 of the overview's own tab pager, inside page 0 of
        // the content pager; three rows are the seeded information articles.
        TestSignIn.await(() -> {
            View list = TestSignIn.page(tabs, 0);
            feed[0] = list == null ? null : list.findViewById(R.id.rl_base_list);
            return feed[0] != null && feed[0].getAdapter() != null && feed[0].getAdapter().getItemCount() == 3;
        });
        assertEquals(3, feed[0].getAdapter().getItemCount());
        assertEquals("综合 and one tab per label", 4, tabs.getAdapter().getCount());

        // the navigation row: "动态" opens the dynamic feed
        ViewPager navigation = overview[0].findViewById(R.id.vp_index_scroll_bar);
        TestSignIn.await(() -> navigation.getAdapter() != null);
        TestSignIn.onPhoneScreen(home, labels, home.findViewById(R.id.layout_notify), home.findViewById(R.id.layout_root), content,
                navigation, feed[0]);
        TestSignIn.layout(navigation);
        // The navigation pager's first child is the row of entries; it is laid out on its own so
        // its view holders exist for the lookups that follow.
        RecyclerView row = (RecyclerView) navigation.getChildAt(0);
        TestSignIn.layout(row);
        assertEquals(3, row.getAdapter().getItemCount());
        View entry = row.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("动态", ((TextView) entry.findViewById(R.id.tv_navigation_title)).getText().toString());
        entry.performClick();
        // The intent is popped from the application's shadow, then used to build the dynamic
        // activity for real.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(DynamicActivity.class.getName(), next.getComponent().getClassName());

        DynamicActivity dynamic = Robolectric.buildActivity(DynamicActivity.class, next).setup().get();
        RecyclerView posts = dynamic.findViewById(R.id.rl_base_list);
        // Four posts are seeded, and the loop below finds article 502 by its title rather than
        // assuming its position in the feed.
        TestSignIn.await(() -> posts.getAdapter().getItemCount() == 4);
        TestSignIn.layout(posts);
        // Stays -1 if no laid-out row matches; findViewHolderForAdapterPosition(-1) then gives
        // null, and reading its itemView fails the test there.
        int position = -1;
        for (int i = 0; i < 4; i++) {
            if (posts.findViewHolderForAdapterPosition(i) != null && ((TextView) posts.findViewHolderForAdapterPosition(i)
                    .itemView.findViewById(R.id.tv_article_title)).getText().toString().equals(title("502"))) {
                position = i;
            }
        }
        // Copied into an effectively final local so the polling lambdas can capture it.
        int at = position;
        TextView likes = posts.findViewHolderForAdapterPosition(at).itemView.findViewById(R.id.iv_article_support);
        // Article 502 starts with 13 likes; one tap should raise both the row text and the stored
        // likeNum to 14 and add one like record.
        assertEquals("13", likes.getText().toString());
        likes.performClick();
        // currentLikes gives empty text while the row has no holder, so the wait keeps polling
        // through the row's rebind after the tap.
        TestSignIn.await(() -> "14".contentEquals(currentLikes(posts, at)));
        assertEquals("14", currentLikes(posts, at));
        assertEquals(1, server.getEngine().records("articleLikes").size());
        assertEquals(14, article("502").get("likeNum").getAsInt());

        ((View) posts.findViewHolderForAdapterPosition(at).itemView.findViewById(R.id.iv_article_support)).performClick();
        TestSignIn.await(() -> "13".contentEquals(currentLikes(posts, at)));
        assertEquals("13", currentLikes(posts, at));
        // The second tap removes the only like record and brings the stored count back to 13, so
        // the button toggles.
        assertEquals("the second tap takes the like back", 0, server.getEngine().records("articleLikes").size());
        assertEquals(13, article("502").get("likeNum").getAsInt());
    }

    @Test
    public void aLabelPageListsItsRoomsAndARoomOpensItsDiscussion() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("position", 2);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        RecyclerView[] left = new RecyclerView[1];
        TestSignIn.await(() -> (left[0] = home.findViewById(R.id.tab_index_left)) != null
                && left[0].getAdapter() != null && left[0].getAdapter().getItemCount() == 3);
        ViewPager content = home.findViewById(R.id.vp_index_content);

        // the first label (王者荣耀) shows its page: the label's banner and its groups of rooms
        TestSignIn.layout(left[0]);
        // Label 0 maps to content page 1, because page 0 is the overview.
        left[0].findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(1, content.getCurrentItem());
        RecyclerView[] rooms = new RecyclerView[1];
        TestSignIn.await(() -> {
            View page = TestSignIn.page(content, 1);
            rooms[0] = page == null ? null : page.findViewById(R.id.rl_base_list);
            // One row at first: the label's single group, still collapsed.
            return rooms[0] != null && rooms[0].getAdapter().getItemCount() == 1;
        });
        View label = TestSignIn.page(content, 1);
        Banner banner = label.findViewById(R.id.banner_index_top);
        // getRealCount is the banner's own item count, so a value of 1 means this label brought
        // one banner item.
        TestSignIn.await(() -> banner.getAdapter() != null && banner.getRealCount() == 1);
        assertEquals(View.VISIBLE, banner.getVisibility());
        TestSignIn.onPhoneScreen(home, left[0], content, banner, rooms[0]);
        TestSignIn.layout(rooms[0]);
        View group = rooms[0].findViewHolderForAdapterPosition(0).itemView;
        assertEquals("王者荣耀", ((TextView) group.findViewById(R.id.tv_discuss_group_name)).getText().toString());

        // the group opens to its two rooms; the second opens its discussion
        group.performClick();
        // Checked with no wait: expanding the group in place gives its row plus two room rows,
        // three in all.
        assertEquals(3, rooms[0].getAdapter().getItemCount());
        TestSignIn.layout(rooms[0]);
        // Position 2 is the second room under the group row.
        View room = rooms[0].findViewHolderForAdapterPosition(2).itemView;
        assertEquals("新手答疑室", ((TextView) room.findViewById(R.id.tv_discuss_group_room_name)).getText().toString());
        room.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(DiscussDetailActivity.class.getName(), next.getComponent().getClassName());
        // Read with getStringExtra, so the room has to pass its id as a String; an integer extra
        // would read as null here.
        assertEquals("802", next.getStringExtra("id"));
    }

    @Test
    public void theOverviewComesBackAfterAFarLabel() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("position", 2);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        RecyclerView[] left = new RecyclerView[1];
        TestSignIn.await(() -> (left[0] = home.findViewById(R.id.tab_index_left)) != null
                && left[0].getAdapter() != null && left[0].getAdapter().getItemCount() == 3);
        ViewPager content = home.findViewById(R.id.vp_index_content);
        TestSignIn.await(() -> TestSignIn.page(content, 0) != null);

        // the second label's page is two away from the overview, which loses its view; the header brings it back
        TestSignIn.layout(left[0]);
        // Label 1 is content page 2, two away from the overview. This is beyond the pager's
        // default offscreen limit of one, so page 0's view is destroyed, which the wait confirms.
        left[0].findViewHolderForAdapterPosition(1).itemView.performClick();
        TestSignIn.await(() -> content.getCurrentItem() == 2 && TestSignIn.page(content, 0) == null);
        // A click on the header root takes the pager back to page 0, checked at once with no wait.
        home.findViewById(R.id.layout_root).performClick();
        assertEquals(0, content.getCurrentItem());
        RecyclerView[] feed = new RecyclerView[1];
        // A fresh overview view has to rebuild its tab pager and feed, so the wait again looks for
        // its three information articles.
        TestSignIn.await(() -> {
            View overview = TestSignIn.page(content, 0);
            feed[0] = overview == null ? null : overview.findViewById(R.id.vp_home_pager).findViewById(R.id.rl_base_list);
            return feed[0] != null && feed[0].getAdapter() != null && feed[0].getAdapter().getItemCount() == 3;
        });
        assertEquals("发现", ((TextView) home.findViewById(R.id.tv_community_title)).getText().toString());
        assertEquals("the information articles again", 3, feed[0].getAdapter().getItemCount());
    }

    @Test
    public void theOverviewFeedKeepsItsFirstPageWhenTheNextLoads() throws Exception {
        // Eight copies of article 504 get ids 591 to 598 and titles 资讯 1 to 资讯 8. With the three
        // seeded information articles this makes eleven: ten fill the first page and one is left
        // for the next.
        for (int i = 1; i <= 8; i++) { // eleven information articles: a page of ten and one more
            JsonObject more = article("504");
            more.addProperty("id", "59" + i);
            more.addProperty("title", "资讯 " + i);
            // Each copy is stored as JSON text under the same cmnArticles collection the feed
            // reads.
            TestSignIn.put(server, "cmnArticles", more.toString());
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("position", 2);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        View[] list = new View[1];
        TestSignIn.await(() -> {
            View overview = TestSignIn.page(home.findViewById(R.id.vp_index_content), 0);
            list[0] = overview == null ? null : TestSignIn.page(overview.findViewById(R.id.vp_home_pager), 0);
            // Ten rows mark a full first page, so load-more has something left to fetch.
            return list[0] != null && ((RecyclerView) list[0].findViewById(R.id.rl_base_list)).getAdapter().getItemCount() == 10;
        });
        RecyclerView feed = list[0].findViewById(R.id.rl_base_list);

        // scrolled to its end, the feed loads the next page below the first
        ((SmartRefreshLayout) list[0].findViewById(R.id.rl_refresh_layout)).autoLoadMore();
        TestSignIn.await(() -> feed.getAdapter().getItemCount() != 10);
        // Exactly eleven: the second page's one article is appended below the first ten instead of
        // replacing them.
        assertEquals(11, feed.getAdapter().getItemCount());
        TestSignIn.layout(feed);
        // Row 0 still shows 资讯 8, the last copy added, so the first page's order survives the
        // load.
        assertEquals("资讯 8", ((TextView) feed.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_discover_title)).getText().toString());
        feed.scrollToPosition(10);
        TestSignIn.layout(feed);
        // The row at index 10, brought by the second page, is seeded article 501.
        assertEquals(title("501"), ((TextView) feed.findViewHolderForAdapterPosition(10).itemView.findViewById(R.id.tv_discover_title)).getText().toString());
    }

    /**
     * Lays the list out before every read, since rows rebind after a like, and returns empty text
     * when the row has no holder so callers can keep polling.
     */
    private static CharSequence currentLikes(RecyclerView posts, int position) {
        TestSignIn.layout(posts);
        RecyclerView.ViewHolder holder = posts.findViewHolderForAdapterPosition(position);
        return holder == null ? "" : ((TextView) holder.itemView.findViewById(R.id.iv_article_support)).getText();
    }

    /**
     * Looks an article up by id among the engine's cmnArticles records; get() throws if none
     * matches.
     */
    private JsonObject article(String id) {
        return server.getEngine().records("cmnArticles").stream()
                .filter(a -> id.equals(a.get("id").getAsString())).findFirst().get();
    }

    /**
     * Titles are read from the backend records, so the assertions follow whatever the seed data
     * holds.
     */
    private String title(String id) {
        return article(id).get("title").getAsString();
    }
}
