package com.garlazo.kgc.common.appraisal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.garlazo.kgc.R;
import com.garlazo.kgc.bean.HomeAiChatData;
import com.garlazo.kgc.ui.activity.MainActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import backend.TestSignIn;

/** 10.9: a finished AI answer shared from the chat goes, through the share sheet's community item, to the community as a post. */
@RunWith(RobolectricTestRunner.class)
public class LanguageShareActivityTest {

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
    public void anAnswerIsSharedToTheCommunity() throws Exception {
        // what the chat's share button hands over (LanguageChatAdapter -> LanguageShareActivity.skipTo)
        ArrayList<HomeAiChatData> chat = new ArrayList<>();
        chat.add(new HomeAiChatData(0, "怎么练习补刀", 0, 0, "", "", "", "", 0, "", false, null));
        HomeAiChatData answer = new HomeAiChatData(1, "先在训练模式里只用普攻练习", 1, 2, "2026-12-14 10:00:00",
                "通用大模型", "", "", 800, "6.2", false, null);
        answer.setId("m9");
        chat.add(answer);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LanguageShareActivity.class)
                .putExtra("time", 0L).putExtra("id", "m9").putExtra("code", chat);
        LanguageShareActivity share = Robolectric.buildActivity(LanguageShareActivity.class, intent).setup().get();

        share.findViewById(R.id.tv_send).performClick();
        RecyclerView platforms = ShadowDialog.getLatestDialog().findViewById(R.id.rv_share_list);
        platforms.measure(0, 0);
        platforms.layout(0, 0, 1080, 400);
        assertEquals("four platforms and the AI community", 5, platforms.getAdapter().getItemCount());
        platforms.findViewHolderForAdapterPosition(4).itemView.performClick();
        Intent send = shadowOf(share).getNextStartedActivity();
        assertEquals(LanguageShareSendActivity.class.getName(), send.getComponent().getClassName());

        LanguageShareSendActivity sender = Robolectric.buildActivity(LanguageShareSendActivity.class, send).setup().get();
        sender.findViewById(R.id.tv_send).performClick();
        TestSignIn.await(() -> !server.getEngine().records("communityReleases").isEmpty());
        TestSignIn.await(() -> shadowOf(sender).peekNextStartedActivity() != null);
        assertEquals("投稿成功，内容正在审核中", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), shadowOf(sender).getNextStartedActivity().getComponent().getClassName());

        List<JsonObject> posts = server.getEngine().records("communityReleases");
        JsonObject post = posts.get(posts.size() - 1);
        assertEquals("9", post.get("releaseType").getAsString());
        assertTrue(post.toString().contains("先在训练模式里只用普攻练习"));
        assertEquals("10001", post.get("userId").getAsString());
    }
}
