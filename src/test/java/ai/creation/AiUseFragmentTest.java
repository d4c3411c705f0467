package ai.creation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlazo.kgc.R;
import com.garlazo.kgc.common.ai.AiChatCommonActivity;
import com.garlazo.kgc.common.ai.AiCreationHistoryActivity;
import com.garlazo.kgc.http.socket.WebSocketService;
import com.garlazo.kgc.ui.activity.MainActivity;
import com.garlazo.kgc.ui.activity.notify.SystemNotifyActivity;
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

import java.util.List;

import app.ai.language.AiLanguageChatFragmentTest;
import backend.BackendServer;
import backend.TestSignIn;

/**
 * 10.5: the AI tools' chats, reached as the app reaches them, through its router (BannerSkip; AiUseFragment and
 * AiCreationFragment, which list the tools, are orphans nothing hosts): from Main's notice centre, a notice with
 * code 10202 opens the tool's chat (AiChatCommonActivity) with the tool's hint and tips; a question is asked in the
 * tool's scene, answered over the socket and counted off the non-member's chats; with none left the member dialog
 * stops the next one, which goes through for a member. A notice with code 10203 opens the creation history, newest
 * first, where the chat just asked reopens with its question and answer.
 */
@RunWith(RobolectricTestRunner.class)
public class AiUseFragmentTest {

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

    private static String text(RecyclerView rows, int position, int id) {
        return ((TextView) rows.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /** Sends the question and waits until the chat's last row shows the answer. */
    private static void ask(AiChatCommonActivity chat, String question, String answer) throws Exception {
        ((EditText) chat.findViewById(R.id.input)).setText(question);
        chat.findViewById(R.id.btn_send).performClick();
        RecyclerView rows = chat.findViewById(R.id.rl_base_list);
        TestSignIn.await(() -> {
            TestSignIn.layout(rows);
            RecyclerView.ViewHolder last = rows.findViewHolderForAdapterPosition(rows.getAdapter().getItemCount() - 1);
            return last != null && answer.equals(((TextView) last.itemView.findViewById(R.id.tv_content)).getText().toString());
        });
    }

    private int chatsLeft() {
        return server.getEngine().records("users").stream().filter(u -> "10001".equals(u.get("id").getAsString()))
                .findFirst().get().get("chatNum").getAsInt();
    }

    @Test
    public void aToolIsAskedAndItsHistoryReopens() throws Exception {
        AiLanguageChatFragmentTest.setChatsLeft(server, "10001", 1);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        socket = TestSignIn.bindSocket(start);
        MainActivity main = TestSignIn.startMain(start, socket);
        TestSignIn.await(() -> socket.get().webSocketClient != null && socket.get().webSocketClient.isOpen());

        // Main's notice centre, its system notices; the tool's notice opens the tool's chat with its hint and tips
        SystemNotifyActivity notices = TestSignIn.openSystemNotices(main);
        RecyclerView list = notices.findViewById(R.id.rl_base_list);
        TestSignIn.await(() -> list.getAdapter().getItemCount() == 5);
        TestSignIn.layout(list);
        assertEquals("新工具：赛后复盘", text(list, 3, R.id.tv_notify_title));
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        Intent opened = shadowOf(notices).getNextStartedActivity();
        assertEquals(AiChatCommonActivity.class.getName(), opened.getComponent().getClassName());
        AiChatCommonActivity chat = Robolectric.buildActivity(AiChatCommonActivity.class, opened).setup().get();
        TextView title = chat.findViewById(R.id.tv_title);
        TestSignIn.await(() -> "赛后复盘".contentEquals(title.getText()));
        RecyclerView rows = chat.findViewById(R.id.rl_base_list);
        TestSignIn.layout(rows);
        assertEquals("输入比赛经过", text(rows, 0, R.id.tv_content));
        assertEquals(2, ((LinearLayout) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_tips)).getChildCount());

        // a question in the tool's scene, answered over the socket, takes the last chat left
        String answer = "复盘三件事：领先时是否推掉外塔、大龙前的视野、被翻盘那波团的站位。";
        ask(chat, "输了一局被翻盘", answer);
        assertEquals("hint, question, answer", 3, rows.getAdapter().getItemCount());
        assertEquals("输了一局被翻盘", text(rows, 1, R.id.tv_content));
        List<JsonObject> asked = server.getEngine().records("chatMessages");
        JsonObject question = asked.get(asked.size() - 1);
        assertEquals("101", question.get("sceneId").getAsString());
        assertEquals("请帮我复盘这局比赛：", question.get("keyword").getAsString());
        assertEquals(0, chatsLeft());

        // none left: the member dialog stops the next question; a member's goes through uncounted
        ((EditText) chat.findViewById(R.id.input)).setText("大龙团怎么打");
        chat.findViewById(R.id.btn_send).performClick();
        String gate = "今日已达到对话次数上限\n开通会员可享受无限制对话";
        TestSignIn.await(() -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            TextView message = latest == null ? null : latest.findViewById(R.id.tv_message_message);
            return message != null && latest.isShowing() && gate.contentEquals(message.getText());
        });
        TestSignIn.makeMember(server, "10001");
        ask(chat, "大龙团怎么打", "这个问题我还没有学会，换个问法试试吧");
        TestSignIn.onPhoneScreen(chat, R.id.rl_base_list, R.id.input, R.id.btn_send);
        assertEquals(0, chatsLeft());

        // the creation history's notice: the user's tool chats, newest first; the one just asked reopens with its questions and answers
        TestSignIn.layout(list);
        list.findViewHolderForAdapterPosition(4).itemView.performClick();
        Intent historyIntent = shadowOf(notices).getNextStartedActivity();
        assertEquals(AiCreationHistoryActivity.class.getName(), historyIntent.getComponent().getClassName());
        AiCreationHistoryActivity history = Robolectric.buildActivity(AiCreationHistoryActivity.class, historyIntent).setup().get();
        RecyclerView chats = history.findViewById(R.id.rl_base_list);
        TestSignIn.await(() -> chats.getAdapter().getItemCount() == 3);
        TestSignIn.layout(chats);
        assertEquals("输了一局被翻盘", text(chats, 0, R.id.tv_title));
        assertEquals("训练计划", text(chats, 1, R.id.tv_title));
        assertEquals("赛后复盘", text(chats, 2, R.id.tv_title));
        chats.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent reopened = shadowOf(history).getNextStartedActivity();
        AiChatCommonActivity earlier = Robolectric.buildActivity(AiChatCommonActivity.class, reopened).setup().get();
        RecyclerView past = earlier.findViewById(R.id.rl_base_list);
        TestSignIn.await(() -> past.getAdapter().getItemCount() >= 3);
        TestSignIn.layout(past);
        assertEquals("输了一局被翻盘", text(past, 0, R.id.tv_content));
        assertEquals(answer, text(past, 1, R.id.tv_content));
    }
}
