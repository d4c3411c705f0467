package app.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlazo.kgc.R;
import com.garlazo.kgc.http.socket.WebSocketService;
import com.garlazo.kgc.ui.activity.MainActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.BackendServer;
import backend.TestSignIn;

/**
 * 10.8: the home AI chat (an orphan: nothing in the app hosts it, so it is hosted here in the
 * main shell it is typed for) opens its input dialog from the input bar, asks the default model
 * and shows the answer that comes over the socket.
 */
@RunWith(RobolectricTestRunner.class)
public class AiChatFragmentTest {

    private BackendServer server;
    private ServiceController<WebSocketService> socket;

    @Before
    public void setUp() throws Exception {
        server = TestSignIn.startServer();
        TestSignIn.signIn(server, "13800000001");
    }

    @After
    public void tearDown() {
        if (socket != null) socket.destroy();
        TestSignIn.stopServer(server);
    }

    @Test
    public void aQuestionIsAnsweredOverTheSocket() throws Exception {
        View root = openChat();
        Dialog input = ask(root, "对线被压怎么办");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("the dialog closes on send", input.isShowing());

        RecyclerView rows = root.findViewById(R.id.rl_base_list);
        String answer = "先保证经验，塔下补刀，等打野支援或等级优势再换血。";
        TestSignIn.await(() -> {
            rows.measure(0, 0);
            rows.layout(0, 0, 1080, 1920);
            RecyclerView.ViewHolder last = rows.findViewHolderForAdapterPosition(rows.getAdapter().getItemCount() - 1);
            return last != null && answer.equals(((TextView) last.itemView.findViewById(R.id.tv_content)).getText().toString());
        });
        // greeting, question, answer
        assertEquals(3, rows.getAdapter().getItemCount());
        List<JsonObject> asked = server.getEngine().records("chatMessages");
        assertEquals("1", asked.get(asked.size() - 1).get("modelType").getAsString());
    }

    @Test
    public void theFinalEventsTextEndsTheAnswer() throws Exception {
        View root = openChat();
        // the stand-in's own answer goes to another account: the reply below is streamed by the test
        JsonObject user = server.getEngine().records("users").stream().filter(u -> "10001".equals(u.get("id").getAsString())).findFirst().get();
        user.addProperty("accountId", "A-elsewhere");
        server.getEngine().put("users", user);

        int asked = server.getEngine().records("chatMessages").size();
        ask(root, "对线被压怎么办");
        TestSignIn.await(() -> server.getEngine().records("chatMessages").size() == asked + 1);

        // a streamed chunk, then the final event (extraType 2) carrying the answer's last words
        socket.get().webSocketClient.onMessage("{\"type\": 1, \"data\": {\"content\": \"先保证经验，塔下补刀，\", \"extraType\": 1}}");
        socket.get().webSocketClient.onMessage("{\"type\": 1, \"data\": {\"content\": \"等打野支援或等级优势再换血。\", \"extraType\": 2}}");
        TestSignIn.settle();
        RecyclerView rows = root.findViewById(R.id.rl_base_list);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder last = rows.findViewHolderForAdapterPosition(rows.getAdapter().getItemCount() - 1);
        assertEquals("先保证经验，塔下补刀，等打野支援或等级优势再换血。", ((TextView) last.itemView.findViewById(R.id.tv_content)).getText().toString());
    }

    /** Starts Main with its socket open and shows the general chat; returns the chat's view. */
    private View openChat() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        socket = TestSignIn.bindSocket(start);
        MainActivity main = TestSignIn.startMain(start, socket);
        TestSignIn.await(() -> socket.get().webSocketClient != null && socket.get().webSocketClient.isOpen());
        AiChatFragment chat = new AiChatFragment();
        main.getSupportFragmentManager().beginTransaction().add(R.id.flContent, chat).commitNow();
        View root = chat.getView();
        TestSignIn.await(() -> ((TextView) root.findViewById(R.id.tv_title)).getText().toString().contains("通用大模型"));
        return root;
    }

    /** The input bar opens the bottom input dialog, whose send button asks; returns that dialog. */
    private static Dialog ask(View root, String question) {
        root.findViewById(R.id.cl_bottom).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog input = ShadowDialog.getLatestDialog();
        ((TextView) input.findViewById(R.id.input)).setText(question);
        input.findViewById(R.id.btn_send).performClick();
        return input;
    }
}
