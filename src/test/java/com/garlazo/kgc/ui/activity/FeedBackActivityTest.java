package com.garlazo.kgc.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlazo.kgc.R;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.BackendServer;
import backend.TestSignIn;

/** 8.6: feedback with an empty description is refused on the screen; with a text it is posted. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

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
    public void emptyTextIsRefusedAndATextIsPosted() throws Exception {
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        RecyclerView types = activity.findViewById(R.id.rv_feedback_type);
        TestSignIn.await(() -> types.getAdapter() != null && types.getAdapter().getItemCount() == 4);
        types.measure(0, 0);
        types.layout(0, 0, 1080, 200);
        TextView second = types.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_feedback_type);
        assertEquals("使用问题", second.getText().toString());
        types.findViewHolderForAdapterPosition(1).itemView.performClick();

        activity.findViewById(R.id.btn_feedback_commit).performClick();
        assertEquals("描述您遇到的问题或功能建议", ShadowToast.getTextOfLatestToast());
        assertTrue(server.getEngine().records("feedbacks").isEmpty());

        ((EditText) activity.findViewById(R.id.edit_content_feedback)).setText("直播间偶尔黑屏");
        ((EditText) activity.findViewById(R.id.edit_connect_feedback)).setText("13800000001");
        activity.findViewById(R.id.btn_feedback_commit).performClick();
        TestSignIn.await(activity::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        List<JsonObject> posted = server.getEngine().records("feedbacks");
        assertEquals(1, posted.size());
        assertEquals("直播间偶尔黑屏", posted.get(0).get("content").getAsString());
        assertEquals("2", posted.get(0).get("opinionType").getAsString());
        assertEquals("10001", posted.get(0).get("userId").getAsString());
    }
}
