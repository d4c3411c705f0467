/*
 * Collects a community post from its own page, then checks the collections screen's two tabs: the
 * post listed on the first and a course uncollected on the second. The post is reached through
 * ImageTextActivityTest.openFromCommunity, and the same intent reopens it at the end, where its
 * collected state is read back and cleared. listOf finds each tab's list by fragment class.
 */
package com.garlazo.kgc.ui.activity.home;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garlazo.kgc.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.collection.ui.CommunityFragment;
import backend.BackendServer;
import backend.TestSignIn;

/** 8.10: my collections show the community posts I collected on the first tab and my collected courses on the second, where one is uncollected. */
@RunWith(RobolectricTestRunner.class)
public class MyCollectionListActivityTest {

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

    /**
     * Only the activity's direct fragments are searched. The match must have its view created, or
     * requireView throws. No match fails the test with the class's name.
     */
    private static RecyclerView listOf(MyCollectionListActivity activity, Class<?> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.requireView().findViewById(R.id.rl_base_list);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void showsCollectedPostsAndCourses() throws Exception {
        android.content.Intent open = ImageTextActivityTest.openFromCommunity(1, "ar2");
        ImageTextActivity post = Robolectric.buildActivity(ImageTextActivity.class, open).setup().get();
        RecyclerView comments = post.findViewById(R.id.rl_base_list);
        // Three items: the post header and its two comments.
        TestSignIn.await(() -> comments.getAdapter() != null && comments.getAdapter().getItemCount() == 3);
        TestSignIn.layout(comments);
        // The collect button sits in the header row, position 0.
        comments.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_collect_num).performClick();
        TestSignIn.await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));

        MyCollectionListActivity activity = Robolectric.buildActivity(MyCollectionListActivity.class).setup().get();
        RecyclerView posts = listOf(activity, CommunityFragment.class);
        // Exactly one collected post: the one just collected.
        TestSignIn.await(() -> posts.getAdapter().getItemCount() == 1);
        TestSignIn.onPhoneScreen(activity, R.id.tabLayout, R.id.viewpager);
        posts.measure(0, 0);
        posts.layout(0, 0, 1080, 5000);
        assertEquals("野区路线分享", ((TextView) posts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_title)).getText().toString());

        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(1);
        // listOf is called after the page switch, so the course fragment's list can be found.
        RecyclerView courses = listOf(activity, CollectionCourseFragment.class);
        TestSignIn.await(() -> courses.getAdapter().getItemCount() == 1);
        TestSignIn.layout(courses);
        android.widget.ImageView uncollect = courses.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_more);
        // A non-null drawable shows that the button being tapped is visible.
        org.junit.Assert.assertNotNull("the uncollect button shows", uncollect.getDrawable());
        uncollect.performClick();
        // Uncollecting asks for confirmation; the latest dialog's confirm button carries it out.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_ui_confirm).performClick();
        // Both the adapter emptying and the backend's scienceCollects record being removed are
        // awaited.
        TestSignIn.await(() -> courses.getAdapter().getItemCount() == 0 && server.getEngine().records("scienceCollects").isEmpty());

        // the post opened again knows it is collected: a tap uncollects it
        ImageTextActivity again = Robolectric.buildActivity(ImageTextActivity.class, open).setup().get();
        RecyclerView header = again.findViewById(R.id.rl_base_list);
        TestSignIn.await(() -> header.getAdapter() != null && header.getAdapter().getItemCount() == 3);
        TestSignIn.layout(header);
        // Clearing the toasts means no toast from the earlier steps can satisfy the wait below.
        ShadowToast.reset();
        header.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_collect_num).performClick();
        TestSignIn.await(() -> "取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        // The uncollect also removed the post's articleCollects record.
        assertEquals(0, server.getEngine().records("articleCollects").size());
    }
}
