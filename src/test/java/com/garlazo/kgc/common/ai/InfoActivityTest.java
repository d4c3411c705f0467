/*
 * Checks following from another user's profile, and the fans lists, against the local backend. The
 * first test opens the profile of user 10003 through an id extra, then follows, reopens, unfollows
 * and follows again. It confirms each change by counting the backend's fans records directly. It
 * then reads the signed-in account's follow list and, after signing in as another account, that
 * account's fans list. The second test seeds twenty fans for the signed-in user 10002 and checks
 * that loading the next page inserts only the new row.
 */
package com.garlazo.kgc.common.ai;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlazo.kgc.R;
import com.garlazo.kgc.ui.activity.user.MyFansActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import backend.TestSignIn;

/**
 * 8.2 and 8.4: another user's profile shows their data; following them puts me in their fans list, the profile
 * opened again shows the follow and the new fans count, and a tap there takes me out; my follows list shows them;
 * a second page of fans is added below the first.
 */
@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSignIn.startServer();
        TestSignIn.signIn(server, "13900000002");
    }

    @After
    public void tearDown() {
        TestSignIn.stopServer(server);
    }

    @Test
    public void aFollowShowsInTheOtherUsersFans() throws Exception {
        // The id extra selects whose profile opens, and the same Intent is reused below to reopen
        // it.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), InfoActivity.class).putExtra("id", "10003");
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class, open).setup().get();
        TextView name = info.findViewById(R.id.tv_name);
        TestSignIn.await(() -> "Momo".contentEquals(name.getText()));
        assertEquals("0", ((TextView) info.findViewById(R.id.tv_fun_num)).getText().toString());
        TextView followed = info.findViewById(R.id.tv_gz);
        assertEquals("关注", followed.getText().toString());
        TestSignIn.onPhoneScreen(info, R.id.iv_back, R.id.img_head, R.id.tv_gz, R.id.tv_message, R.id.tv_fun_num, R.id.tv_allow_num,
                R.id.tv_hl_num, R.id.tabLayout, R.id.viewpager);

        followed.performClick();
        TestSignIn.await(() -> "已关注".contentEquals(followed.getText()));
        // The follow is stored as a fans record owned by 10003 with type 1, which fansOf10003
        // counts.
        assertEquals(1, fansOf10003());

        // A new activity built from the same Intent reloads from the backend, so the follow state
        // and the count of 1 come from stored data.
        InfoActivity again = Robolectric.buildActivity(InfoActivity.class, open).setup().get();
        TextView follow = again.findViewById(R.id.tv_gz);
        TestSignIn.await(() -> "已关注".contentEquals(follow.getText()));
        assertEquals("1", ((TextView) again.findViewById(R.id.tv_fun_num)).getText().toString());
        follow.performClick();
        TestSignIn.await(() -> "关注".contentEquals(follow.getText()));
        assertEquals("an unfollow takes me out of their fans", 0, fansOf10003());

        // The test follows again so that the follow list below includes this user.
        follow.performClick();
        TestSignIn.await(() -> "已关注".contentEquals(follow.getText()));
        // Type 0 opens the signed-in user's follows and type 1 opens fans; the list expects one
        // earlier follow plus the new one at position 1.
        RecyclerView follows = fansList(0);
        TestSignIn.await(() -> follows.getAdapter().getItemCount() == 2);
        assertEquals("my follows: 林小夏, then Momo", "Momo", name(follows, 1));

        // After the account switch, the type 1 list shows the newly signed-in account's fans, a
        // single row.
        TestSignIn.signIn(server, "13700000003");
        RecyclerView list = fansList(1);
        TestSignIn.await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("阿杰", name(list, 0));
    }

    @Test
    public void theNextPageOfFansIsAnnouncedAsItsOwnRows() throws Exception {
        // String concatenation gives user ids "31" to "320", not sums, and twenty records join the
        // one already there.
        for (int i = 1; i <= 20; i++) { // 21 fans: a page of twenty and one more
            TestSignIn.put(server, "fans", "{\"ownerId\": \"10002\", \"type\": \"1\", \"userId\": \"3" + i + "\", \"userName\": \"粉丝" + i + "\"}");
        }
        MyFansActivity fans = Robolectric.buildActivity(MyFansActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MyFansActivity.class).putExtra("type", 1)).setup().get();
        RecyclerView list = fans.findViewById(R.id.rl_base_list);
        // The first page holds twenty rows, so the twenty-first fan waits for load more.
        TestSignIn.await(() -> list.getAdapter().getItemCount() == 20);
        // The observer is registered after the first page, so it counts only rows added by paging;
        // a notifyDataSetChanged would not call onItemRangeInserted and would leave the count at
        // 0.
        int[] inserted = new int[1];
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted[0] += itemCount;
            }
        });
        ((SmartRefreshLayout) fans.findViewById(R.id.rl_refresh_layout)).autoLoadMore();
        // The test waits for 21 rows, then requires that they arrived as a single one-row
        // insertion.
        TestSignIn.await(() -> list.getAdapter().getItemCount() == 21);
        assertEquals("only the one new row is inserted", 1, inserted[0]);
    }

    /**
     * Builds a fresh MyFansActivity with the given type extra and returns only its list, not the
     * activity.
     */
    private static RecyclerView fansList(int type) {
        return Robolectric.buildActivity(MyFansActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MyFansActivity.class).putExtra("type", type)).setup().get().findViewById(R.id.rl_base_list);
    }

    /**
     * The list is laid out first so the view holder at the position exists.
     */
    private static String name(RecyclerView list, int position) {
        TestSignIn.layout(list);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_name)).getText().toString();
    }

    /**
     * Counts fans records owned by 10003 with type 1, which is the kind of record a follow writes.
     */
    private long fansOf10003() {
        return server.getEngine().records("fans").stream()
                .filter(f -> "10003".equals(f.get("ownerId").getAsString()) && "1".equals(f.get("type").getAsString()))
                .count();
    }
}
