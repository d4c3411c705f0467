/*
 * Drives the video station end to end under Robolectric against an in-process backend, with a user
 * signed in before each test and everything stopped after it. The station's list starts the
 * short-video pager, whose like and comment buttons are used, and the comment sheet it starts is
 * used to post comments. Robolectric records a started activity instead of launching it, so each
 * next screen is built from the Intent the previous one recorded. Assertions check both the views
 * and the backend's stored records.
 */
package com.garlazo.kgc.ui.activity.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.garlazo.kgc.R;
import com.garlazo.kgc.manager.UserManager;
import com.hjq.base.BaseDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import backend.TestSignIn;

/**
 * 6.6: the video station lists the short videos and opens the short-video pager on one, which
 * plays it, records the watch and likes and unlikes it; the video's comment sheet lists its comments, refuses an empty one and shows a written one after
 * the reload.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoStationActivityTest {

    /**
     * Assigned in setUp and stopped in tearDown; the helpers below read records from its engine.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSignIn.startServer();
        TestSignIn.signIn(server, "13800000001");
    }

    @After
    public void tearDown() {
        // Clears UserManager before stopping the server, so each test relies only on its own
        // sign-in from setUp.
        UserManager.clear();
        TestSignIn.stopServer(server);
    }

    /**
     * Counts stored comments for one video by filtering every videoComments record on its videoId
     * field. The test compares this count with the sheet's row count, so the screen and the store
     * are checked against each other.
     */
    private long comments(String videoId) {
        return server.getEngine().records("videoComments").stream()
                .filter(c -> videoId.equals(c.get("videoId").getAsString())).count();
    }

    /**
     * Opens the input dialog from the sheet's comment field, types the text and presses publish.
     * It returns without waiting for the post, so callers poll the store or the list afterwards.
     */
    private BaseDialog writeComment(VideoCommentActivity sheet, String text) {
        sheet.findViewById(R.id.edit_video_comment).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The newest dialog Robolectric tracked is the one the click opened, because the looper
        // was idled just before.
        BaseDialog dialog = (BaseDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_comment)).setText(text);
        dialog.findViewById(R.id.btn_publish_comment).performClick();
        return dialog;
    }

    /** The video station with its three videos listed and laid out. */
    public static VideoStationActivity openStation() throws Exception {
        // The id extra is empty. setup() runs create, start and resume, and the list then loads
        // from the backend asynchronously.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoStationActivity.class).putExtra("id", "");
        VideoStationActivity station = Robolectric.buildActivity(VideoStationActivity.class, intent).setup().get();
        RecyclerView list = station.findViewById(R.id.rl_base_list);
        // Waits for all three seeded videos, then lays the list out: without layout,
        // findViewHolderForAdapterPosition finds no holders.
        TestSignIn.await(() -> list.getAdapter().getItemCount() == 3);
        TestSignIn.layout(list);
        return station;
    }

    @Test
    public void aVideoOpensAndIsCommented() throws Exception {
        VideoStationActivity station = openStation();
        RecyclerView list = station.findViewById(R.id.rl_base_list);
        // Position 2 is the last of the three rows, which the next assertion expects to be video
        // 701.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent next = shadowOf(station).getNextStartedActivity();
        assertEquals(ShortVideoActivity.class.getName(), next.getComponent().getClassName());

        // The pager receives the whole list in the video extra and the chosen position in index.
        // With the default of -1, get would throw if index were missing, so reading the id also
        // checks that index was sent.
        String videoId = ((com.garlazo.kgc.http.response.shortvideo.ShortVideoEntity) next
                .getParcelableArrayListExtra("video").get(next.getIntExtra("index", -1))).getId();
        assertEquals("the oldest video, listed last", "701", videoId);

        // the pager turns to that video, plays it and records the watch; its like button likes
        // and unlikes at the stand-in; its comment button opens the sheet for the video
        ShortVideoActivity pager = Robolectric.buildActivity(ShortVideoActivity.class, next).setup().get();
        ViewPager2 pages = pager.findViewById(R.id.video_vp);
        // Both conditions are polled together: the pager has turned to item 2, and the backend
        // holds a videoHistories record for this video with userId 10001, which shows the watch
        // was recorded.
        TestSignIn.await(() -> pages.getCurrentItem() == 2 && server.getEngine().records("videoHistories").stream()
                .anyMatch(h -> videoId.equals(h.get("videoId").getAsString())
                        && "10001".equals(h.get("userId").getAsString())));
        // ViewPager2 hosts its pages in an inner RecyclerView, its child 0, which is how the
        // page's holder is reached.
        RecyclerView pageList = (RecyclerView) pages.getChildAt(0);
        View page = pageList.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("五杀集锦", ((TextView) page.findViewById(R.id.tv_video_title)).getText().toString());
        // The player is the first child of the page's container. The test waits for STATE_PLAYING
        // before touching the like button.
        xyz.doikki.videoplayer.player.VideoView player = (xyz.doikki.videoplayer.player.VideoView)
                ((android.view.ViewGroup) page.findViewById(R.id.container)).getChildAt(0);
        TestSignIn.await(() -> player.getCurrentPlayState() == xyz.doikki.videoplayer.player.VideoView.STATE_PLAYING);
        TextView like = page.findViewById(R.id.tv_video_support);
        // The count starts at 20. One tap must show 21, add one videoLikes record and store
        // likeNum 21; a second tap must go back to 20 with zero like records.
        assertEquals("20", like.getText().toString());
        like.performClick();
        // Looks up the holder again on each poll, so the check follows whichever view is bound at
        // position 2 after the update.
        TestSignIn.await(() -> "21".contentEquals(((TextView) pageList.findViewHolderForAdapterPosition(2).itemView
                .findViewById(R.id.tv_video_support)).getText()));
        assertEquals(1, server.getEngine().records("videoLikes").size());
        assertEquals(21, server.getEngine().records("shortVideos").stream()
                .filter(v -> videoId.equals(v.get("id").getAsString())).findFirst().get().get("likeNum").getAsInt());
        pageList.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_video_support).performClick();
        TestSignIn.await(() -> "20".contentEquals(((TextView) pageList.findViewHolderForAdapterPosition(2).itemView
                .findViewById(R.id.tv_video_support)).getText()));
        assertEquals(0, server.getEngine().records("videoLikes").size());

        // The comment button must start the comment sheet and pass this video's id in the id
        // extra.
        pageList.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_video_issue).performClick();
        Intent sheetIntent = shadowOf(pager).getNextStartedActivity();
        assertEquals(VideoCommentActivity.class.getName(), sheetIntent.getComponent().getClassName());
        assertEquals(videoId, sheetIntent.getStringExtra("id"));
        VideoCommentActivity sheet = Robolectric.buildActivity(VideoCommentActivity.class, sheetIntent).setup().get();
        RecyclerView thread = sheet.findViewById(R.id.rl_base_list);
        // Counted from the store before the list is awaited: there must be more than one seeded
        // comment, and the sheet must show exactly that many.
        long seeded = comments(videoId);
        assertTrue(seeded > 1);
        TestSignIn.await(() -> thread.getAdapter().getItemCount() == seeded);
        TestSignIn.onPhoneScreen(sheet, R.id.rl_base_list, R.id.btn_close, R.id.edit_video_comment);

        // Nothing is awaited after an empty post. The loop gives 25 rounds of 20 ms real sleep
        // plus 20 ms of looper time, about half a second in all, for any request to reach the
        // backend before the count is checked.
        writeComment(sheet, "");
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
        assertEquals("an empty comment is refused", seeded, comments(videoId));

        writeComment(sheet, "这波团战太秀了");
        // A real comment must raise both the list and the store by exactly one, to seeded + 1.
        TestSignIn.await(() -> thread.getAdapter().getItemCount() == seeded + 1);
        assertEquals(seeded + 1, comments(videoId));
        // Lays out the thread and scans every position. A position without a holder is skipped,
        // and the check passes if any bound row shows the posted text.
        TestSignIn.layout(thread);
        boolean shown = false;
        for (int i = 0; i < thread.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = thread.findViewHolderForAdapterPosition(i);
            shown |= holder != null && "这波团战太秀了".contentEquals(
                    ((TextView) holder.itemView.findViewById(R.id.tv_comment_content)).getText());
        }
        assertTrue("the new comment is listed", shown);
    }
}
