package ai.creation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garlazo.kgc.R;
import com.garlazo.kgc.common.ai.AiChatCommonActivity;
import com.garlazo.kgc.common.ai.AiCreationHistoryActivity;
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

import java.util.List;

import backend.BackendServer;
import backend.TestSignIn;

/**
 * 10.5: the AI tools (AiUseFragment and AiCreationFragment are orphans: nothing in the app hosts
 * them, so they are hosted here in the main shell they are typed for). The "all" tab lists every
 * tool; a tool opens its chat (AiChatCommonActivity) with its hint and tips, a question is asked
 * in the tool's scene and the answer arrives over the socket. The creation tab lists the tools
 * with their use counts; its history lists the user's chats, newest first, and the one just asked
 * reopens with its question and answer.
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

    private static <T extends Fragment> T find(List<Fragment> fragments, Class<T> type) {
        for (Fragment fragment : fragments) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        return null;
    }

    /** The list of the first page of a tab host once it shows the given number of rows. */
    private static RecyclerView firstPageList(Fragment host, Class<? extends Fragment> page, int rows) throws Exception {
        RecyclerView[] list = new RecyclerView[1];
        TestSignIn.await(() -> {
            Fragment child = find(host.getChildFragmentManager().getFragments(), page);
            if (child == null || child.getView() == null) return false;
            list[0] = child.getView().findViewById(R.id.rl_base_list);
            return list[0].getAdapter() != null && list[0].getAdapter().getItemCount() == rows;
        });
        TestSignIn.layout(list[0]);
        return list[0];
    }

    private static String text(RecyclerView rows, int position, int id) {
        return ((TextView) rows.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void aToolIsAskedAndItsHistoryReopens() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        socket = TestSignIn.bindSocket(start);
        MainActivity main = TestSignIn.startMain(start, socket);
        TestSignIn.await(() -> socket.get().webSocketClient != null && socket.get().webSocketClient.isOpen());

        // the tools: the "all" tab lists every tool of every label
        AiUseFragment use = new AiUseFragment();
        main.getSupportFragmentManager().beginTransaction().add(R.id.flContent, use).commitNow();
        RecyclerView tools = firstPageList(use, AiUseChildFindFragment.class, 4);
        assertEquals("赛后复盘", text(tools, 0, R.id.tv_title));
        assertEquals("英雄克制", text(tools, 3, R.id.tv_title));

        // a tool opens its chat with the tool's hint and tips
        tools.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(AiChatCommonActivity.class.getName(), opened.getComponent().getClassName());
        AiChatCommonActivity chat = Robolectric.buildActivity(AiChatCommonActivity.class, opened).setup().get();
        assertEquals("赛后复盘", ((TextView) chat.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView rows = chat.findViewById(R.id.rl_base_list);
        TestSignIn.layout(rows);
        assertEquals("输入比赛经过", text(rows, 0, R.id.tv_content));
        assertEquals(2, ((LinearLayout) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_tips)).getChildCount());

        // a question in the tool's scene; the answer comes over the socket
        ((EditText) chat.findViewById(R.id.input)).setText("输了一局被翻盘");
        chat.findViewById(R.id.btn_send).performClick();
        String answer = "复盘三件事：领先时是否推掉外塔、大龙前的视野、被翻盘那波团的站位。";
        TestSignIn.await(() -> {
            TestSignIn.layout(rows);
            RecyclerView.ViewHolder last = rows.findViewHolderForAdapterPosition(rows.getAdapter().getItemCount() - 1);
            return last != null && answer.equals(((TextView) last.itemView.findViewById(R.id.tv_content)).getText().toString());
        });
        assertEquals("hint, question, answer", 3, rows.getAdapter().getItemCount());
        assertEquals("输了一局被翻盘", text(rows, 1, R.id.tv_content));
        List<JsonObject> asked = server.getEngine().records("chatMessages");
        JsonObject question = asked.get(asked.size() - 1);
        assertEquals("101", question.get("sceneId").getAsString());
        assertEquals("请帮我复盘这局比赛：", question.get("keyword").getAsString());

        // the creation tab lists the tools with how many have used them
        AiCreationFragment creation = new AiCreationFragment();
        main.getSupportFragmentManager().beginTransaction().hide(use).add(R.id.flContent, creation).commitNow();
        RecyclerView made = firstPageList(creation, AiCreationChildFragment.class, 4);
        assertEquals("326人已使用", text(made, 0, R.id.tv_num));

        // its history: the user's tool chats, newest first (the one just asked on top); one reopens with its questions and answers
        creation.getView().findViewById(R.id.clRight).performClick();
        Intent historyIntent = shadowOf(main).getNextStartedActivity();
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
