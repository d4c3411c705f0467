/*
 * Opens the replay screen for theme course tc1 at chapter index 0 and checks that the chapter name
 * and class time from the backend appear. setUp starts and signs in a backend, and tearDown stops
 * it.
 */
package com.garlazo.kgc.ui.activity.college;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.garlazo.kgc.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import backend.TestSignIn;

/** 5.2: a theme course's replay shows the chapter picked on the course page (its video is played by dkplayer). */
@RunWith(RobolectricTestRunner.class)
public class ThemeReplayActivityTest {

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
    public void theFirstChaptersReplayIsShown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // launch only records an Intent on the application's shadow; the activity is then built
        // from that Intent so the course id and chapter index reach it.
        ThemeReplayActivity.launch(app, "tc1", 0);
        Intent intent = shadowOf(app).getNextStartedActivity();
        ThemeReplayActivity replay = Robolectric.buildActivity(ThemeReplayActivity.class, intent).setup().get();
        TextView chapter = replay.findViewById(R.id.tv_chapter_name);
        // The chapter details load asynchronously, so the test waits for the name before asserting
        // on it and on the time label.
        TestSignIn.await(() -> "第一章 站位".contentEquals(chapter.getText()));
        assertEquals("第一章 站位", chapter.getText().toString());
        // The time label joins the date and the time with a tab.
        assertEquals("上课时间：2026-12-01\t20:00", ((TextView) replay.findViewById(R.id.tv_chapter_time)).getText().toString());
    }
}
