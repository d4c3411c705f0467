package app.ai.language;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garlazo.kgc.R;
import com.garlazo.kgc.common.ai.AiChatCommonActivity;
import com.garlazo.kgc.http.socket.WebSocketService;
import com.garlazo.kgc.ui.activity.MainActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import backend.TestSignIn;

/**
 * 10.2: on the language tab a user picks two models and asks; the question reaches the backend, which
 * counts it off the non-member's chats, and each model's answer streams back over the socket into its
 * own row (a tool's chat answered meanwhile leaves them alone); once both rounds are over one new-round
 * row follows and the next question is answered. A non-member with no chats left is refused by the backend, and by the member dialog once the
 * app knows; nothing is sent. A member's question goes through.
 */
@RunWith(RobolectricTestRunner.class)
public class AiLanguageChatFragmentTest {

    private BackendServer server;
    private ServiceController<WebSocketService> socket;

    @Before
    public void setUp() throws Exception {
        server = TestSignIn.startServer();
    }

    @After
    public void tearDown() {
        if (socket != null) socket.destroy();
        TestSignIn.stopServer(server);
    }

    /** Opens the shell on the language tab, with the socket service it starts connected and bound. */
    private AiLanguageChatFragment openLanguageTab(String phone) throws Exception {
        List<ServiceController<WebSocketService>> started = new ArrayList<>();
        try {
            return openLanguageTab(server, phone, started);
        } finally {
            if (!started.isEmpty()) socket = started.get(0);
        }
    }

