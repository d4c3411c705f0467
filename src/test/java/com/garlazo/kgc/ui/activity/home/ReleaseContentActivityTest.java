/*
 * Drives the community tab's add button into ReleaseContentActivity under Robolectric, against a
 * BackendServer that is started and signed in before the test and stopped after it. The test reads
 * the size of the server's "broads" records before sending. A refused send must leave that count
 * unchanged, and a published one must add exactly one record. The community feed is then reopened
 * to find the new text at position 0.
 */
package com.garlazo.kgc.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlazo.kgc.R;
import com.garlazo.kgc.manager.UserManager;
import com.garlazo.kgc.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.TestSignIn;

/**
 * 6.3 (AI side): the AI community tab's add button opens the release screen; an empty text is refused, a
 * text is published to the stand-in and heads the next read of the community's newest feed.
 */
@RunWith(RobolectricTestRunner.class)
public class ReleaseContentActivityTest {

    private BackendServer server;

    /**
     * Signing in phone 13800000001 gives the post a known author, which the last assertion checks
     * as userId 10001.
     */
    @Before
    public void setUp() throws Exception {
        server = TestSignIn.startServer();
        TestSignIn.signIn(server, "13800000001");
    }

    @After
    public void tearDown() {
        // UserManager holds the signed-in user outside any activity, so clearing it keeps this
        // login from carrying into the next test.
        UserManager.clear();
        TestSignIn.stopServer(server);
    }

    @Test
    public void theAddButtonOpensItAndThePostHeadsTheFeed() throws Exception {
        MainActivity main = ImageTextActivityTest.openCommunity();
        main.findViewById(R.id.imgAdd).performClick();
        // getNextStartedActivity removes the intent from Robolectric's queue, so it is read once
        // and then used to build the release screen.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ReleaseContentActivity.class.getName(), next.getComponent().getClassName());
        ReleaseContentActivity release = Robolectric.buildActivity(ReleaseContentActivity.class, next).setup().get();
        int stored = server.getEngine().records("broads").size();

        View send = release.findViewById(R.id.titleBar1).findViewById(R.id.tv_send);
        send.performClick();
        // Runs the main looper's pending tasks so the toast from the empty send has been shown
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        // An unchanged count shows that the empty text never reached the server.
        assertEquals(stored, server.getEngine().records("broads").size());

        ((EditText) release.findViewById(R.id.et_content)).setText("今晚一起上分");
        send.performClick();
        // The send completes off the main thread, so the test polls the server's record count
        // until it reaches stored + 1 before checking that the screen finishes.
        TestSignIn.await(() -> server.getEngine().records("broads").size() == stored + 1);
        TestSignIn.await(release::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        // the community's newest feed (the 全部 page) shows it first
        RecyclerView list = ImageTextActivityTest.communityPosts(ImageTextActivityTest.openCommunity(), stored + 1);
        // The helper is given stored + 1 as the expected item count, so the feed has loaded the
        // new post before position 0 is read.
        TextView first = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_content);
        assertEquals("今晚一起上分", first.getText().toString());
        // get(stored) is the appended record, because the list held exactly stored entries before
        // the send.
        assertEquals("10001", server.getEngine().records("broads").get(stored).get("userId").getAsString());
    }
}
