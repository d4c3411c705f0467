/*
 * Drives the notification centre against a backend that is started and signed in before each test
 * and stopped after it. The test first waits for the system count badge, then follows the intent
 * it starts into the notice list. It lays that list out so its rows exist and checks their order
 * and unread dots. It then taps one notice and uses one-key read. readType checks each outcome on
 * the backend's stored records as well as on the screen.
 */
package com.garlazo.kgc.ui.activity.notify;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlazo.kgc.R;
import com.garlazo.kgc.common.ai.NotifyActivity;
import com.garlazo.kgc.ui.activity.SettingActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import backend.TestSignIn;

/** 8.8: the notification centre counts unread system notices and opens them; they list newest first; tapping one marks it read and opens its target; one-key read marks all of mine read. */
@RunWith(RobolectricTestRunner.class)
public class SystemNotifyActivityTest {

    /**
     * One backend per test, assigned in setUp and stopped in tearDown.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSignIn.startServer();
        // Every activity built afterwards talks to the backend as this signed-in user.
        TestSignIn.signIn(server, "13800000001");
    }

    @After
    public void tearDown() {
        // JUnit runs @After even when the test fails, so the server is stopped either way.
        TestSignIn.stopServer(server);
    }

    @Test
    public void tappingANoticeMarksItReadAndOpensItsTarget() throws Exception {
        NotifyActivity centre = Robolectric.buildActivity(NotifyActivity.class).setup().get();
        TextView systemCount = centre.findViewById(R.id.tv_notify_system_num);
        // The badge is only shown once the asynchronous load lands, so the text is read after
        // polling for visibility, not straight away.
        TestSignIn.await(() -> systemCount.getVisibility() == View.VISIBLE);
        assertEquals("2", systemCount.getText().toString());
        centre.findViewById(R.id.cl_notify_system).performClick();
        // Robolectric records the start rather than launching it; the captured intent is built
        // into the list screen below.
        Intent open = shadowOf(centre).getNextStartedActivity();
        assertEquals(SystemNotifyActivity.class.getName(), open.getComponent().getClassName());

        SystemNotifyActivity notify = Robolectric.buildActivity(SystemNotifyActivity.class, open).setup().get();
        RecyclerView list = notify.findViewById(R.id.rl_base_list);
        TestSignIn.await(() -> list.getAdapter().getItemCount() == 5);
        // Without a measure and layout pass the RecyclerView binds no rows, and
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals("隐私设置更新", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_notify_title)).getText().toString());
        assertEquals("系统升级公告", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_notify_title)).getText().toString());

        // Rows 0 and 2 are unread and row 1 is read, so the dot tracks each row's own state.
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.view_notify_dot).getVisibility());
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.view_notify_dot).getVisibility());
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.view_notify_dot).getVisibility());

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(notify).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
        // Marking read is an asynchronous request, so the test polls the stored record; the tapped
        // top row is n2, and 0 is the value expected once it is read.
        TestSignIn.await(() -> readType("n2") == 0);
        // Tapping one notice leaves the others as they were; n4 still holds 1.
        assertEquals(1, readType("n4"));

        // The title bar's right view is the one-key read action.
        notify.getTitleBar().getRightView().performClick();
        TestSignIn.await(() -> readType("n4") == 0);
        assertEquals(0, readType("n1"));
        // One-key read only covers the signed-in user's notices.
        assertEquals("another user's notice stays unread", 1, readType("n3"));
    }

    /**
     * Linear scan of the stored notices by id; it throws rather than returning a default, so a
     * missing fixture fails with its id.
     */
    private int readType(String id) {
        for (JsonObject notice : server.getEngine().records("notifies")) {
            if (id.equals(notice.get("id").getAsString())) {
                return notice.get("readType").getAsInt();
            }
        }
        throw new AssertionError("no notice " + id);
    }
}
