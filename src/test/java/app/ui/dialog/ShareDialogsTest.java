/*
 * Checks sharing into a community room from a feed post, a short video, a team page, a tutor page
 * and a live. Each test opens its screen, taps that screen's share control, and then calls
 * shareIntoTheFirstRoom with the card type, id and title it expects. That helper goes from the
 * share sheet's fourth entry to the room picker and taps the only room listed. It then checks the
 * newest discussContents record and opens room 801 to see the card's title. The helper leaves that
 * room open in sharedInto, which the live test uses afterwards to tap the card and check the live
 * it starts.
 */
package app.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.garlazo.kgc.R;
import com.garlazo.kgc.http.socket.WebSocketService;
import com.garlazo.kgc.manager.UserManager;
import com.garlazo.kgc.other.im.IMKit;
import com.garlazo.kgc.ui.activity.college.DelayedLiveActivity;
import com.garlazo.kgc.ui.activity.discover.DiscussDetailActivity;
import com.garlazo.kgc.ui.activity.discover.LiveListActivity;
import com.garlazo.kgc.ui.activity.discover.ShortVideoActivity;
import com.garlazo.kgc.ui.activity.discover.VideoDetailActivityTest;
import com.garlazo.kgc.ui.activity.discover.VideoStationActivity;
import com.garlazo.kgc.ui.activity.discover.VideoStationActivityTest;
import com.garlazo.kgc.ui.activity.notify.NotifyGroupActivity;
import com.garlazo.kgc.ui.activity.team.TeamIndexActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.BackendServer;
import backend.TestSignIn;

