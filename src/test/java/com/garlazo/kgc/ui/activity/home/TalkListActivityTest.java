/*
 * Opens the community feed in MainActivity, clicks the topic label on its newest post, and follows
 * the started intent into TalkListActivity. That screen's list must end up holding as many posts
 * as the server's "broads" records tagged with the topic's name. The expected count is computed
 * from the server's records, then pinned at 2 once the list has loaded.
 */
package com.garlazo.kgc.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlazo.kgc.R;
import com.garlazo.kgc.manager.UserManager;
import com.garlazo.kgc.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import backend.TestSignIn;

/** 6.7 (topics): a post's topic in Main's community feed opens the topic's list of posts. */
@RunWith(RobolectricTestRunner.class)
public class TalkListActivityTest {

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

    /**
     * Gives the list a fixed 320 by 4000 pixel size so it binds its view holders. Without a
     * measure and layout pass, findViewHolderForAdapterPosition finds nothing, because Robolectric
     * draws no views.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 4000);
    }

    @Test
    public void aPostsTopicListsThePostsOfThatTopic() throws Exception {
        MainActivity main = ImageTextActivityTest.openCommunity();
        // Passing the server's current post count lets the helper wait until the whole feed has
        // arrived.
        RecyclerView list = ImageTextActivityTest.communityPosts(main, server.getEngine().records("broads").size());
        // the newest post carries the topic 上分心得
        TextView topic = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_talk);
        assertEquals("#上分心得", topic.getText().toString());
        topic.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull(next);

        TalkListActivity talk = Robolectric.buildActivity(TalkListActivity.class, next).setup().get();
        assertEquals("上分心得", ((TextView) talk.findViewById(R.id.tv_content)).getText().toString());
        RecyclerView posts = talk.findViewById(R.id.rl_base_list);
        // Records without a talkListName field are skipped before its value is read, so get never
        // returns null here.
        long ofTopic = server.getEngine().records("broads").stream()
                .filter(b -> b.has("talkListName") && "上分心得".equals(b.get("talkListName").getAsString())).count();
        // The topic's posts arrive asynchronously, so the test polls until the adapter holds
        // exactly the counted number.
        TestSignIn.await(() -> posts.getAdapter().getItemCount() == ofTopic);
        TestSignIn.onPhoneScreen(talk, R.id.rl_base_list, R.id.iv_back, R.id.imgAdd);
        assertEquals(2, ofTopic);
        // The list is laid out only after its items have arrived, so position 0 has a bound holder
        // to read.
        layout(posts);
        TextView first = posts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_title);
        assertEquals("对线被压怎么办？", first.getText().toString());
    }
}
