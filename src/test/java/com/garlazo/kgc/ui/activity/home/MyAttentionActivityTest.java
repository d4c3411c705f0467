/*
 * Signs in as 13800000001 and checks that the follows list loads exactly one followed user, by
 * name.
 */
package com.garlazo.kgc.ui.activity.home;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlazo.kgc.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import backend.TestSignIn;

/** 8.4: my follows list shows the users the signed-in user follows. */
@RunWith(RobolectricTestRunner.class)
public class MyAttentionActivityTest {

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
    public void listsTheFollowedUsers() throws Exception {
        MyAttentionActivity activity = Robolectric.buildActivity(MyAttentionActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rl_base_list);
        // The list fills asynchronously. Measuring with zero specs and laying out into a 1080×1920
        // box creates view holders, without which findViewHolderForAdapterPosition returns null.
        TestSignIn.await(() -> list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals("阿杰", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_name)).getText().toString());
    }
}