/**
 * 6.9: a post's (or a short video's, a tutor's, a live's, or a team page's) share button shows the share sheet, whose "社区群聊" entry opens the room picker
 * for that post; the post shared into a room from the picker is stored as a card of that room with the post's
 * own title and cover (a team's name), which the room shows; 6.5: a live's card in the room opens that live.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogsTest {

    /**
     * The backend for the current test, also read through its engine to find the stored card and
     * the source records.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSignIn.startServer();
        // Each share is made as this signed-in account, whose rooms the picker lists.
        TestSignIn.signIn(server, "13800000001");
    }

    @After
    public void tearDown() {
        // Clears UserManager before stopping the server; Robolectric gives each test a fresh
        // application, but static state in app classes carries over between tests.
        UserManager.clear();
        TestSignIn.stopServer(server);
    }

    @Test
    public void theShareSheetOpensTheRoomPickerAndACardIsShared() throws Exception {
        // Reuses another test's navigation to reach the dynamic feed; tapping the first post's
        // more button shows the share sheet.
        RecyclerView posts = VideoDetailActivityTest.openDynamicFeed().findViewById(R.id.rl_base_list);
        posts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_article_more).performClick();
        // The test expects the first feed row to be the fourth stored article, whose id and title
        // the card must carry.
        JsonObject post = server.getEngine().records("cmnArticles").get(3);
        shareIntoTheFirstRoom("1", post.get("id").getAsString(), post.get("title").getAsString());
    }

    @Test
    public void aShortVideoIsSharedAsACardWithItsTitle() throws Exception {
        VideoStationActivity station = VideoStationActivityTest.openStation();
        ((RecyclerView) station.findViewById(R.id.rl_base_list)).findViewHolderForAdapterPosition(0).itemView.performClick();
        ShortVideoActivity pager = Robolectric.buildActivity(ShortVideoActivity.class,
                shadowOf(station).getNextStartedActivity()).setup().get();
        ViewPager2 pages = pager.findViewById(R.id.video_vp);
        // A ViewPager2's first child is its internal RecyclerView; the wait holds until page 0 has
        // been bound.
        TestSignIn.await(() -> ((RecyclerView) pages.getChildAt(0)).findViewHolderForAdapterPosition(0) != null);
        ((RecyclerView) pages.getChildAt(0)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_video_share).performClick();
        // The shared video is expected to be the third stored short video.
        JsonObject video = server.getEngine().records("shortVideos").get(2);
        JsonObject card = shareIntoTheFirstRoom("3", video.get("id").getAsString(), video.get("title").getAsString());
        // The card's content field is a JSON string, so it is parsed to compare the cover with the
        // video's videoCover.
        assertEquals(video.get("videoCover").getAsString(), JsonParser.parseString(card.get("content").getAsString())
                .getAsJsonObject().get("cover").getAsString());
    }

    @Test
    public void aTeamIsSharedAsACardWithItsName() throws Exception {
        // Built directly with id t1 instead of being navigated to; the team's name then loads from
        // the server.
        TeamIndexActivity team = Robolectric.buildActivity(TeamIndexActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TeamIndexActivity.class).putExtra("id", "t1")).setup().get();
        TextView name = team.findViewById(R.id.tv_team_name);
        TestSignIn.await(() -> "夏日战队".contentEquals(name.getText()));
        // The title bar's right view is the team page's share control.
        team.getTitleBar().getRightView().performClick();
        shareIntoTheFirstRoom("10", "t1", "夏日战队");
    }

    @Test
    public void aTutorIsSharedAsACardWithItsName() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // start only records the intent on the application's shadow; the next line builds the
        // tutor page from it.
        com.garlazo.kgc.ui.activity.college.TutorDetailActivity.start(app, "tu1");
        com.garlazo.kgc.ui.activity.college.TutorDetailActivity tutor = Robolectric.buildActivity(
                com.garlazo.kgc.ui.activity.college.TutorDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        TextView name = tutor.findViewById(R.id.tv_tutor_name);
        TestSignIn.await(() -> "阿泽导师".contentEquals(name.getText()));
        tutor.getTitleBar().getRightView().performClick();
        shareIntoTheFirstRoom("4", "tu1", "阿泽导师");
    }

    @Test
    public void aLiveIsSharedAndItsCardInTheRoomOpensTheLive() throws Exception {
        // Pauses frame callbacks for this test, which lays out several screens with onPhoneScreen.
        ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.getApplication();
        IMKit.init(app, 0, null);
        // from the app's start: a notice's code 514 opens the live list
        TestSignIn.put(server, "notifies", "{\"id\": \"n514\", \"userId\": \"10001\", \"title\": \"直播开讲\", "
                + "\"content\": \"公开课开播了\", \"createTime\": \"2026-12-14T10:00:00\", \"readType\": 1, \"skipType\": 1, "
                + "\"skipContent\": \"514\", \"skipCode\": \"514\", \"skipParam\": \"\", \"sendUserName\": \"官方小助手\", "
                + "\"sendUserAvatar\": \"\", \"icon\": \"\", \"issueStatus\": 1}");
        // Opens the newest notice titled 直播开讲; its skip code 514 must route to the live list.
        Intent open = TestSignIn.openNewestNotice("直播开讲");
        assertEquals(LiveListActivity.class.getName(), open.getComponent().getClassName());
        LiveListActivity lives = Robolectric.buildActivity(LiveListActivity.class, open).setup().get();
        RecyclerView list = lives.findViewById(R.id.rl_base_list);
        // Waits for both lives to load before the first one is tapped.
        TestSignIn.await(() -> list.getAdapter().getItemCount() == 2);
        TestSignIn.onPhoneScreen(lives, list);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        TestSignIn.onPhoneScreen(lives, first.findViewById(R.id.tv_live_title));
        first.performClick();
        ActivityController<DelayedLiveActivity> live = Robolectric.buildActivity(DelayedLiveActivity.class,
                shadowOf(lives).getNextStartedActivity()).setup();
        TestSignIn.onPhoneScreen(live.get(), R.id.btn_more);
        live.get().findViewById(R.id.btn_more).performClick();
        // A live shares as card type 7 with its id oc1 and its course title.
        shareIntoTheFirstRoom("7", "oc1", "打野节奏公开课");
        // Runs the live activity through pause, stop and destroy before the room is used.
        live.pause().stop().destroy();

        // the card (a delayed live) opens that live with its stream
        RecyclerView messages = sharedInto.findViewById(R.id.rl_base_list);
        messages.scrollToPosition(2); // the newest message, as a user scrolls down to it
        TestSignIn.onPhoneScreen(sharedInto, messages);
        // Position 2 is the third message; the helper's wait for three messages puts the new card
        // last.
        View card = messages.findViewHolderForAdapterPosition(2).itemView;
        TestSignIn.onPhoneScreen(sharedInto, card.findViewById(R.id.tv_card_title));
        card.performClick();
        Intent[] opened = new Intent[1];
        // The card may start the live only after an asynchronous lookup; the opened[0] check keeps
        // an intent once found, because getNextStartedActivity consumes it and a later poll would
        // return null.
        TestSignIn.await(() -> opened[0] != null || (opened[0] = shadowOf(sharedInto).getNextStartedActivity()) != null);
        assertEquals(DelayedLiveActivity.class.getName(), opened[0].getComponent().getClassName());
        assertEquals("oc1", opened[0].getStringExtra("id"));
        // The stream URL arrives as an extra, so the live can play without fetching it again.
        assertEquals("https://media.invalid/live/oc1.m3u8", opened[0].getStringExtra("url"));
        assertEquals("打野节奏公开课", opened[0].getStringExtra("title"));
    }

    /** The room the last card was shared into, open. */
    private DiscussDetailActivity sharedInto;

    /**
     * From the share sheet showing now: its "社区群聊" entry opens the room picker for the post (its card type and id),
     * which shares it into the first room; the card is stored and the room shows it with the post's title. The card.
     */
    private JsonObject shareIntoTheFirstRoom(String type, String id, String title) throws Exception {
        // Runs pending main-looper work so that the sheet posted by the share tap is showing
        // before getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView platforms = sheet.findViewById(R.id.rv_share_list);
        // Four share targets; the room entry "社区群聊" is the last one, at position 3.
        assertEquals(4, platforms.getAdapter().getItemCount());
        TestSignIn.layout(platforms);
        View room = platforms.findViewHolderForAdapterPosition(3).itemView;
        assertEquals("社区群聊", ((TextView) room.findViewById(R.id.tv_share_text)).getText().toString());
        room.performClick();
        // The picker is started through the application context, so its intent is read from the
        // application's shadow, not from an activity.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(NotifyGroupActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getStringExtra("id"));
        // The type extra tells the picker which card type to store, and it must match the caller's
        // expected type.
        assertEquals("the post's card type", type, next.getStringExtra("type"));

        // the picker shares it into the first room the user lately opened as a card of that post
        NotifyGroupActivity picker = Robolectric.buildActivity(NotifyGroupActivity.class, next).setup().get();
        ViewPager pages = picker.findViewById(R.id.vp_home_pager);
        RecyclerView[] rooms = new RecyclerView[1];
        // Page 0 of the picker's pager lists the user's rooms; the wait holds until that page
        // exists with exactly one room.
        TestSignIn.await(() -> {
            rooms[0] = TestSignIn.list(pages, 0);
            return rooms[0] != null && rooms[0].getAdapter().getItemCount() == 1;
        });
        TestSignIn.layout(rooms[0]);
        rooms[0].findViewHolderForAdapterPosition(0).itemView.performClick();
        // The picker finishes once the share has been sent, and only then is the stored record
        // checked.
        TestSignIn.await(picker::isFinishing);
        List<JsonObject> contents = server.getEngine().records("discussContents");
        // The newest stored content is last in the list, so it is the card this share created.
        JsonObject card = contents.get(contents.size() - 1);
        // 801 is the only room the picker offered, so every card in these tests goes there.
        assertEquals("801", card.get("discussId").getAsString());
        assertEquals(type, card.get("cardType").getAsString());
        assertEquals(id, card.get("cardTypeId").getAsString());

        // the room shows the card with the post's title
        Application app = RuntimeEnvironment.getApplication();
        // Registers a created WebSocketService's binder for bindService, so the room's service
        // binding connects here instead of failing.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, WebSocketService.class),
                Robolectric.buildService(WebSocketService.class).create().get().onBind(new Intent()));
        DiscussDetailActivity discussion = sharedInto = Robolectric.buildActivity(DiscussDetailActivity.class,
                new Intent(app, DiscussDetailActivity.class).putExtra("id", "801")).setup().get();
        RecyclerView messages = discussion.findViewById(R.id.rl_base_list);
        // Three messages: the room's existing two plus the new card.
        TestSignIn.await(() -> messages.getAdapter().getItemCount() == 3);
        TestSignIn.layout(messages);
        TextView shown = messages.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_card_title);
        assertEquals(title, shown.getText().toString());
        // Returned so that callers can check fields in the card's content, such as the short
        // video's cover.
        return card;
    }
}
