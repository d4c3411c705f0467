package com.garlazo.kgc.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlazo.kgc.R;
import com.google.gson.JsonObject;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessageManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.BackendServer;
import backend.TestSignIn;

/** 5.8: the home's more-lives list opens a live stream's replay; entering counts a view and a like reaches the backend. */
@RunWith(RobolectricTestRunner.class)
public class MoreLiveCourseActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSignIn.startServer();
        TestSignIn.signIn(server, "13800000001");
    }

    @After
    public void tearDown() throws Exception {
        TestSignIn.stopServer(server);
        // LiveActivity removes its IM listener only when destroyed, which this test leaves undone, and the IM
        // stand-in outlives the test: take it out so that later tests' messages don't reach a screen of this one.
        java.lang.reflect.Field field = V2TIMMessageManager.class.getDeclaredField("listeners");
        field.setAccessible(true);
        ((List<?>) field.get(V2TIMManager.getMessageManager()))
                .removeIf(listener -> listener.getClass().getName().startsWith(LiveActivity.class.getName()));
    }

    @Test
    public void aLiveReplayOpensFromTheListAndIsLiked() throws Exception {
        MoreLiveCourseActivity more = Robolectric.buildActivity(MoreLiveCourseActivity.class).setup().get();
        RecyclerView list = more.findViewById(R.id.rl_base_list);
        TestSignIn.await(() -> list.getAdapter().getItemCount() == 2);
        TestSignIn.layout(list);
        assertEquals("新赛季上分直播", ((TextView) list.getChildAt(0).findViewById(R.id.tv_describe)).getText().toString());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = shadowOf(more).getNextStartedActivity();
        assertEquals(LiveActivity.class.getName(), intent.getComponent().getClassName());

        LiveActivity live = Robolectric.buildActivity(LiveActivity.class, intent).setup().get();
        assertEquals("周末五排开黑直播", ((TextView) live.findViewById(R.id.tv_course_title)).getText().toString());
        TestSignIn.await(() -> "121".equals(hl1().get("explicitWatchedNumbers").getAsString()));
        TestSignIn.onPhoneScreen(live, R.id.course_player, R.id.rv_chat, R.id.cl_comment, R.id.img_like, R.id.btn_back, R.id.tv_look_num);

        // a picture that another user sends the viewer in a private chat reaches the screen's listener without harm
        V2TIMManager.getInstance().login("20001", "", null);
        V2TIMManager.getMessageManager().sendMessage(V2TIMManager.getMessageManager().createImageMessage("a.png"), "10001", null, 0, false, null, null);
        V2TIMManager.getInstance().login("10001", "", null);
        shadowOf(Looper.getMainLooper()).idle();

        live.findViewById(R.id.img_like).performClick();
        TextView likes = live.findViewById(R.id.tv_like);
        TestSignIn.await(() -> "26".contentEquals(likes.getText()));
        assertEquals("26", hl1().get("explicitLikeNumbers").getAsString());

        // full screen hides the bottom bar (comment, share, like); back from it, the bar shows again
        xyz.doikki.videoplayer.player.VideoView player = live.findViewById(R.id.course_player);
        player.startFullScreen();
        assertFalse(likes.isShown() || live.findViewById(R.id.img_share).isShown());
        player.stopFullScreen();
        assertTrue(likes.isShown() && live.findViewById(R.id.img_share).isShown());
    }

    private JsonObject hl1() {
        return server.getEngine().records("homeLives").get(0);
    }
}
