/*
 * Starts Main with a WebSocketService bound by hand, finds the first appraisal page's child list
 * and opens its first appraisal. It checks the detail's name, grade, items and tabs, then posts a
 * comment through CommentEditActivity. An empty send is rejected with a toast before the real text
 * is sent. The stored comment is checked for its target, its trimmed text and the total count.
 */
package com.garlazo.kgc.common.appraisal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garlazo.kgc.R;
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
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.ai.language.AiAppraisalCommonChildFragment;
import app.ai.language.AiAppraisalCommonFragment;
import backend.BackendServer;
import backend.TestSignIn;

/** 10.1: an appraisal picked on the first tab opens its detail (info, four tabs); a comment is posted on it. */
@RunWith(RobolectricTestRunner.class)
public class AppraisalCommonInfoActivityTest {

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

    /**
     * Returns the first fragment of the given type, or null when none is attached yet; the await
     * below retries on null.
     */
    private static <T extends Fragment> T find(List<Fragment> fragments, Class<T> type) {
        for (Fragment fragment : fragments) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        return null;
    }

    @Test
    public void appraisalDetailOpensAndACommentIsPosted() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        // The service is created directly and its binder is registered with the shadow
        // application, so Main's bindService connects to it.
        WebSocketService socket = Robolectric.buildService(WebSocketService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), WebSocketService.class), socket.onBind(start));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, start).setup().get();
        // Idling the main looper lets Main's fragments attach before they are searched.
        shadowOf(Looper.getMainLooper()).idle();

        // The outer fragment is looked up once, while its child fragment appears later, so that
        // search runs inside await.
        AiAppraisalCommonFragment first = find(main.getSupportFragmentManager().getFragments(), AiAppraisalCommonFragment.class);
        RecyclerView[] list = new RecyclerView[1];
        TestSignIn.await(() -> {
            AiAppraisalCommonChildFragment child = find(first.getChildFragmentManager().getFragments(),
                    AiAppraisalCommonChildFragment.class);
            if (child == null || child.getView() == null) return false;
            list[0] = child.getView().findViewById(R.id.rl_base_list);
            // The list must hold two appraisals; row 0 opens a1, the target of the comment posted
            // below.
            return list[0].getAdapter() != null && list[0].getAdapter().getItemCount() == 2;
        });
        // Manual measure and layout make row 0 bind so its view holder can be clicked.
        list[0].measure(0, 0);
        list[0].layout(0, 0, 1080, 1920);
        list[0].findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(AppraisalCommonInfoActivity.class.getName(), detail.getComponent().getClassName());

        AppraisalCommonInfoActivity info = Robolectric.buildActivity(AppraisalCommonInfoActivity.class, detail).setup().get();
        TextView name = info.findViewById(R.id.tv_name);
        ViewPager pager = info.findViewById(R.id.viewpager);
        TestSignIn.await(() -> "操作评估".equals(name.getText().toString()) && pager.getAdapter() != null);
        assertEquals("A", ((TextView) info.findViewById(R.id.tv_grade)).getText().toString());
        assertEquals(3, ((RecyclerView) info.findViewById(R.id.ry_view)).getAdapter().getItemCount());
        assertEquals("overall, capacity, events, comments", 4, pager.getAdapter().getCount());
        TestSignIn.onPhoneScreen(info, R.id.viewpager, R.id.tabLayout, R.id.ry_view, R.id.tv_comment, R.id.tv_appraisal);

        info.findViewById(R.id.tv_comment).performClick();
        Intent edit = shadowOf(info).getNextStartedActivity();
        CommentEditActivity editor = Robolectric.buildActivity(CommentEditActivity.class, edit).setup().get();
        TestSignIn.onPhoneScreen(editor, R.id.editS2, R.id.tv_send);
        // Sending from an empty box only shows the toast and posts nothing.
        editor.findViewById(R.id.tv_send).performClick();
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) editor.findViewById(R.id.editS2)).setText("  走位题再多一些  ");
        // The padded text is trimmed before it is stored, as the describe assertion shows.
        editor.findViewById(R.id.tv_send).performClick();
        TestSignIn.await(editor::isFinishing);
        List<JsonObject> comments = server.getEngine().records("aiComments");
        JsonObject posted = comments.get(comments.size() - 1);
        assertEquals("a1", posted.get("targetId").getAsString());
        assertEquals("走位题再多一些", posted.get("describe").getAsString());
        // Three comments in all: the one posted here plus two already in the store.
        assertEquals(3, comments.size());
    }
}