    /** The same for another screen's test (the socket service it starts goes into started, to destroy), the first model picked. */
    public static AiLanguageChatFragment openLanguageTab(BackendServer server, String phone,
                                                         List<ServiceController<WebSocketService>> started) throws Exception {
        TestSignIn.signIn(server, phone);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        ServiceController<WebSocketService> socket = TestSignIn.bindSocket(start);
        started.add(socket);
        MainActivity main = TestSignIn.startMain(start, socket);
        TestSignIn.await(() -> socket.get().webSocketClient != null && socket.get().webSocketClient.isOpen());

        // the second tab of the left column
        RecyclerView tabs = main.findViewById(R.id.recycler_view);
        TestSignIn.await(() -> tabs.findViewHolderForAdapterPosition(1) != null);
        tabs.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        AiLanguageChatFragment chat = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof AiLanguageChatFragment) chat = (AiLanguageChatFragment) f;
        }
        assertTrue("the language tab shows", chat.isVisible());
        RecyclerView models = chat.getView().findViewById(R.id.ry_view);
        TestSignIn.await(() -> models.getAdapter().getItemCount() == 3);
        models.measure(0, 0);
        models.layout(0, 0, 1080, 300);
        models.findViewHolderForAdapterPosition(0).itemView.performClick();
        return chat;
    }

    /** Asks a question in the chat, as typed and sent. */
    public static void ask(AiLanguageChatFragment chat, String question) {
        ((TextView) chat.getView().findViewById(R.id.input)).setText(question);
        chat.getView().findViewById(R.id.btn_send).performClick();
    }

    /** Waits until the chat's row at this position shows the text. */
    public static void awaitRow(RecyclerView rows, int position, String text) throws InterruptedException {
        TestSignIn.await(() -> {
            rows.measure(0, 0);
            rows.layout(0, 0, 1080, 4000);
            RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(position);
            return row != null && text.equals(((TextView) row.itemView.findViewById(R.id.tv_content)).getText().toString());
        });
    }

    @Test
    public void eachPickedModelAnswersAndTheNextQuestionIsAnswered() throws Exception {
        setChatsLeft(server, "10001", 20);
        AiLanguageChatFragment chat = openLanguageTab("13800000001");
        // a second model picked besides the first
        RecyclerView models = chat.getView().findViewById(R.id.ry_view);
        models.measure(0, 0);
        models.layout(0, 0, 1080, 300);
        models.findViewHolderForAdapterPosition(1).itemView.performClick();
        ask(chat, "怎么练习补刀");

        // the hint row, the question, one answer row per model, each with its own model's answer
        RecyclerView rows = chat.getView().findViewById(R.id.rl_base_list);
        awaitRow(rows, 2, "先在训练模式里只用普攻练习，关注小兵血量，每局记录补刀数，十分钟目标从 50 提到 80。");
        awaitRow(rows, 3, "补刀看节奏：近战兵先掉血就先补近战，远程兵留给技能，推线前先算好防御塔的伤害。");
        // both models' rounds over: one new-round row follows, and the next question goes through
        TestSignIn.await(() -> rows.getAdapter().getItemCount() > 4);
        assertEquals(5, rows.getAdapter().getItemCount());
        List<JsonObject> sent = server.getEngine().records("chatMessages");
        assertTrue(sent.get(sent.size() - 1).get("history").getAsString().contains("怎么练习补刀"));

        // a tool's chat opened over the tab is answered there; the models' rows keep their answers
        AiChatCommonActivity.Companion.skipTo(chat.requireActivity(), "赛后复盘", 101L, "请帮我复盘这局比赛：", "输入比赛经过", null, false);
        AiChatCommonActivity tool = Robolectric.buildActivity(AiChatCommonActivity.class,
                shadowOf(chat.requireActivity()).getNextStartedActivity()).setup().get();
        ((TextView) tool.findViewById(R.id.input)).setText("输了一局被翻盘");
        tool.findViewById(R.id.btn_send).performClick();
        RecyclerView toolRows = tool.findViewById(R.id.rl_base_list);
        awaitRow(toolRows, 2, "复盘三件事：领先时是否推掉外塔、大龙前的视野、被翻盘那波团的站位。");
        awaitRow(rows, 3, "补刀看节奏：近战兵先掉血就先补近战，远程兵留给技能，推线前先算好防御塔的伤害。");
        sent = server.getEngine().records("chatMessages");

        ask(chat, "对线被压怎么办");
        int last = rows.getAdapter().getItemCount() - 1;
        awaitRow(rows, last - 1, "先保证经验，塔下补刀，等打野支援或等级优势再换血。");
        awaitRow(rows, last, "这个问题我还没有学会，换个问法试试吧");
        assertEquals(sent.size() + 1, server.getEngine().records("chatMessages").size());
        // on a phone's screen the rows leave room below them for the question and send
        TestSignIn.onPhoneScreen(chat.requireActivity(), R.id.ry_view, R.id.input, R.id.btn_send, R.id.tv_new_chat);
        assertTrue("the rows have room", rows.getHeight() > 0);
        assertEquals("both chats' questions counted", 17, user(server, "10001").get("chatNum").getAsInt());
    }

    private static JsonObject user(BackendServer server, String id) {
        return server.getEngine().records("users").stream().filter(u -> id.equals(u.get("id").getAsString())).findFirst().get();
    }

    /** The seed user's chats left today (a non-member's daily count). */
    public static void setChatsLeft(BackendServer server, String id, int chats) {
        JsonObject user = user(server, id);
        user.addProperty("chatNum", chats);
        server.getEngine().put("users", user);
    }

    @Test
    public void aNonMemberWithNoChatsLeftIsRefused() throws Exception {
        setChatsLeft(server, "10003", 1);
        AiLanguageChatFragment chat = openLanguageTab("13700000003");
        // the last chat is spent elsewhere after the tab counted it: the backend refuses the question
        TestSignIn.settle();
        setChatsLeft(server, "10003", 0);
        ((TextView) chat.getView().findViewById(R.id.input)).setText("怎么练习补刀");
        chat.getView().findViewById(R.id.btn_send).performClick();
        TestSignIn.settle();
        assertEquals(1, server.getEngine().records("chatMessages").size());

        // in a new chat the app knows none is left
        chat.getView().findViewById(R.id.tv_new_chat).performClick();
        ((TextView) chat.getView().findViewById(R.id.input)).setText("怎么练习补刀");
        chat.getView().findViewById(R.id.btn_send).performClick();

        String gate = "今日已达到对话次数上限\n开通会员可享受无限制对话";
        TestSignIn.await(() -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            TextView message = latest == null ? null : latest.findViewById(R.id.tv_message_message);
            return message != null && latest.isShowing() && gate.equals(message.getText().toString());
        });
        Dialog limit = ShadowDialog.getLatestDialog();
        assertEquals(gate, ((TextView) limit.findViewById(R.id.tv_message_message)).getText().toString());
        assertEquals(1, server.getEngine().records("chatMessages").size());

        // once a member, the question goes through, and no chat is counted
        TestSignIn.makeMember(server, "10003");
        chat.getView().findViewById(R.id.btn_send).performClick();
        TestSignIn.await(() -> server.getEngine().records("chatMessages").size() == 2);
        assertEquals(0, user(server, "10003").get("chatNum").getAsInt());
    }

    @Test
    public void aRefusedQuestionCanBeAskedAgain() throws Exception {
        setChatsLeft(server, "10003", 1);
        AiLanguageChatFragment chat = openLanguageTab("13700000003");
        // the last chat is spent elsewhere after the tab counted it: the backend refuses the question
        TestSignIn.settle();
        setChatsLeft(server, "10003", 0);
        ask(chat, "怎么练习补刀");
        TestSignIn.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("今日提问次数已用完，开通会员可无限提问", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.getEngine().records("chatMessages").size());

        // once a member, asking again in the same chat goes through and is answered
        TestSignIn.makeMember(server, "10003");
        ask(chat, "怎么练习补刀");
        TestSignIn.await(() -> server.getEngine().records("chatMessages").size() == 2);
        RecyclerView rows = chat.getView().findViewById(R.id.rl_base_list);
        // the hint row, the refused question and its empty row, then the question again and its answer
        awaitRow(rows, 4, "先在训练模式里只用普攻练习，关注小兵血量，每局记录补刀数，十分钟目标从 50 提到 80。");
    }
}
