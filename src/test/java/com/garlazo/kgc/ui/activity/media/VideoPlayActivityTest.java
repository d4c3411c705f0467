/*
 * Checks two video players under Robolectric. The first test launches VideoPlayActivity through
 * its Params builder, builds the activity from the recorded intent, and reads the path and title
 * from the PlayerView's children. The second signs in to a local backend and plays a course video
 * for five seconds. It then leaves and closes that screen and reads the saved position from
 * PlayProgressManager. Finally it opens PlayVideoSingleActivity on the same URL and checks that
 * playback starts from that position.
 */
package com.garlazo.kgc.ui.activity.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.widget.TextView;
import android.widget.VideoView;

import com.garlazo.kgc.R;
import com.garlazo.kgc.common.view.play.PlayVideoSingleActivity;
import com.garlazo.kgc.ui.activity.college.VideoPlayerActivity;
import com.garlazo.kgc.widget.PlayerView;
import com.hjq.bar.TitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import app.util2.PlayProgressManager;
import backend.BackendServer;
import backend.TestSignIn;

/** A post's video opens full screen (as ArticleListAdapter launches it) on the given file, under its name. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivityTest {

    @Test
    public void launchPlaysTheGivenVideoFullScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // Launching from the Application context lets the shadow application record the started
        // intent for the next line to read.
        new VideoPlayActivity.Params()
                .setPath("https://example.invalid/clip.mp4")
                .setName("五杀集锦")
                .setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .launch(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        // A portrait orientation is expected to route to the Portrait subclass rather than
        // VideoPlayActivity itself.
        assertEquals(VideoPlayActivity.Portrait.class.getName(), intent.getComponent().getClassName());

        VideoPlayActivity activity = Robolectric.buildActivity(VideoPlayActivity.Portrait.class, intent).setup().get();
        PlayerView player = activity.findViewById(R.id.pv_video_play_view);
        // The child indices follow PlayerView's layout order: the VideoView is child 0 and the
        // title TextView is child 1.
        VideoView video = (VideoView) player.getChildAt(0);
        assertEquals("https://example.invalid/clip.mp4", shadowOf(video).getVideoPath());
        assertEquals("五杀集锦", ((TextView) player.getChildAt(1)).getText().toString());
    }

    /**
     * The resume point (PlayProgressManager): an open-course video watched for five seconds and left is saved at
     * the position its controls last read; the full-screen player opened on the same video starts there.
     */
    @Test
    public void aVideoLeftPartWayStartsThereNextTime() throws Exception {
        // The server is stopped in the finally block, so it shuts down even when an assertion
        // fails.
        BackendServer server = TestSignIn.startServer();
        try {
            TestSignIn.signIn(server, "13800000001");
            Application app = RuntimeEnvironment.getApplication();
            String url = "https://media.invalid/resume.mp4";
            Intent intent = new Intent(app, VideoPlayerActivity.class)
                    .putExtra("url", url).putExtra("is_live", false).putExtra("title", "李白连招入门")
                    .putExtra("other", "").putExtra("picture", "").putExtra("id", "hc1");
            ActivityController<VideoPlayerActivity> course = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
            xyz.doikki.videoplayer.player.VideoView first = course.get().findViewById(R.id.open_class_player);
            // Idling lets the player reach STATE_PLAYING before the clock is advanced.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(xyz.doikki.videoplayer.player.VideoView.STATE_PLAYING, first.getCurrentPlayState());
            // Advancing the main looper's clock by five seconds moves the playback position with
            // it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            ((TitleBar) course.get().findViewById(R.id.title_bar_layout)).getLeftView().performClick();
            // The saved position is read only after the whole pause, stop and destroy sequence has
            // run.
            course.pause().stop().destroy();
            long resume = new PlayProgressManager().getSavedProgress(url);
            // The 4000 to 5000 ms range accepts a saved value that trails the five seconds played
            // by up to one second.
            assertTrue("saved at " + resume, resume >= 4000 && resume <= 5000);

            // A bare Activity acts as the caller, so skipTo's start request is recorded on its
            // shadow.
            Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
            PlayVideoSingleActivity.Companion.skipTo(caller, url);
            Intent next = shadowOf(caller).getNextStartedActivity();
            assertEquals(PlayVideoSingleActivity.class.getName(), next.getComponent().getClassName());
            PlayVideoSingleActivity single = Robolectric.buildActivity(PlayVideoSingleActivity.class, next).setup().get();
            xyz.doikki.videoplayer.player.VideoView again = single.findViewById(R.id.video_course_player);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(xyz.doikki.videoplayer.player.VideoView.STATE_PLAYING, again.getCurrentPlayState());
            // it plays on from the resume point (the stand-in's position runs with the clock)
            long played = again.getCurrentPosition() - resume;
            assertTrue("started at " + again.getCurrentPosition(), played >= 0 && played < 1000);
        } finally {
            TestSignIn.stopServer(server);
        }
    }
}
