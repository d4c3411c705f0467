/*
 * Covers the hero video centre end to end. The positions and heroes load first, and a name search
 * finds the hero 韩信 as h2. Hero h1 then lists two courses: a free one that plays, and a
 * members-only one that shows a membership dialog until the backend marks user 10002 as a member.
 * A played course, starred from the player, then appears in both the watch list and the collect
 * list under 我的, and each plays the same URL.
 */
package com.garlazo.kgc.ui.activity.college;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlazo.kgc.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import backend.TestSignIn;

/**
 * The hero video centre: positions and heroes from the stand-in, a hero found by name, a hero's
 * courses; a free course opens the player, a members' course stays locked for a user without
 * membership and plays once the user is a member.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoCenterActivityTest {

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
    public void heroCoursesPlayFreeAndLockMembersOnly() throws Exception {
        VideoCenterActivity center = Robolectric.buildActivity(VideoCenterActivity.class).setup().get();
        RecyclerView sites = center.findViewById(R.id.site_rv);
        RecyclerView heroes = center.findViewById(R.id.role_rv);
        // Waits for the three heroes; the positions list also holds three entries, 全部 plus two
        // positions.
        TestSignIn.await(() -> heroes.getAdapter().getItemCount() == 3);
        assertEquals("全部 and the two positions", 3, sites.getAdapter().getItemCount());
        assertEquals(3, heroes.getAdapter().getItemCount());

        TestSignIn.onPhoneScreen(center, R.id.edit_video_search);
        // Clicking the search field opens HeroSearchActivity instead of searching in place.
        center.findViewById(R.id.edit_video_search).performClick();
        Intent search = shadowOf(center).getNextStartedActivity();
        assertEquals(HeroSearchActivity.class.getName(), search.getComponent().getClassName());
        // searching a name there lists that hero, whose row opens its detail
        HeroSearchActivity finder = Robolectric.buildActivity(HeroSearchActivity.class, search).setup().get();
        EditText name = finder.findViewById(R.id.et_hero_search);
        TestSignIn.onPhoneScreen(finder, name);
        name.setText("韩信");
        // Sending an Enter key-down to the field starts the search for the typed name.
        name.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        RecyclerView found = finder.findViewById(R.id.rl_base_list);
        TestSignIn.await(() -> found.getAdapter().getItemCount() > 0);
        assertEquals(1, found.getAdapter().getItemCount());
        TestSignIn.layout(found);
        assertEquals("韩信", ((TextView) found.getChildAt(0).findViewById(R.id.tv_search_name)).getText().toString());
        found.getChildAt(0).performClick();
        Intent hero = shadowOf(finder).getNextStartedActivity();
        assertEquals(HeroDetailActivity.class.getName(), hero.getComponent().getClassName());
        // The single result opens hero h2.
        assertEquals("h2", hero.getStringExtra("id"));

        // The hero list is laid out by hand so its rows exist before the click on the first hero,
        // h1.
        heroes.measure(0, 0);
        heroes.layout(0, 0, 1080, 1920);
        heroes.getChildAt(0).performClick();
        Intent detailIntent = shadowOf(center).getNextStartedActivity();
        assertEquals(HeroDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        assertEquals("h1", detailIntent.getStringExtra("id"));

        HeroDetailActivity detail = Robolectric.buildActivity(HeroDetailActivity.class, detailIntent).setup().get();
        RecyclerView courses = detail.findViewById(R.id.rl_base_list);
        TestSignIn.await(() -> courses.getAdapter().getItemCount() == 2);
        assertEquals("李白's courses", 2, courses.getAdapter().getItemCount());
        courses.measure(0, 0);
        courses.layout(0, 0, 1080, 1920);
        assertEquals("免费试看", ((TextView) courses.getChildAt(0).findViewById(R.id.tv_hero_is_vip)).getText().toString());

        // the free course plays
        courses.getChildAt(0).performClick();
        // The player starts only after the course is checked, so this polls with peek, which
        // leaves the Intent for the next line to take.
        TestSignIn.await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent play = shadowOf(detail).getNextStartedActivity();
        assertNotNull(play);
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("https://media.invalid/hc1.mp4", play.getStringExtra("url"));
        // watched and starred, it is listed in my video centre (the title bar's right word) and plays from there
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, play).setup().get();
        ((com.hjq.bar.TitleBar) player.findViewById(R.id.title_bar_layout)).getRightView().performClick();
        TestSignIn.settle();
        com.hjq.bar.TitleBar bar = center.getTitleBar();
        // The centre's title bar shows 我的 on the right and opens MyVideoCenterActivity.
        assertEquals("我的", bar.getRightView().getText().toString());
        bar.getRightView().performClick();
        MyVideoCenterActivity mine = Robolectric.buildActivity(MyVideoCenterActivity.class,
                shadowOf(center).getNextStartedActivity()).setup().get();
        // Repeats the same check for the watch entry and the collect entry: each opens a history
        // list whose first row is 李白连招入门 and plays hc1.mp4.
        for (int bars : new int[] {R.id.sb_my_watch, R.id.sb_my_collect}) {
            mine.findViewById(bars).performClick();
            HistoryVideoActivity history = Robolectric.buildActivity(HistoryVideoActivity.class,
                    shadowOf(mine).getNextStartedActivity()).setup().get();
            RecyclerView rows = history.findViewById(R.id.rl_base_list);
            TestSignIn.await(() -> rows.getAdapter().getItemCount() > 0);
            TestSignIn.layout(rows);
            assertEquals("李白连招入门", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_hero_title)).getText().toString());
            rows.getChildAt(0).performClick();
            assertEquals("https://media.invalid/hc1.mp4", shadowOf(history).getNextStartedActivity().getStringExtra("url"));
        }

        // the members' course asks for membership instead
        courses.getChildAt(1).performClick();
        // The members-only course brings up a dialog containing 您还未开通会员, found by searching the
        // dialog's whole view tree.
        TestSignIn.await(() -> showsText(ShadowDialog.getLatestDialog(), "您还未开通会员"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(showsText(dialog, "您还未开通会员"));
        // Runs pending work before checking that no player Intent was recorded for the locked
        // course.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("no player for a locked course", shadowOf(detail).getNextStartedActivity());

        // made a member by the test, the user plays it
        dialog.dismiss();
        // After the dialog is dismissed and 10002 becomes a member, the same row starts the
        // player.
        TestSignIn.makeMember(server, "10002");
        courses.getChildAt(1).performClick();
        TestSignIn.await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        assertEquals(VideoPlayerActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Returns true only for a showing dialog that has a window and some TextView in it with
     * exactly the given text; returns false for null.
     */
    private static boolean showsText(Dialog dialog, String text) {
        return dialog != null && dialog.isShowing() && dialog.getWindow() != null
                && hasText(dialog.getWindow().getDecorView(), text);
    }

    /**
     * Searches depth-first and stops at the first TextView whose text equals the given text
     * exactly; a partial match does not count.
     */
    private static boolean hasText(android.view.View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
