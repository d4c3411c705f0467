package app.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garlazo.kgc.R;
import com.garlazo.kgc.common.view.MyTabLayout;
import com.garlazo.kgc.common.view.MyTabLayoutImg;
import com.garlazo.kgc.ui.activity.MainActivity;
import com.garlazo.kgc.ui.activity.home.ImageTextActivity;
import com.garlazo.kgc.ui.activity.home.ImageTextActivityTest;
import com.garlazo.kgc.ui.activity.home.search.HomeStudentSearchActivity;
import com.garlazo.kgc.ui.fragment.AiCommunityChildFindFragment;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.BackendServer;
import backend.TestSignIn;

/**
 * 10.4: the fourth main tab, the AI community: the label tabs ("all" first), the newest posts, a
 * label's own posts newest or hottest first,
 * a post opening its page (its view counted), the search entry, and the follow tab listing the
 * posts of every user the member follows.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeAiSecondFragmentTest {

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

    private static <T extends Fragment> T find(List<Fragment> fragments, Class<T> type) {
        for (Fragment fragment : fragments) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        return null;
    }

    private static RecyclerView list(Fragment host, Class<? extends Fragment> page, int rows) throws Exception {
        RecyclerView[] list = new RecyclerView[1];
        TestSignIn.await(() -> {
            Fragment child = find(host.getChildFragmentManager().getFragments(), page);
            if (child == null || child.getView() == null) return false;
            list[0] = child.getView().findViewById(R.id.rl_base_list);
            return list[0].getAdapter() != null && list[0].getAdapter().getItemCount() == rows;
        });
        TestSignIn.layout(list[0]);
        return list[0];
    }

    /** The list of the popup window showing now (e.g. the community's newest/hottest choice). */
    private static RecyclerView popupList() {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            RecyclerView list = windows.getRootView(name).findViewById(R.id.rl);
            if (list != null) return list;
        }
        return null;
    }

    private static String text(RecyclerView rows, int position, int id) {
        return ((TextView) rows.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void theCommunityListsPostsAndTheFollowTabTheFollowedUsersPosts() throws Exception {
        // Main on the fourth tab of its left column: the community
        MainActivity main = ImageTextActivityTest.openCommunity();
        HomeAiSecondFragment second = find(main.getSupportFragmentManager().getFragments(), HomeAiSecondFragment.class);
        View root = second.getView();

        // the recommended page: the "all" tab before the labels, the newest post first
        AiCommunityFragment community = find(second.getChildFragmentManager().getFragments(), AiCommunityFragment.class);
        RecyclerView posts = list(community, AiCommunityChildFindFragment.class, 3);
        assertEquals(4, ((MyTabLayout) community.getView().findViewById(R.id.tabLayout)).getTabCount());
        assertEquals("林小夏", text(posts, 0, R.id.tv_name));
        assertEquals("求教中单对线思路", text(posts, 0, R.id.tv_content));
        assertEquals("红开三级抓上，六级前反野一次", text(posts, 1, R.id.tv_content));

        // a post opens its page and counts a view
        posts.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(ImageTextActivity.class.getName(), opened.getComponent().getClassName());
        TestSignIn.await(() -> server.getEngine().records("broads").stream()
                .anyMatch(b -> "ar2".equals(b.get("articleId").getAsString()) && b.has("viewNum")));
        JsonObject viewed = server.getEngine().records("broads").stream()
                .filter(b -> "ar2".equals(b.get("articleId").getAsString())).findFirst().get();
        assertEquals(1, viewed.get("viewNum").getAsInt());

        // a label's tab lists only that label's posts, newest first; "最热" orders them by likes
        ((MyTabLayout) community.getView().findViewById(R.id.tabLayout)).getTabAt(3).view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView[] esports = new RecyclerView[1];
        TestSignIn.await(() -> {
            esports[0] = TestSignIn.list(community.getView().findViewById(R.id.viewpager), 3);
            return esports[0] != null && esports[0].getAdapter() != null && esports[0].getAdapter().getItemCount() == 2;
        });
        TestSignIn.layout(esports[0]);
        assertEquals("红开三级抓上，六级前反野一次", text(esports[0], 0, R.id.tv_content));
        assertEquals("连赢五把，打野节奏终于找到了", text(esports[0], 1, R.id.tv_content));
        community.getView().findViewById(R.id.clRight).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView orders = popupList();
        TestSignIn.layout(orders);
        orders.findViewHolderForAdapterPosition(1).itemView.performClick();
        TestSignIn.await(() -> {
            TestSignIn.layout(esports[0]);
            return "连赢五把，打野节奏终于找到了".equals(text(esports[0], 0, R.id.tv_content));
        });
        assertEquals(2, esports[0].getAdapter().getItemCount());

        // the search entry; on a phone's screen the feed leaves room below it for search and add
        TestSignIn.onPhoneScreen(main, R.id.imgSearch, R.id.imgAdd);
        assertTrue("the posts have room", esports[0].getHeight() > 0);
        root.findViewById(R.id.imgSearch).performClick();
        assertEquals(HomeStudentSearchActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // the follow tab: the posts of everyone the member follows (阿杰, and Momo, followed and posting now),
        // the newest first; search and add are hidden there
        TestSignIn.put(server, "fans", "{\"ownerId\": \"10003\", \"type\": \"1\", \"userId\": \"10001\"}");
        TestSignIn.put(server, "broads", "{\"articleId\": \"ar9\", \"userId\": \"10003\", \"name\": \"Momo\", \"type\": 1, "
                + "\"contentType\": 1, \"content\": \"今晚五排缺一\", \"photos\": []}");
        ((MyTabLayoutImg) root.findViewById(R.id.tabLayout)).setCurrentPosition(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, root.findViewById(R.id.imgSearch).getVisibility());
        RecyclerView followed = list(second, AiFollowFragment.class, 2);
        assertEquals("Momo", text(followed, 0, R.id.tv_name));
        assertEquals("阿杰", text(followed, 1, R.id.tv_name));
        assertEquals("红开三级抓上，六级前反野一次", text(followed, 1, R.id.tv_content));
    }
}
