/*
 * Runs a Robolectric end-to-end test of the drawing tab against a local BackendServer. setUp signs
 * in user 13800000001, and the test binds WebSocketService, starts MainActivity and waits for the
 * socket to open. It then drives the drawing fragment's views and checks both the screen and the
 * server's drawings records. The steps run in order on shared state: a queued drawing is
 * cancelled, a random prompt is drawn and stored, the detail and history screens are built from
 * the started intents, and two extra records make the next submit refused.
 */
package ai.creation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import com.garlazo.kgc.bean.AiDrawingItemData;
import com.garlazo.kgc.common.ai.AiDrawingDetailActivity;
import com.garlazo.kgc.common.ai.AiDrawingHistoryActivity;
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

import java.util.List;

import backend.BackendServer;
import backend.TestSignIn;

/**
 * 10.3: on the drawing tab the queue check reports the user's waiting drawing, which is
 * cancelled; a random prompt is drawn in the first style, its progress and picture arriving over
 * the socket; the picture opens its detail, and the history lists it. Past the day's three drawings
 * a non-member is refused and offered membership.
 */
@RunWith(RobolectricTestRunner.class)
public class AiDrawingFragmentTest {

    private BackendServer server;
    /**
     * This is null if the test fails before binding, which is why tearDown checks it before
     * calling destroy.
     */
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
    public void aDrawingIsQueuedCancelledDrawnAndListed() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        // The service is bound with the same intent that then starts Main.
        socket = TestSignIn.bindSocket(start);
        MainActivity main = TestSignIn.startMain(start, socket);
        // Drawing progress and the picture arrive over the socket, so nothing is clicked until the
        // socket is open.
        TestSignIn.await(() -> socket.get().webSocketClient != null && socket.get().webSocketClient.isOpen());

