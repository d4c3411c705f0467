/*
 * Opens the video player for an open-course video and checks two backend effects: a watch record
 * written on opening, and a collect record that the title bar's right button adds and then
 * removes. The liked helper reads the collect records, so the test can wait on the backend instead
 * of the screen. Each run uses its own server and sign-in.
 */
package com.garlazo.kgc.ui.activity.college;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.garlazo.kgc.R;
import com.hjq.bar.TitleBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import backend.TestSignIn;

/** An open-course video: opening it records the watch at the stand-in; the star collects it and takes it back. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {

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

    @Test
    public void watchingRecordsHistoryAndStarCollects() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The intent is built by hand with every extra the player reads; the .invalid host never
        // resolves, so no real media is fetched.
        Intent intent = new Intent(app, VideoPlayerActivity.class)
                .putExtra("url", "https://media.invalid/hc1.mp4").putExtra("is_live", false)
                .putExtra("title", "李白连招入门").putExtra("other", "<p>一技能起手的三种连招</p>")
                .putExtra("picture", "").putExtra("id", "hc1");
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        assertEquals("李白连招入门", ((TextView) player.findViewById(R.id.tv_class_title)).getText().toString());
        // The watch record is written asynchronously after the screen opens, so the test waits for
        // it before asserting.
        TestSignIn.await(() -> server.getEngine().records("collegeVideoHistory").stream()
                .anyMatch(r -> "hc1".equals(r.get("courseId").getAsString()) && "10001".equals(r.get("userId").getAsString())));
        assertTrue("watch recorded", server.getEngine().records("collegeVideoHistory").stream()
                .anyMatch(r -> "hc1".equals(r.get("courseId").getAsString()) && "10001".equals(r.get("userId").getAsString())));

        TitleBar bar = player.findViewById(R.id.title_bar_layout);
        // The right view toggles: this first click collects, and the success toast marks the
        // answer as handled.
        bar.getRightView().performClick();
        TestSignIn.await(() -> "收藏成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertTrue("collected", liked(server));

        // A second click on the same view removes the collection, so the record must disappear.
        bar.getRightView().performClick();
        TestSignIn.await(() -> !liked(server));
        assertTrue("collection taken back", !liked(server));
    }

    /**
     * Matches on both course id and user id, so records for other videos or other users never
     * count as collected.
     */
    private static boolean liked(BackendServer server) {
        return server.getEngine().records("collegeVideoLikes").stream()
                .anyMatch(r -> "hc1".equals(r.get("courseId").getAsString()) && "10001".equals(r.get("userId").getAsString()));
    }
}
