/*
 * Exercises the training-camp screens under Robolectric against a BackendServer that has one
 * "myDrills" record for the signed-in user, camp dr1. The first test replaces that camp's itemList
 * with twelve classes and checks that the class page shows ten and then all twelve after a
 * load-more. The second follows the started intents from the camp list to the class page, then to
 * DrillInfoActivity, then to its watch and sign-up actions, ending at PayActivity. At each screen
 * it compares the shown text with values from the seeded record or the server.
 */
package com.garlazo.kgc.ui.activity.home.drill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garlazo.kgc.R;
import com.garlazo.kgc.bean.DrillItemData;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import backend.TestSignIn;

/**
 * Training camps: my camps list (the camp the test has the user join) -> a camp's class page -> the
 * camp's detail (from the stand-in), which offers the joined camp to watch; a camp not joined offers
 * its sign-up, which goes to the camp payment. A camp's classes load ten at a time.
 */
@RunWith(RobolectricTestRunner.class)
public class MyDrillListActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSignIn.startServer();
        TestSignIn.signIn(server, "13800000001");
        // The userId matches the signed-in account so the camp appears in the list. The title,
        // countDescribe and joinCount values are read back later as shown text, and joinCount 320
        // appears as the count label's number.
        TestSignIn.put(server, "myDrills", "{\"classId\": \"dr1\", \"userId\": \"10001\", \"status\": 1, \"name\": \"打野入门训练营\", "
                + "\"title\": \"第 3 天\", \"describe\": \"野区路线\", \"cover\": \"\", \"countDescribe\": \"已完成 3/7\", \"joinCount\": 320, \"itemList\": []}");
    }

    @After
    public void tearDown() {
        TestSignIn.stopServer(server);
    }

    @Test
    public void aCampsClassesLoadPageByPage() throws Exception {
        JsonArray items = new JsonArray(); // twelve classes: a page of ten, then the last two
        for (int i = 1; i <= 12; i++) {
            // Each class is named after its loop index, so the twelfth, at list index 11, is the
            // one checked after the second page.
            items.add(JsonParser.parseString("{\"name\": \"第" + i + "课\", \"time\": \"\", \"type\": 1, \"status\": 1}"));
        }
        // The record is fetched, its itemList replaced, and written back with put before any
        // activity is built, so the first class request already sees twelve items.
        JsonObject camp = server.getEngine().records("myDrills").get(0);
        camp.add("itemList", items);
        server.getEngine().put("myDrills", camp);
        MyDrillListActivity camps = Robolectric.buildActivity(MyDrillListActivity.class).setup().get();
        RecyclerView list = camps.findViewById(R.id.rl_base_list);
        // The adapter is set only after the camp list loads, so the null check comes before
        // reading its count.
        TestSignIn.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // The list is laid out so that getChildAt(0) returns a real row to click.
        TestSignIn.layout(list);
        list.getChildAt(0).performClick();
        MyDrillList1Activity classPage = Robolectric.buildActivity(MyDrillList1Activity.class,
                shadowOf(camps).getNextStartedActivity()).setup().get();
        RecyclerView classes = classPage.findViewById(R.id.rl_base_list);
        // After the first request the class page holds one page of ten, leaving two of the twelve
        // unloaded.
        TestSignIn.await(() -> classes.getAdapter().getItemCount() > 0);
        assertEquals(10, classes.getAdapter().getItemCount());

        ((SmartRefreshLayout) classPage.findViewById(R.id.rl_refresh_layout)).autoLoadMore();
        TestSignIn.await(() -> classes.getAdapter().getItemCount() != 10);
        assertEquals(12, classes.getAdapter().getItemCount());
        // The adapter is cast to BaseQuickAdapter to reach its data list, and index 11 is the last
        // class.
        assertEquals("第12课", ((DrillItemData) ((BaseQuickAdapter<?, ?>) classes.getAdapter()).getData().get(11)).name);
    }

    @Test
    public void myCampLeadsToItsDetailAndSignUp() throws Exception {
        MyDrillListActivity camps = Robolectric.buildActivity(MyDrillListActivity.class).setup().get();
        RecyclerView list = camps.findViewById(R.id.rl_base_list);
        TestSignIn.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertEquals(1, list.getAdapter().getItemCount());
        // A measure spec of 0 is UNSPECIFIED with size 0, which lets the list measure freely
        // before it is laid out at 1080 by 1920.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals("打野入门训练营", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        list.getChildAt(0).performClick();
        Intent classIntent = shadowOf(camps).getNextStartedActivity();
        assertNotNull(classIntent);
        assertEquals(MyDrillList1Activity.class.getName(), classIntent.getComponent().getClassName());

        MyDrillList1Activity classPage = Robolectric.buildActivity(MyDrillList1Activity.class, classIntent).setup().get();
        TextView classTitle = classPage.findViewById(R.id.tv_name);
        // The class page fills its header from a request, so the test polls until the title text
        // arrives.
        TestSignIn.await(() -> "第 3 天".contentEquals(classTitle.getText()));
        assertEquals("第 3 天", classTitle.getText().toString());
        assertEquals("已完成 3/7", ((TextView) classPage.findViewById(R.id.tv_count_describe)).getText().toString());
        // Clicking the header opens the camp's detail, passing the camp's classId dr1 as the "id"
        // extra.
        classPage.findViewById(R.id.cl_head).performClick();
        Intent infoIntent = shadowOf(classPage).getNextStartedActivity();
        assertEquals(DrillInfoActivity.class.getName(), infoIntent.getComponent().getClassName());
        assertEquals("dr1", infoIntent.getStringExtra("id"));

        DrillInfoActivity info = Robolectric.buildActivity(DrillInfoActivity.class, infoIntent).setup().get();
        TextView watch = info.findViewById(R.id.tvPrice);
        // The price button's text is awaited because the detail loads asynchronously. This text is
        // the one shown for a camp the user has joined.
        TestSignIn.await(() -> "立即观看".contentEquals(watch.getText()));
        assertEquals("打野入门训练营", ((TextView) info.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("320人已报名", ((TextView) info.findViewById(R.id.tv_count)).getText().toString());
        // the intro tab shows the camp's teacher and details, the catalogue tab its directory
        ViewPager tabs = info.findViewById(R.id.viewpager);
        // The ViewPager creates pages lazily, so the test waits until page 0 exists and its name
        // view shows the teacher's name from the server.
        TestSignIn.await(() -> TestSignIn.page(tabs, 0) != null
                && "阿杰".contentEquals(((TextView) TestSignIn.page(tabs, 0).findViewById(R.id.tv_name)).getText()));
        TestSignIn.onPhoneScreen(info, R.id.iv_back, R.id.tvPrice, R.id.tvKe, R.id.tab_layout, R.id.viewpager);
        // Robolectric's WebView shadow records the HTML passed to loadDataWithBaseURL, which is
        // compared here with the camp's intro.
        assertEquals("<p>7 天掌握打野节奏</p>", shadowOf((WebView) TestSignIn.page(tabs, 0).findViewById(R.id.web_view))
                .getLastLoadDataWithBaseURL().data);
        // Selecting tab 1 creates the catalogue page, whose WebView is loaded only afterwards. The
        // test therefore waits for a recorded load before reading it.
        tabs.setCurrentItem(1);
        TestSignIn.await(() -> TestSignIn.page(tabs, 1) != null
                && shadowOf((WebView) TestSignIn.page(tabs, 1).findViewById(R.id.web_view)).getLastLoadDataWithBaseURL() != null);
        assertEquals("<p>第一天 入门</p><p>第二天 进阶</p>", shadowOf((WebView) TestSignIn.page(tabs, 1).findViewById(R.id.web_view))
                .getLastLoadDataWithBaseURL().data);
        // For a joined camp the watch button leads back to the list of the user's camps.
        watch.performClick();
        assertEquals(MyDrillListActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());

        // a camp not joined, opened as the app's skip router opens it
        DrillInfoActivity.Companion.skipTo(info, "dr2");
        // skipTo starts the activity from info, so the intent is taken from info's shadow queue.
        DrillInfoActivity other = Robolectric.buildActivity(DrillInfoActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
        TextView price = other.findViewById(R.id.tvPrice);
        // Camp dr2 is not among the user's camps, so the button shows the sign-up text carrying
        // the price 129.
        TestSignIn.await(() -> "立即报名：￥129".contentEquals(price.getText()));
        price.performClick();
        Intent pay = shadowOf(other).getNextStartedActivity();
        assertNotNull(pay);
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("dr2", pay.getStringExtra("id"));
        // The pay intent carries the camp id and the price as the string "129" under "describe".
        assertEquals("129", pay.getStringExtra("describe"));
    }
}