        // the third tab of the left column: the drawing model
        RecyclerView tabs = main.findViewById(R.id.recycler_view);
        // The test waits until position 2, the third tab, has a view holder; clicking earlier
        // would hit a null holder.
        TestSignIn.await(() -> tabs.findViewHolderForAdapterPosition(2) != null);
        tabs.findViewHolderForAdapterPosition(2).itemView.performClick();
        // Idling the main looper runs the work the click posted, so the drawing fragment is in the
        // fragment manager for the loop below.
        shadowOf(Looper.getMainLooper()).idle();
        AiDrawingFragment drawing = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // The last AiDrawingFragment found wins; if none is attached, drawing stays null and
            // getView throws.
            if (f instanceof AiDrawingFragment) drawing = (AiDrawingFragment) f;
        }
        View root = drawing.getView();
        TextView describe = root.findViewById(R.id.tv_describe);
        RecyclerView styles = root.findViewById(R.id.rl_style_img);
        // All three styles must be loaded first, because the submit below draws in the first
        // style.
        TestSignIn.await(() -> styles.getAdapter().getItemCount() == 3);

        // the queue check finds the member's waiting drawing; it is cancelled
        TestSignIn.await(() -> root.findViewById(R.id.img_cancel).getVisibility() == View.VISIBLE);
        assertEquals("排队中，前面还有 0 人", describe.getText().toString());
        root.findViewById(R.id.img_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The cancel tap opens a confirm dialog, which is kept in confirm so the later refusal
        // dialog can be told apart from it.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_ui_confirm).performClick();
        assertEquals("目前无需排队等待", describe.getText().toString());
        assertTrue("idle: the queue text, no reset", describe.isShown() && !root.findViewById(R.id.tv_reset).isShown());
        // Cancelling must also reach the server, leaving no drawing record whose status is queued.
        TestSignIn.await(() -> server.getEngine().records("drawings").stream()
                .noneMatch(d -> "queued".equals(d.get("status").getAsString())));

        // a random prompt, drawn in the first style
        TextView prompt = root.findViewById(R.id.e_hint);
        root.findViewById(R.id.tvRandom).performClick();
        // The random prompt is filled in asynchronously, so the test waits for non-empty text
        // before comparing it.
        TestSignIn.await(() -> prompt.getText().length() > 0);
        assertEquals("雪山下的湖泊，清晨，薄雾，水墨山水", prompt.getText().toString());
        root.findViewById(R.id.cl_submit).performClick();
        TestSignIn.await(() -> root.findViewById(R.id.cl_complete).getVisibility() == View.VISIBLE);
        assertTrue("done: the picture, no queue text", root.findViewById(R.id.img_result).isShown() && !describe.isShown());
        TestSignIn.onPhoneScreen(main, R.id.clRight, R.id.e_hint, R.id.tvRandom, R.id.rl_style_img, R.id.rl_size, R.id.rl_lora_img,
                R.id.cl_submit, R.id.tv_submit, R.id.img_result, R.id.tv_reset);
        root.findViewById(R.id.tv_lora_top).performClick();
        assertFalse("收起 folds the lora styles", root.findViewById(R.id.rl_lora_img).isShown());
        List<JsonObject> drawings = server.getEngine().records("drawings");
        // The newest record is the last in the list, and it must carry the prompt, the first
        // style's sceneName and the picture URL.
        JsonObject drawn = drawings.get(drawings.size() - 1);
        assertEquals("雪山下的湖泊，清晨，薄雾，水墨山水", drawn.get("prompt").getAsString());
        assertEquals("realistic", drawn.get("sceneName").getAsString());
        assertEquals("https://media.invalid/drawings/r2.png", drawn.get("picture").getAsString());

        // the picture opens its detail
        root.findViewById(R.id.img_result).performClick();
        // Robolectric does not launch the started activity, so the intent is read back from the
        // shadow and the detail activity is built from it.
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(AiDrawingDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail receives the whole AiDrawingItemData as a Serializable extra under the key
        // id.
        AiDrawingItemData item = (AiDrawingItemData) detail.getSerializableExtra("id");
        assertEquals("https://media.invalid/drawings/r2.png", item.picture);
        AiDrawingDetailActivity shown = Robolectric.buildActivity(AiDrawingDetailActivity.class, detail).setup().get();
        assertEquals("雪山下的湖泊，清晨，薄雾，水墨山水", ((TextView) shown.findViewById(R.id.tv_describe)).getText().toString());
        // The detail shows the style's display name, not the sceneName stored on the server.
        assertEquals("写实人像", ((TextView) shown.findViewById(R.id.tv_model)).getText().toString());

        // the history lists it first, above the two earlier drawings
        root.findViewById(R.id.clRight).performClick();
        Intent history = shadowOf(main).getNextStartedActivity();
        assertEquals(AiDrawingHistoryActivity.class.getName(), history.getComponent().getClassName());
        AiDrawingHistoryActivity list = Robolectric.buildActivity(AiDrawingHistoryActivity.class, history).setup().get();
        RecyclerView rows = list.findViewById(R.id.rl_base_list);
        // The list must hold three rows: the new drawing plus the two earlier ones on the server.
        TestSignIn.await(() -> rows.getAdapter().getItemCount() == 3);
        // The list is laid out so that position 0 has a view holder to read.
        TestSignIn.layout(rows);
        assertEquals("雪山下的湖泊，清晨，薄雾，水墨山水",
                ((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_title)).getText().toString());

        // two more drawings today (drawn elsewhere) make three: the next is refused with the member prompt
        for (int i = 0; i < 2; i++) {
            // The time is formatted as yyyy-MM-dd HH:mm:ss in Locale.ROOT, so the digits stay
            // ASCII whatever the device locale, and new Date dates both records today.
            TestSignIn.put(server, "drawings", "{\"userId\": \"10001\", \"prompt\": \"一只橘猫\", \"status\": \"done\", \"createTime\": \""
                    + new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.ROOT).format(new java.util.Date()) + "\"}");
        }
        root.findViewById(R.id.cl_submit).performClick();
        // A dialog other than the earlier confirm must be showing before its message is read.
        TestSignIn.await(() -> ShadowDialog.getLatestDialog() != confirm && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("今日已达到绘画次数上限\n开通会员可享受无限制绘画",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message_message)).getText().toString());
        // Only the two inserted records were added since the snapshot, so the refused submit
        // stored no drawing.
        assertEquals(drawings.size() + 2, server.getEngine().records("drawings").size());
    }
}
