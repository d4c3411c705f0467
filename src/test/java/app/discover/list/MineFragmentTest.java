/*
 * Walks the mine tab of the home activity from end to end against a local backend, in a single
 * test. It answers the tab's announcement and checks the profile, follow and sign-up counts. It
 * opens the fans list and the settings, plays one post, deletes another and sets a cover from a
 * picked picture. It then edits the nickname through two more activities and finally leaves and
 * revisits the tab. The MineFragment found once, and its name TextView, are reused throughout, so
 * the final check also proves the tab kept its view. Each step waits on backend records or view
 * text through TestSignIn.await, because loads are asynchronous and frames are paused.
 */
package app.discover.list;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garlazo.kgc.R;
import com.garlazo.kgc.ui.activity.HomeActivity;
import com.garlazo.kgc.ui.activity.media.VideoPlayActivity;
import com.garlazo.kgc.ui.activity.user.CommonEditActivity;
import com.garlazo.kgc.ui.activity.user.EditInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import backend.BackendServer;
import backend.TestSignIn;

/** 8.1: the mine tab shows my profile, growth and follow counts and my joined sign-ups (参赛); a nickname edited from it shows there once saved, and on the tab's next visit; my own post is deleted from it, and a picked picture becomes my cover. 1.4: its announcement's buttons. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Frames stay paused, so the pager scroll near the end has to be stepped by hand.
        ShadowChoreographer.setPaused(true);
        server = TestSignIn.startServer();
        TestSignIn.signIn(server, "13800000001");
    }

    @After
    public void tearDown() {
        TestSignIn.stopServer(server);
    }

    @Test
    public void mineTabShowsMyProfileAndAnEdit() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView navigation = home.findViewById(R.id.rv_home_navigation);
        navigation.measure(0, 0);
        navigation.layout(0, 0, 1080, 200);
        // Navigation position 4 is the mine tab; the same index is clicked again when the tab is
        // revisited.
        navigation.findViewHolderForAdapterPosition(4).itemView.performClick();

        MineFragment[] mine = new MineFragment[1];
        TestSignIn.await(() -> {
            for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
                // Only a MineFragment that already has a view is taken, since the fragment can
                // exist before its view is created.
                if (fragment instanceof MineFragment && fragment.getView() != null) {
                    mine[0] = (MineFragment) fragment;
                }
            }
            return mine[0] != null;
        });
        // the tab's announcement shows one row of buttons; "不再提醒" is recorded
        android.app.Dialog[] notice = new android.app.Dialog[1];
        TestSignIn.await(() -> {
            // Every shown dialog is scanned and the one holding the ad content view is kept, so
            // another dialog shown later does not hide the announcement.
            for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && dialog.findViewById(R.id.tv_ad_content) != null) notice[0] = dialog;
            }
            return notice[0] != null;
        });
        assertEquals("社区公约已更新：发布内容请遵守新的规范。", ((TextView) notice[0].findViewById(R.id.tv_ad_content)).getText().toString());
        assertEquals("我知道了", ((TextView) notice[0].findViewById(R.id.btn_to_watch_horizontal)).getText().toString());
        org.junit.Assert.assertTrue(notice[0].findViewById(R.id.btn_to_watch_horizontal).isShown());
        // isShown is false for the vertical button, so only the horizontal row of buttons is in
        // use for this announcement.
        org.junit.Assert.assertFalse("the vertical row stays hidden", notice[0].findViewById(R.id.btn_to_watch_vertical).isShown());
        TestSignIn.layout(notice[0].getWindow().getDecorView());
        // The dialog's decor view is laid out by hand first, so a non-zero width shows the second
        // button got room beside the first.
        org.junit.Assert.assertTrue("the two buttons share the row", notice[0].findViewById(R.id.btn_not_show_horizontal).getWidth() > 0);
        notice[0].findViewById(R.id.btn_not_show_horizontal).performClick();
        // The tap should store a read record for announcement an1 with showType 2, which the wait
        // looks for in the backend.
        TestSignIn.await(() -> server.getEngine().records("announceReads").stream()
                .anyMatch(r -> "an1".equals(r.get("dataAnnounceId").getAsString()) && "2".equals(r.get("showType").getAsString())));

        TextView name = mine[0].requireView().findViewById(R.id.tv_mine_username);
        TextView signature = mine[0].requireView().findViewById(R.id.tv_mine_signature);
        TextView level = mine[0].requireView().findViewById(R.id.tv_growth_level);
        // Name and level come from an asynchronous profile load, so both are awaited before the
        // signature is read.
        TestSignIn.await(() -> "林小夏".contentEquals(name.getText()) && "Lv.5".contentEquals(level.getText()));
        assertEquals("每天进步一点点", signature.getText().toString());
        TestSignIn.onPhoneScreen(home, R.id.iv_mine_setting, R.id.layout_mine_message, R.id.btn_set_cover, R.id.btn_edit_user_info,
                R.id.tv_mine_attention, R.id.tv_mine_fans, R.id.growth_center_layout, R.id.tv_mine_wallet, R.id.tv_mine_coupon,
                R.id.tv_mine_order, R.id.tv_mine_sparring, R.id.tv_mine_role, R.id.tv_mine_competition, R.id.btn_mine_team,
                R.id.tv_mine_visitor, R.id.tv_mine_vip, R.id.tv_mine_points_mall, R.id.iv_vip_layout);
        // counted from the follow records: 阿杰 and I follow each other
        assertEquals("粉丝 1",
                ((TextView) mine[0].requireView().findViewById(R.id.tv_mine_fans)).getText().toString());
        // One mutual follow gives one fan and one followed user, hence 1 in each count.
        assertEquals("关注 1",
                ((TextView) mine[0].requireView().findViewById(R.id.tv_mine_attention)).getText().toString());
        // 参赛 counts my joined sign-ups: my one sign-up (302) is not paid yet
        TextView joint = mine[0].requireView().findViewById(R.id.tv_mine_joint);
        // Zero while my only sign-up is unpaid; after the payment and another team's pick further
        // down, the same view reads 2.
        assertEquals("参赛 0", joint.getText().toString());
        mine[0].requireView().findViewById(R.id.tv_mine_fans).performClick();
        // The fans list is opened with type 1; a missing extra would read as the default 0 and
        // fail.
        assertEquals("the fans list", 1, shadowOf(home).getNextStartedActivity().getIntExtra("type", 0));
        android.widget.ImageView setting = mine[0].requireView().findViewById(R.id.iv_mine_setting);
        // A non-null drawable shows the setting icon actually has an image set.
        org.junit.Assert.assertNotNull("the setting icon shows", setting.getDrawable());
        setting.performClick();
        assertEquals(com.garlazo.kgc.ui.activity.SettingActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // my posts: the video post plays full screen
        RecyclerView posts = mine[0].requireView().findViewById(R.id.rv_mine_post);
        // Two posts of mine: the newest at row 0, the video post at row 1.
        TestSignIn.await(() -> posts.getAdapter().getItemCount() == 2);
        TestSignIn.layout(posts);
        posts.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_article_video_cover).performClick();
        assertEquals(VideoPlayActivity.Portrait.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // a long press on my newest post offers "删除": it leaves the list and the stand-in
        String newest = server.getEngine().records("cmnArticles").get(3).get("id").getAsString();
        // The newest post's id is taken from cmnArticles record 3 first, so its removal can be
        // checked later. The long press opens a menu dialog; idling the main looper lets it show
        // before its list is read, and row 0 of that menu is the delete action.
        posts.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RecyclerView menu = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.rv_menu_list);
        TestSignIn.layout(menu);
        menu.findViewHolderForAdapterPosition(0).itemView.performClick();
        TestSignIn.await(() -> posts.getAdapter().getItemCount() == 1);
        // The delete reaches the backend: no cmnArticles record keeps the captured id.
        org.junit.Assert.assertTrue(server.getEngine().records("cmnArticles").stream().noneMatch(a -> newest.equals(a.get("id").getAsString())));

        // "设置封面": a picture from the album becomes my cover, which my profile then carries
        shadowOf(home.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        // A three-byte file in the cache directory is the picked picture; its path is what the
        // result intent returns under imageList.
        java.io.File picture = new java.io.File(home.getCacheDir(), "cover.png");
        java.nio.file.Files.write(picture.toPath(), new byte[] {1, 2, 3});
        mine[0].requireView().findViewById(R.id.btn_set_cover).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((android.view.ViewGroup) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.ll_picker_items)).getChildAt(0).performClick();
        // The first picker item starts an activity for a result. That intent is answered directly
        // with RESULT_OK and the file path, without building the picker activity.
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        shadowOf(home).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().putStringArrayListExtra("imageList",
                new java.util.ArrayList<>(java.util.Collections.singletonList(picture.getPath()))));
        // The cover lands on users record 0, and its URL must start with the server's base URL,
        // showing the file went through the server.
        TestSignIn.await(() -> server.getEngine().records("users").get(0).has("cover"));
        String cover = server.getEngine().records("users").get(0).get("cover").getAsString();
        org.junit.Assert.assertTrue(cover, cover.startsWith(server.getBaseUrl()));
        // once it is paid, and another team's joined sign-up chose me, both count
        TestSignIn.payCompetitionEntry(server);
        // Entry 2, paid and joined for team t3 in competition 301, plus a jointTeamUsers row
        // naming user 10001 in that team, adds a second counted sign-up.
        TestSignIn.put(server, "competitionEntries", "{\"id\": \"2\", \"competitionId\": \"301\", \"teamId\": \"t3\", \"userId\": \"10002\", \"payStatus\": 1, \"joined\": true}");
        TestSignIn.put(server, "jointTeamUsers", "{\"id\": \"ju3\", \"competitionId\": \"301\", \"teamId\": \"t3\", \"userId\": \"10001\", \"type\": 1}");
        // onRefresh is called directly to reload the profile and counts, so the new cover reaches
        // UserManager and 参赛 can become 2.
        mine[0].onRefresh(mine[0].requireView().findViewById(R.id.rl_refresh_layout_mine));
        // Waiting on the cover in UserManager marks the refresh as done before the count is read.
        TestSignIn.await(() -> cover.equals(com.garlazo.kgc.manager.UserManager.getLoginEntity().getUser().getCover()));
        assertEquals("参赛 2", joint.getText().toString());

        mine[0].requireView().findViewById(R.id.btn_edit_user_info).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(EditInfoActivity.class.getName(), open.getComponent().getClassName());
        EditInfoActivity info = Robolectric.buildActivity(EditInfoActivity.class, open).setup().get();
        TextView nickname = info.findViewById(R.id.tv_edit_nickname);
        TestSignIn.await(() -> "林小夏".contentEquals(nickname.getText()));
        info.findViewById(R.id.cl_edit_nickname).performClick();
        // The nickname row opens CommonEditActivity for a result; the editor is built from that
        // intent.
        Intent edit = shadowOf(info).getNextStartedActivityForResult().intent;
        CommonEditActivity editor = Robolectric.buildActivity(CommonEditActivity.class, edit).setup().get();
        ((EditText) editor.findViewById(R.id.editS1)).setText("小夏同学");
        editor.findViewById(R.id.tvSave).performClick();
        // Saving finishes the editor, and the wait below then needs the mine tab's name to update
        // with no refresh call from the test.
        TestSignIn.await(editor::isFinishing);

        TestSignIn.await(() -> "小夏同学".contentEquals(name.getText()));

        // 首页, then 我的 again: the tab comes back with the view it had (it stays on the event bus from its view to
        // onDestroy). No frames are drawn here: the pager's scroll to each tab (600 ms at most) is run frame by frame.
        androidx.viewpager.widget.ViewPager tabs = home.findViewById(R.id.vp_home_pager);
        // Tab 0 first, then tab 4: the mine tab is left and then returned to.
        for (int tab : new int[] {0, 4}) {
            navigation.measure(0, 0);
            navigation.layout(0, 0, 1080, 200);
            navigation.findViewHolderForAdapterPosition(tab).itemView.performClick();
            // Forty frames of 20 ms cover 800 ms, more than the 600 ms scroll. computeScroll is
            // stepped by hand each time because no frames are drawn.
            for (int frame = 0; frame < 40; frame++) {
                tabs.computeScroll();
                shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            }
        }
        // assertSame proves the very same TextView is still in place, so the fragment kept its
        // view rather than rebuilding it.
        org.junit.Assert.assertSame(name, mine[0].requireView().findViewById(R.id.tv_mine_username));
    }
}
