/*
 * Checks the black list screen against the in-process backend, with one account signed in for each
 * test. It covers the first page and its paging by pull up. It also covers blocking a user from
 * their profile screen: after that, messaging them is refused and they appear in the list. Extra
 * rows are put straight into the backend's blacklist records before a fresh activity is built, so
 * that activity's first load reads them.
 */
package com.garlazo.kgc.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlazo.kgc.R;
import com.garlazo.kgc.common.ai.InfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.TestSignIn;

/**
 * 8.5: the black list shows the users the signed-in user has blocked; a user blocked from their profile is listed
 * with their name and can't be messaged.
 */
@RunWith(RobolectricTestRunner.class)
public class BlackNameActivityTest {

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
    public void listsTheBlockedUsers() throws Exception {
        BlackNameActivity activity = Robolectric.buildActivity(BlackNameActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rl_base_list);
        TestSignIn.await(() -> list.getAdapter().getItemCount() == 1);
        // Measures with unspecified size and lays out at 1080 by 1920, so the first row's holder
        // exists and its name can be read.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals("Momo", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_name)).getText().toString());

        // eleven more blocked users: ten rows a page, and a pull up brings the other two
        for (int i = 0; i < 11; i++) {
            // Each added row has ownerId 10001, a distinct id from kb0 to kb10 and a user id from
            // 20000 to 200010.
            TestSignIn.put(server, "blacklist", "{\"id\": \"kb" + i + "\", \"ownerId\": \"10001\", \"userId\": \"2000" + i + "\", \"nickname\": \"玩家" + i + "\", \"avatar\": \"\"}");
        }
        // A new activity is built so its first load sees twelve rows: the one seeded plus the
        // eleven just added.
        BlackNameActivity paged = Robolectric.buildActivity(BlackNameActivity.class).setup().get();
        RecyclerView rows = paged.findViewById(R.id.rl_base_list);
        TestSignIn.await(() -> rows.getAdapter().getItemCount() == 10);
        // The first page holds 10 rows. onLoadMore is called directly with the refresh layout
        // instead of a gesture. The wait ends on any change, and settle lets the load finish
        // before checking 10 + 2 = 12.
        paged.onLoadMore(paged.findViewById(R.id.rl_refresh_layout));
        TestSignIn.await(() -> rows.getAdapter().getItemCount() != 10);
        TestSignIn.settle();
        assertEquals(12, rows.getAdapter().getItemCount());
    }

    @Test
    public void aUserBlockedFromTheirProfileIsListedByNameAndCantBeMessaged() throws Exception {
        // Opens the profile of user 10002. The third picker item (index 2) of the more menu is the
        // block action, confirmed by its toast.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), InfoActivity.class).putExtra("id", "10002");
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class, open).setup().get();
        info.findViewById(R.id.img_more).performClick();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.ll_picker_items)).getChildAt(2).performClick();
        TestSignIn.await(() -> "拉黑成功".equals(ShadowToast.getTextOfLatestToast()));
        // Messaging the blocked user must show the refusal toast and start no activity.
        info.findViewById(R.id.tv_message).performClick();
        TestSignIn.await(() -> "黑名单用户无法进行私信".equals(ShadowToast.getTextOfLatestToast()));
        assertNull("no chat opens", shadowOf(info).getNextStartedActivity());

        BlackNameActivity activity = Robolectric.buildActivity(BlackNameActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rl_base_list);
        // Two rows are now listed: the one listed before and, second, the user just blocked.
        TestSignIn.await(() -> list.getAdapter().getItemCount() == 2);
        TestSignIn.layout(list);
        assertEquals("阿杰", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_name)).getText().toString());
    }
}
