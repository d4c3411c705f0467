package com.garlazo.kgc.http.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.garlazo.kgc.bean.BaseEventMap;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.net.callback.AnchorApi;
import app.net.callback.ResultCallback;
import backend.BackendServer;
import backend.TestSignIn;

/**
 * Issue 4 / job 10.2: the socket service the main screen starts connects to the stand-in; an AI
 * question sent through AnchorApi.sendAiMessage comes back over it as the answer events the AI
 * chat reads (type 1: a fragment with the seeded answer, then the end of the answer).
 */
@RunWith(RobolectricTestRunner.class)
public class WebSocketServiceTest {

    private BackendServer server;
    private final List<BaseEventMap.CommonTypeData> events = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = TestSignIn.startServer();
        TestSignIn.signIn(server, "13800000001");
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        TestSignIn.stopServer(server);
    }

    @Subscribe
    public void onEvent(BaseEventMap.CommonTypeData event) {
        events.add(event);
    }

    @Test
    public void aiAnswerArrivesOverTheSocket() throws Exception {
        ServiceController<WebSocketService> controller = Robolectric.buildService(WebSocketService.class,
                new Intent().putExtra("id", "99999999")).create().startCommand(0, 1);
        WebSocketService service = controller.get();
        TestSignIn.await(() -> service.webSocketClient != null && service.webSocketClient.isOpen());

        String[] failure = new String[1];
        AnchorApi.INSTANCE.sendAiMessage(1, "[{\"role\":\"user\",\"content\":\"怎么练习补刀\"}]", null, -1L,
                new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        failure[0] = msg;
                    }
                });
        TestSignIn.await(() -> events.size() >= 2);
        assertNull(failure[0]);

        List<JsonObject> asked = server.getEngine().records("chatMessages");
        String conversation = asked.get(asked.size() - 1).get("id").getAsString();
        BaseEventMap.CommonTypeData fragment = events.get(0);
        assertEquals(1, fragment.getEventType());
        assertEquals(1, fragment.getStatus());
        assertEquals(conversation, fragment.getConversationId());
        assertEquals("先在训练模式里只用普攻练习，关注小兵血量，每局记录补刀数，十分钟目标从 50 提到 80。", fragment.getContent());
        assertEquals(2, events.get(1).getStatus());
        controller.destroy();
    }
}
