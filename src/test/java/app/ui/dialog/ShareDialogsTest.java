package app.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garlazo.kgc.R;
import com.garlazo.kgc.manager.UserManager;
import com.garlazo.kgc.ui.activity.discover.DynamicActivity;
import com.garlazo.kgc.ui.activity.notify.NotifyGroupActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.BackendServer;
import backend.TestSignIn;

/**
 * 6.9: a post's share button shows the share sheet, whose "社区群聊" entry opens the room picker
 * for that post; a course shared into a room from the picker is stored as a card of that room.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogsTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSignIn.startServer();
        TestSignIn.signIn(server, "13800000001");
    }

    @After
    public void tearDown() {
        UserManager.clear();
        TestSignIn.stopServer(server);
    }

    @Test
    public void theShareSheetOpensTheRoomPickerAndACardIsShared() throws Exception {
        Intent feedIntent = new Intent(RuntimeEnvironment.getApplication(), DynamicActivity.class)
                .putExtra("id", "").putExtra("from", "动态");
        DynamicActivity feed = Robolectric.buildActivity(DynamicActivity.class, feedIntent).setup().get();
        RecyclerView posts = feed.findViewById(R.id.rl_base_list);
        TestSignIn.await(() -> posts.getAdapter().getItemCount() == 4);
        TestSignIn.layout(posts);
        posts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_article_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView platforms = sheet.findViewById(R.id.rv_share_list);
        assertEquals(4, platforms.getAdapter().getItemCount());
        TestSignIn.layout(platforms);
        View room = platforms.findViewHolderForAdapterPosition(3).itemView;
        assertEquals("社区群聊", ((TextView) room.findViewById(R.id.tv_share_text)).getText().toString());
        room.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(NotifyGroupActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(server.getEngine().records("cmnArticles").get(3).get("id").getAsString(), next.getStringExtra("id"));

        // a video course's share sheet opens the picker with its card type (5)
        Intent pickerIntent = new Intent(RuntimeEnvironment.getApplication(), NotifyGroupActivity.class)
                .putExtra("id", "301").putExtra("type", "5");
        NotifyGroupActivity picker = Robolectric.buildActivity(NotifyGroupActivity.class, pickerIntent).setup().get();
        ViewPager pages = picker.findViewById(R.id.vp_home_pager);
        RecyclerView[] rooms = new RecyclerView[1];
        TestSignIn.await(() -> {
            rooms[0] = TestSignIn.list(pages, 0);
            return rooms[0] != null && rooms[0].getAdapter().getItemCount() == 2;
        });
        TestSignIn.layout(rooms[0]);
        rooms[0].findViewHolderForAdapterPosition(0).itemView.performClick();
        TestSignIn.await(picker::isFinishing);
        List<JsonObject> contents = server.getEngine().records("discussContents");
        JsonObject card = contents.get(contents.size() - 1);
        assertEquals("801", card.get("discussId").getAsString());
        assertEquals("5", card.get("cardType").getAsString());
        assertEquals("301", card.get("cardTypeId").getAsString());
    }
}
