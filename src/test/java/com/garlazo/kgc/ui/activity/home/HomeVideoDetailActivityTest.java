package com.garlazo.kgc.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garlazo.kgc.R;
import com.garlazo.kgc.http.socket.WebSocketService;
import com.garlazo.kgc.ui.activity.HomeActivity;
import com.garlazo.kgc.ui.activity.MainActivity;
import com.google.android.material.appbar.AppBarLayout;
import com.hjq.base.BaseDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.collection.ui.CommentListFragment;
import app.collection.ui.VideoIntroFragment;
import backend.BackendServer;
import backend.TestSignIn;

/**
 * 6.7 (course video): a video row of the home search opens the home video detail: its info
 * (title, like count, the intro tab's lesson) comes from the stand-in, a like is stored and
 * counted, and a comment written in the comments tab is in the next read of the list. A career
 * video of the legacy home tab's course label is collected for its user only.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeVideoDetailActivityTest {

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

    private static View page(ViewPager pager, int position) {
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView();
    }

    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 4000);
        return list;
    }

    private VideoDetailActivity open(Intent intent) throws Exception {
        return open(intent, "五杀集锦");
    }

    private VideoDetailActivity open(Intent intent, String name) throws Exception {
        VideoDetailActivity video;
        // as on a device, the first frame (which makes the tabs' pages) comes before the answer:
        // the stand-in answers once its lock is given back
        synchronized (server.getEngine()) {
            video = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        TextView title = video.findViewById(R.id.title_bar).findViewById(R.id.tv_title);
        TestSignIn.await(() -> name.contentEquals(title.getText()));
        return video;
    }

    @Test
    public void aSearchedVideoShowsItsInfoTakesALikeAndAComment() throws Exception {
        HomeSearchActivity search = Robolectric.buildActivity(HomeSearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.et_team_search)).setText("五杀");
        search.findViewById(R.id.btn_search).performClick();
        ViewPager results = search.findViewById(R.id.viewpager);
        results.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView[] rows = new RecyclerView[1];
        TestSignIn.await(() -> {
            View videos = page(results, 2);
            rows[0] = videos == null ? null : videos.findViewById(R.id.rl_base_list);
            return rows[0] != null && rows[0].getAdapter().getItemCount() == 1;
        });
        laidOut(rows[0]).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(search).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(VideoDetailActivity.class.getName(), next.getComponent().getClassName());

        // the info: title, like count, the intro tab's lesson; the comments tab lists the seeded one
        VideoDetailActivity video = open(next);
        TextView likes = video.findViewById(R.id.tv_like);
        assertEquals("12", likes.getText().toString());
        ViewPager tabs = video.findViewById(R.id.viewpager);
        assertEquals(2, tabs.getAdapter().getCount());
        assertTrue(((FragmentPagerAdapter) tabs.getAdapter()).getItem(0) instanceof VideoIntroFragment);
        assertTrue(((FragmentPagerAdapter) tabs.getAdapter()).getItem(1) instanceof CommentListFragment);
        TextView lesson = page(tabs, 0).findViewById(R.id.tv_describe);
        assertEquals("一波五杀带走比赛", lesson.getText().toString());
        RecyclerView comments = page(tabs, 1).findViewById(R.id.rl_base_list);
        TestSignIn.await(() -> comments.getAdapter().getItemCount() == 1);
        TestSignIn.onPhoneScreen(video, R.id.video_course_player, R.id.iv_back, R.id.tab_layout, R.id.tv_like, R.id.tv_collect,
                R.id.img_share, R.id.viewpager, R.id.rv_course_list);

        // the like reaches the stand-in and is counted
        likes.performClick();
        TestSignIn.await(() -> "13".contentEquals(likes.getText()));
        assertEquals(1, server.getEngine().records("courseVideoLikes").size());
        assertEquals("701", server.getEngine().records("courseVideoLikes").get(0).get("videoId").getAsString());

        // a comment from the comments tab's input heads the list
        tabs.setCurrentItem(1);
        TestSignIn.onPhoneScreen(video, R.id.rl_base_list, R.id.cl_comment);
        page(tabs, 1).findViewById(R.id.cl_comment).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        BaseDialog dialog = (BaseDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_comment)).setText("这波团战看懂了");
        dialog.findViewById(R.id.btn_publish_comment).performClick();
        TestSignIn.await(() -> comments.getAdapter().getItemCount() == 2);
        assertEquals("2", ((TextView) video.findViewById(R.id.tv_comment_num)).getText().toString());

        // the next read: the like count, the comment first in the list
        VideoDetailActivity again = open(next);
        assertEquals("13", ((TextView) again.findViewById(R.id.tv_like)).getText().toString());
        ViewPager tabsAgain = again.findViewById(R.id.viewpager);
        RecyclerView reread = page(tabsAgain, 1).findViewById(R.id.rl_base_list);
        TestSignIn.await(() -> reread.getAdapter().getItemCount() == 2);
        TextView first = laidOut(reread).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_describe);
        assertTrue(first.getText().toString().contains("这波团战看懂了"));

        // read as liked: the next tap takes the like back
        TextView likesAgain = again.findViewById(R.id.tv_like);
        likesAgain.performClick();
        TestSignIn.await(() -> "12".contentEquals(likesAgain.getText()));
        assertEquals(0, server.getEngine().records("courseVideoLikes").size());
    }

    /** 6.7: from the app's start, a career video of the legacy home tab is collected, shown collected again to its user only, and taken back. */
    @Test
    public void aCareerVideoIsCollectedForItsUserOnly() throws Exception {
        // frames wait for the clock: the home banners' endless auto-scroll can't spin one idle forever
        ShadowChoreographer.setPaused(true);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        ServiceController<WebSocketService> socket = TestSignIn.bindSocket(start);
        HomeActivity home = TestSignIn.openLegacyMine(TestSignIn.startMain(start, socket));
        socket.destroy();
        RecyclerView navigation = home.findViewById(R.id.rv_home_navigation);
        TestSignIn.layout(navigation);
        navigation.findViewHolderForAdapterPosition(0).itemView.performClick();
        ViewPager tabs = home.findViewById(R.id.vp_home_pager);
        RecyclerView[] rows = new RecyclerView[1];
        TestSignIn.await(() -> {
            View feed = TestSignIn.page(tabs, 0);
            ViewPager labels = feed == null ? null : feed.findViewById(R.id.viewpager);
            View course = labels == null || labels.getAdapter() == null ? null : TestSignIn.page(labels, 0);
            ViewPager courseTabs = course == null ? null : course.findViewById(R.id.viewpager);
            rows[0] = courseTabs == null || courseTabs.getAdapter() == null ? null : TestSignIn.list(courseTabs, 0);
            return rows[0] != null && rows[0].getAdapter() != null && rows[0].getAdapter().getItemCount() == 3;
        });
        ((AppBarLayout) home.findViewById(R.id.ctl_mine_bar).getParent()).setExpanded(false, false);
        laidOut(rows[0]);
        View row = null;
        for (int i = 0; i < 3; i++) {
            View item = rows[0].findViewHolderForAdapterPosition(i).itemView;
            if ("打野路线规划入门".contentEquals(((TextView) item.findViewById(R.id.tv_describe)).getText())) {
                row = item;
            }
        }
        TestSignIn.onPhoneScreen(home, rows[0]);
        row.performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), next.getComponent().getClassName());

        VideoDetailActivity video = open(next, "打野路线规划入门");
        TextView collects = video.findViewById(R.id.tv_collect);
        assertEquals("9", collects.getText().toString());
        collects.performClick();
        TestSignIn.await(() -> "10".contentEquals(collects.getText()));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());

        // opened again, the video is collected: the next tap takes it back
        VideoDetailActivity again = open(next, "打野路线规划入门");
        TextView collectsAgain = again.findViewById(R.id.tv_collect);
        assertEquals("10", collectsAgain.getText().toString());
        assertEquals(R.mipmap.icon_video_info_collect_selected, shadowOf(collectsAgain.getCompoundDrawables()[0]).getCreatedFromResId());
        // for another user it is not collected
        TestSignIn.signIn(server, "13900000002");
        VideoDetailActivity other = open(next, "打野路线规划入门");
        assertEquals(R.mipmap.icon_video_info_collect_normal,
                shadowOf(((TextView) other.findViewById(R.id.tv_collect)).getCompoundDrawables()[0]).getCreatedFromResId());
        TestSignIn.signIn(server, "13800000001");
        collectsAgain.performClick();
        TestSignIn.await(() -> "9".contentEquals(collectsAgain.getText()));
        assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.getEngine().records("courseVideoCollects").size());
    }
}
