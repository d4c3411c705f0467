/*
 * Walks from the more page to the creations list, switches to its third page and waits for the AI
 * creation fragment to show one row. It then deletes that row through its more menu and a
 * confirmation dialog. Success is judged both in the list, which ends empty, and in the backend's
 * creations records, where only c2 remains.
 */
package com.garlazo.kgc.common.ai;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garlazo.kgc.R;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import ai.creation.AiCreationAiFragment;
import backend.BackendServer;
import backend.TestSignIn;

/** 10.7: "my creations" from the more page lists the user's AI creations by tab; one is deleted after confirming. */
@RunWith(RobolectricTestRunner.class)
public class MyCreationListActivityTest {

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
    public void anAiCreationIsListedAndDeleted() throws Exception {
        // The more page is built without an Intent; its creation entry only records the next
        // Intent, whose target is checked before it is used.
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        more.findViewById(R.id.tvCreation).performClick();
        Intent next = shadowOf(more).getNextStartedActivity();
        assertEquals(MyCreationListActivity.class.getName(), next.getComponent().getClassName());

        MyCreationListActivity mine = Robolectric.buildActivity(MyCreationListActivity.class, next).setup().get();
        ViewPager pager = mine.findViewById(R.id.viewpager);
        // The pager has four pages; index 2 holds the AI creation fragment searched for below.
        assertEquals(4, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        // Idling the main looper lets the pager create and attach that page's fragment before the
        // search.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView[] list = new RecyclerView[1];
        // Retried until the fragment's view exists and its list holds exactly one row from the
        // backend.
        TestSignIn.await(() -> {
            for (Fragment f : mine.getSupportFragmentManager().getFragments()) {
                if (f instanceof AiCreationAiFragment && f.getView() != null) {
                    list[0] = f.getView().findViewById(R.id.rl_base_list);
                }
            }
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() == 1;
        });
        TestSignIn.onPhoneScreen(mine, R.id.tabLayout, R.id.viewpager);
        // Measured and laid out by hand at 1080x1920 so the RecyclerView binds row 0 and its view
        // holder is not null.
        list[0].measure(0, 0);
        list[0].layout(0, 0, 1080, 1920);
        list[0].findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_more).performClick();

        // the menu's one action, then the confirmation
        ViewGroup menu = ShadowDialog.getLatestDialog().findViewById(R.id.ll_picker_items);
        // Child 0 of the picker's item container is the menu's only action.
        menu.getChildAt(0).performClick();
        // The confirmation is a second dialog, so the test waits until it is the latest dialog and
        // showing before pressing confirm.
        TestSignIn.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_ui_confirm) != null
                && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ui_confirm).performClick();

        TestSignIn.await(() -> list[0].getAdapter().getItemCount() == 0);
        List<JsonObject> left = server.getEngine().records("creations");
        // One record remains and its id is c2, so the deleted creation was the other one.
        assertEquals(1, left.size());
        assertEquals("c2", left.get(0).get("id").getAsString());
    }
}
