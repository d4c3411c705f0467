/*
 * Runs a Robolectric test of AiScienceFragment against a local BackendServer. After sign-in, Main
 * is started with the socket service bound, and the fragment is added straight onto Main's content
 * view. The test waits for two label tabs and reads each tab's course list out of the ViewPager,
 * checking titles and prices. It reaches the second tab by clicking that tab's view.
 */
package ai.creation;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garlazo.kgc.R;
import com.garlazo.kgc.common.view.MyTabLayout;
import com.garlazo.kgc.http.socket.WebSocketService;
import com.garlazo.kgc.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import backend.BackendServer;
import backend.TestSignIn;

/**
 * 10.6: the 科普 page (AiScienceFragment, an orphan nothing hosts, put on Main here) shows its label tabs, and each
 * tab lists its own courses, with their prices.
 */
@RunWith(RobolectricTestRunner.class)
public class AiScienceFragmentTest {

    private BackendServer server;
    /**
     * This is set only once the test binds the service, and tearDown destroys it only when set.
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

    /**
     * Waits until the pager's list for tab exists, has an adapter and holds exactly rows items,
     * then lays the list out so its view holders can be read.
     */
    private static RecyclerView courses(ViewPager pager, int tab, int rows) throws Exception {
        // A one-element array lets the await lambda store the list it finds, since a captured
        // local must be effectively final.
        RecyclerView[] list = new RecyclerView[1];
        // The assignment sits inside the condition, so every poll fetches the list again in case
        // the pager creates the page late.
        TestSignIn.await(() -> (list[0] = TestSignIn.list(pager, tab)) != null && list[0].getAdapter() != null
                && list[0].getAdapter().getItemCount() == rows);
        TestSignIn.layout(list[0]);
        return list[0];
    }

    /**
     * This throws NullPointerException if position has no bound view holder, so callers lay out
     * the list first.
     */
    private static String text(RecyclerView rows, int position, int id) {
        return ((TextView) rows.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void eachTabListsItsCourses() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        socket = TestSignIn.bindSocket(start);
        MainActivity main = TestSignIn.startMain(start, socket);
        AiScienceFragment science = new AiScienceFragment();
        // commitNow attaches the fragment synchronously, so requireView works on the next line.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, science).commitNow();
        MyTabLayout tabs = science.requireView().findViewById(R.id.tabLayout);
        // The tabs are built from server data, so the test waits until both exist.
        TestSignIn.await(() -> tabs.getTabCount() == 2);
        ViewPager pager = science.requireView().findViewById(R.id.viewpager);

        RecyclerView basics = courses(pager, 0, 2);
        assertEquals("强化学习入门", text(basics, 0, R.id.tv_describe));
        assertEquals("免费", text(basics, 0, R.id.tv_price));
        assertEquals("写好提示词的五个要点", text(basics, 1, R.id.tv_describe));

        // The tab's label sits in its custom view's tv_title, not in the tab's own text.
        TextView second = tabs.getTabAt(1).getCustomView().findViewById(R.id.tv_title);
        assertEquals("进阶", second.getText().toString());
        TestSignIn.onPhoneScreen(main, second);
        // Clicking the tab view, rather than setting the pager directly, checks that the tab moves
        // the pager, which getCurrentItem confirms below.
        tabs.getTabAt(1).view.performClick();
        RecyclerView advanced = courses(pager, 1, 2);
        assertEquals(1, pager.getCurrentItem());
        TestSignIn.onPhoneScreen(main, advanced);
        assertEquals("从比赛数据看胜负", text(advanced, 0, R.id.tv_describe));
        assertEquals("免费", text(advanced, 0, R.id.tv_price));
        assertEquals("六节课做出自己的 AI 助手", text(advanced, 1, R.id.tv_describe));
        // A paid course shows its price with the currency sign and a space, unlike the first row's
        // price text above.
        assertEquals("¥ 19.9", text(advanced, 1, R.id.tv_price));
    }
}
