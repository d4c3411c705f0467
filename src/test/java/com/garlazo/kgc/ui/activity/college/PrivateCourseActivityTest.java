/*
 * Walks two booking flows screen by screen. Each next activity is built from the Intent the
 * previous one recorded with its shadow, so extras travel exactly as the app set them. The
 * private-course flow goes from the list to the detail, the time picker and the pay intent. The
 * small-class flow goes from the list to the detail, the time confirmation, a coin payment and the
 * live room, whose opening is proven by a roomTokens record. A separate test reaches the private
 * courses through the member page's JavaScript bridge and checks that loading more adds nothing.
 */
package com.garlazo.kgc.ui.activity.college;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garlazo.kgc.R;
import com.garlazo.kgc.ui.activity.HomeActivity;
import com.garlazo.kgc.ui.activity.wallet.VipActivity;
import com.garlazo.kgc.other.im.modules.chat.base.ChatInfo;
import com.garlazo.kgc.ui.activity.wallet.PayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import backend.TestSignIn;

/**
 * Booking a private course (the router's "106"): the coaches' courses, a course's detail, its days
 * and hours at the stand-in, then the chosen hour goes to payment (which stays unpaid here); and
 * signing up for a small class (the router's "104") the same way, whose room opens once the booked time is paid with coins.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivateCourseActivityTest {

    /**
     * Per-test backend, started and signed in as 13800000001 in setUp; later assertions and coin
     * grants treat that account as user 10001.
     */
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
    public void booksAnHourOfAPrivateCourse() throws Exception {
        PrivateCourseActivity courses = Robolectric.buildActivity(PrivateCourseActivity.class).setup().get();
        RecyclerView list = courses.findViewById(R.id.rl_base_list);
        TestSignIn.await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(2, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Clicking a row does not launch anything under Robolectric; the started Intent is only
        // recorded, and the next line takes it from the shadow.
        list.getChildAt(0).performClick();
        Intent detailIntent = shadowOf(courses).getNextStartedActivity();
        assertNotNull(detailIntent);
        assertEquals(CourseDetailNewActivity.class.getName(), detailIntent.getComponent().getClassName());

        // Building the detail from the captured Intent hands it the course id the list put in the
        // extras.
        CourseDetailNewActivity detail = Robolectric.buildActivity(CourseDetailNewActivity.class, detailIntent).setup().get();
        assertEquals("￥300", ((TextView) detail.findViewById(R.id.tv_course_detail_price)).getText().toString());
        TestSignIn.sharesFromTitleBar(detail, "阿泽教练");
        detail.findViewById(R.id.btn_course_detail_service).performClick();
        // The service button opens a chat whose chat_info extra names the coach, 10002.
        assertEquals("the coach's chat", "10002", ((ChatInfo) shadowOf(detail).getNextStartedActivity().getSerializableExtra("chat_info")).getId());
        detail.findViewById(R.id.btn_course_detail_operate).performClick();
        Intent timeIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(SelectTimeActivity.class.getName(), timeIntent.getComponent().getClassName());
        // The time picker receives the course id pc1 from the detail screen.
        assertEquals("pc1", timeIntent.getStringExtra("id"));

        SelectTimeActivity time = Robolectric.buildActivity(SelectTimeActivity.class, timeIntent).setup().get();
        RecyclerView dates = time.findViewById(R.id.rv_date);
        RecyclerView hours = time.findViewById(R.id.rv_time);
        // The hours adapter may not exist until the days have loaded, so the null check comes
        // before the count check.
        TestSignIn.await(() -> hours.getAdapter() != null && hours.getAdapter().getItemCount() == 2);
        assertEquals("the coach's days", 2, dates.getAdapter().getItemCount());
        assertEquals("the first day's hours", 2, hours.getAdapter().getItemCount());
        // The picker shows the hour's price as 120 coins, while the course detail showed ￥300.
        assertEquals("120C币", ((TextView) time.findViewById(R.id.tv_course_detail_price)).getText().toString());
        assertNotNull("the service button shows", ((android.widget.ImageView) time.findViewById(R.id.btn_course_detail_service)).getDrawable());

        time.findViewById(R.id.btn_course_detail_operate).performClick();
        Intent pay = shadowOf(time).getNextStartedActivity();
        assertNotNull(pay);
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        // The pay screen gets the booked hour's order id and its price as the string "120", which
        // matches the 120C币 label.
        assertEquals("pt1", pay.getStringExtra("order_id"));
        assertEquals("120", pay.getStringExtra("order_price"));
    }

    @Test
    public void loadingMoreDoesNotListTheCoursesTwice() throws Exception {
        // the College tab's member button, then the member page's link to the private courses
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ViewPager) home.findViewById(R.id.vp_home_pager)).setCurrentItem(1);
        // The member button only exists once the College page's view has been created after
        // setCurrentItem, so this polls until findViewById stops returning null.
        TestSignIn.await(() -> home.findViewById(R.id.btn_vip_equity) != null);
        home.findViewById(R.id.btn_vip_equity).performClick();
        VipActivity vip = Robolectric.buildActivity(VipActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ((VipActivity.JsBridge) shadowOf((WebView) vip.findViewById(R.id.vip_browser_view)).getJavascriptInterface("Android")).toWallet("106");
        PrivateCourseActivity courses = Robolectric.buildActivity(PrivateCourseActivity.class, shadowOf(vip).getNextStartedActivity()).setup().get();
        RecyclerView list = courses.findViewById(R.id.rl_base_list);
        TestSignIn.await(() -> list.getAdapter().getItemCount() == 2);
        // both seeded courses are on page 1: the next page adds none
        courses.onLoadMore(courses.findViewById(R.id.rl_refresh_layout));
        TestSignIn.settle();
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void signsUpForASmallClass() throws Exception {
        SmallCourseActivity courses = Robolectric.buildActivity(SmallCourseActivity.class).setup().get();
        // A one-element array lets the polling lambda store the list it finds, since a lambda can
        // only capture effectively final locals.
        RecyclerView[] list = new RecyclerView[1];
        TestSignIn.await(() -> {
            // The list sits inside a pager page, so each poll lays out the whole window before
            // looking the list up again.
            TestSignIn.layout(courses.getWindow().getDecorView());
            list[0] = courses.findViewById(R.id.rl_base_list);
            return list[0] != null && list[0].getAdapter().getItemCount() == 2;
        });
        TestSignIn.onPhoneScreen(courses, R.id.vp_small_course, R.id.rl_base_list);
        TestSignIn.layout(list[0]);
        // The first row is the seeded small class 上分小班课.
        assertEquals("上分小班课", ((TextView) list[0].getChildAt(0).findViewById(R.id.tv_course_name)).getText().toString());
        list[0].getChildAt(0).performClick();
        Intent detailIntent = shadowOf(courses).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), detailIntent.getComponent().getClassName());

        CourseDetailActivity detail = Robolectric.buildActivity(CourseDetailActivity.class, detailIntent).setup().get();
        assertEquals("199C币", ((TextView) detail.findViewById(R.id.tv_course_detail_price)).getText().toString());
        ViewPager pager = detail.findViewById(R.id.vp_course_detail);
        // The detail pager has three pages; page 1 holds the chapter list, whose fragment view
        // stays null until it is created, hence the null check inside the poll.
        assertEquals(3, pager.getAdapter().getCount());
        RecyclerView[] chapters = new RecyclerView[1];
        TestSignIn.await(() -> {
            Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, 1);
            chapters[0] = page.getView() == null ? null : page.getView().findViewById(R.id.rl_base_list);
            return chapters[0] != null && chapters[0].getAdapter().getItemCount() == 2;
        });
        TestSignIn.onPhoneScreen(detail, R.id.vp_course_detail, R.id.btn_course_detail_service, R.id.btn_course_detail_operate);
        // Page 0 is the introduction, whose rich-text view shows the course description.
        View intro = ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView();
        assertEquals("五人小班，教练陪练复盘", ((TextView) intro.findViewById(R.id.tv_rich_text)).getText().toString());
        // the service button chats with the support staff member the stand-in hands out
        TestSignIn.settle();
        detail.findViewById(R.id.btn_course_detail_service).performClick();
        assertEquals("90004", ((ChatInfo) shadowOf(detail).getNextStartedActivity().getSerializableExtra("chat_info")).getId());

        detail.findViewById(R.id.btn_course_detail_operate).performClick();
        Intent timeIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(ConfirmTimeActivity.class.getName(), timeIntent.getComponent().getClassName());
        assertEquals("sc1", timeIntent.getStringExtra("id"));
        ConfirmTimeActivity time = Robolectric.buildActivity(ConfirmTimeActivity.class, timeIntent).setup().get();
        RecyclerView times = time.findViewById(R.id.rv_confirm_time_list);
        TestSignIn.await(() -> times.getAdapter().getItemCount() == 2);
        TestSignIn.layout(times);
        // Picks the second of the two offered times; its order id gt2 is what reaches the pay
        // screen.
        times.getChildAt(1).performClick();
        time.findViewById(R.id.btn_confirm_time_pay).performClick();
        Intent pay = shadowOf(time).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("gt2", pay.getStringExtra("order_id"));
        assertEquals("199", pay.getStringExtra("order_price"));

        // paid with coins, the booked class opens its room as the college tab's small class row opens it
        TestSignIn.giveCoins(server, "10001", 199);
        Robolectric.buildActivity(PayActivity.class, pay).setup().get().findViewById(R.id.btn_pay).performClick();
        // The payment counts as done only once the backend has stored one purchasedCourses record.
        TestSignIn.await(() -> server.getEngine().records("purchasedCourses").size() == 1);
        // Opens the room the same way the college tab's small-class row does, with course sc1 and
        // "CollegeFragment" as the last argument.
        CommonLiveActivity.start(courses, "sc1", "", "上分小班课", "", "", "", "CollegeFragment");
        Robolectric.buildActivity(CommonLiveActivity.class, shadowOf(courses).getNextStartedActivity()).setup();
        // A roomTokens record for sc1 shows the live room requested its token from the backend.
        TestSignIn.await(() -> server.getEngine().records("roomTokens").size() == 1);
        assertEquals("sc1", server.getEngine().records("roomTokens").get(0).get("roomId").getAsString());
    }
}
