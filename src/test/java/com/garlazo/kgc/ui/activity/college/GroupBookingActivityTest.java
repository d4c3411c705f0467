package com.garlazo.kgc.ui.activity.college;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garlazo.kgc.R;
import com.garlazo.kgc.other.im.modules.chat.base.ChatInfo;
import com.garlazo.kgc.ui.activity.wallet.BalanceDetailActivity;
import com.garlazo.kgc.ui.activity.wallet.PayActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import backend.BackendServer;
import backend.TestSignIn;

/**
 * Group booking, from the team courses' list (an orphan, started directly) through a
 * course's detail and its 发起拼团: the course's class times load, the price per person follows
 * the group size (a size with no price starts no group), and the group is created for the picked time; an
 * invited user joins a group from the notification and its starter dissolves it; a member pays the
 * shown price ("149元") with coins, which his 明细 lists as 149; the course is bought for all members, and its room opens, only once every seat
 * is paid (one who has not joined is refused). One already in the group, or one more than its seats, can't join. The starter is the group's first member, and a member who paid shows as paid.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupBookingActivityTest {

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
    public void groupIsCreatedForThePickedTimeAndSize() throws Exception {
        // the team courses (an orphan nothing in the app starts): sc1, bookable as a group, opens its detail
        CompetitionCourseActivity courses = Robolectric.buildActivity(CompetitionCourseActivity.class).setup().get();
        RecyclerView list = courses.findViewById(R.id.rl_base_list);
        TestSignIn.await(() -> list.getAdapter().getItemCount() == 1);
        TestSignIn.onPhoneScreen(courses, R.id.rl_base_list);
        TextView name = list.getChildAt(0).findViewById(R.id.tv_course_name);
        assertEquals("上分小班课", name.getText().toString());
        TestSignIn.onPhoneScreen(courses, name);
        list.getChildAt(0).performClick();
        Intent detailIntent = shadowOf(courses).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), detailIntent.getComponent().getClassName());

        CourseDetailActivity courseDetail = Robolectric.buildActivity(CourseDetailActivity.class, detailIntent).setup().get();
        ViewPager pager = courseDetail.findViewById(R.id.vp_course_detail);
        assertEquals(List.of("图文详情", "课程目录", "评价中心"), IntStream.range(0, pager.getAdapter().getCount())
                .mapToObj(i -> pager.getAdapter().getPageTitle(i).toString()).collect(Collectors.toList()));
        TextView start = courseDetail.findViewById(R.id.btn_course_detail_operate);
        assertEquals("发起拼团", start.getText().toString());
        TestSignIn.onPhoneScreen(courseDetail, R.id.tab_course_detail, R.id.vp_course_detail, R.id.btn_course_detail_operate);
        TestSignIn.settle(); // the support staff's id the group booking chats with
        start.performClick();
        Intent intent = shadowOf(courseDetail).getNextStartedActivity();
        assertEquals(GroupBookingActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("sc1", intent.getStringExtra("id"));
        assertEquals("90004", intent.getStringExtra("userGuid"));
        GroupBookingActivity booking = Robolectric.buildActivity(GroupBookingActivity.class, intent).setup().get();
        RecyclerView times = booking.findViewById(R.id.rv_group_booking);
        TextView price = booking.findViewById(R.id.tv_course_detail_price);
        TestSignIn.await(() -> times.getChildCount() == 2 && "199C币".contentEquals(price.getText()));
        assertNotNull("the service button shows", ((ImageView) booking.findViewById(R.id.btn_course_detail_service)).getDrawable());

        booking.findViewById(R.id.btn_subtract).performClick();
        assertEquals("1", ((TextView) booking.findViewById(R.id.tv_group_booking_num)).getText().toString());
        booking.findViewById(R.id.btn_append).performClick();
        TestSignIn.settle(); // each tap asks the price for its size: the answers come in the taps' order
        booking.findViewById(R.id.btn_append).performClick();
        TestSignIn.await(() -> "149C币".contentEquals(price.getText()));
        times.getChildAt(1).performClick();
        // four seats have no group price (the label keeps 149C币): 发起拼团 is refused and no group is stored
        TestSignIn.onPhoneScreen(booking, R.id.btn_append, R.id.btn_course_detail_operate);
        booking.findViewById(R.id.btn_append).performClick();
        TestSignIn.settle();
        int toasts = ShadowToast.shownToastCount();
        booking.findViewById(R.id.btn_course_detail_operate).performClick();
        TestSignIn.await(() -> ShadowToast.shownToastCount() > toasts && "暂无拼团价格".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.getEngine().records("courseJoints").size());
        booking.findViewById(R.id.btn_subtract).performClick();
        TestSignIn.settle();
        booking.findViewById(R.id.btn_course_detail_operate).performClick();

        TestSignIn.await(() -> server.getEngine().records("courseJoints").size() == 2);
        JsonObject group = server.getEngine().records("courseJoints").get(1);
        assertEquals("gt2", group.get("courseTeacherId").getAsString());
        assertEquals(3, group.get("jointNum").getAsInt());
        assertEquals("149", group.get("price").getAsString());
        Intent[] started = new Intent[1];
        TestSignIn.await(() -> started[0] != null || (started[0] = shadowOf(booking).getNextStartedActivity()) != null);
        Intent detail = started[0];
        assertEquals(GroupDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(group.get("id").getAsString(), detail.getStringExtra("id"));
        assertEquals(3, detail.getIntExtra("count", 0));

        // the starter is its first member (flagged), not paid yet, beside two free seats; a new group is neither done nor dissolved
        GroupDetailActivity opened = Robolectric.buildActivity(GroupDetailActivity.class, detail).setup().get();
        RecyclerView members = opened.findViewById(R.id.rv_group_booking_person);
        TestSignIn.await(() -> members.getAdapter().getItemCount() == 3);
        assertEquals("林小夏", row(members, 0, R.id.tv_group_user_name));
        assertEquals("未付款", row(members, 0, R.id.tv_group_state));
        assertEquals("邀请好友", row(members, 2, R.id.tv_group_user_name));
        assertTrue(members.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_group_user_flag).isShown());
        assertFalse(members.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_group_user_flag).isShown());
        assertFalse(opened.findViewById(R.id.btn_group_success).isShown() || opened.findViewById(R.id.btn_group_dissolve).isShown());
    }

    private static String row(RecyclerView list, int position, int id) {
        TestSignIn.layout(list);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void aMemberPaysTheShownGroupPriceWithCoins() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), GroupDetailActivity.class)
                .putExtra("id", "cj1").putExtra("count", 3);
        // one who has not joined the group is refused its price, his coins kept
        TestSignIn.signIn(server, "13700000003");
        TestSignIn.giveCoins(server, "10003", 200);
        payFromDetail(open, "Momo", "13700000003");
        TestSignIn.await(() -> "请先加入拼团".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("200", server.getEngine().records("wallets").get(2).get("money").getAsString());
        assertEquals(0, server.getEngine().records("courseOrders").size());

        TestSignIn.signIn(server, "13800000001");
        TestSignIn.giveCoins(server, "10001", 200);
        GroupDetailActivity detail = payFromDetail(open, "林小夏", "13800000001");
        TestSignIn.await(() -> "51".equals(server.getEngine().records("wallets").get(0).get("money").getAsString()));
        assertEquals("cj1", server.getEngine().records("courseOrders").get(0).get("productId").getAsString());
        assertEquals("149", server.getEngine().records("courseOrders").get(0).get("payPrice").getAsString());
        // the payer's 明细 lists the payment, its amount the checked one
        RecyclerView lines = Robolectric.buildActivity(BalanceDetailActivity.class).setup().get().findViewById(R.id.rl_base_list);
        TestSignIn.await(() -> lines.getChildCount() == 1);
        assertEquals("-\t149.0", ((TextView) lines.getChildAt(0).findViewById(R.id.tv_detail_money)).getText().toString());
        // two seats still empty: nothing is bought yet and the course's room refuses the payer
        assertEquals(0, server.getEngine().records("purchasedCourses").size());
        CommonLiveActivity.start(detail, "sc1", "", "上分小班课", "", "", "", "CollegeFragment");
        Robolectric.buildActivity(CommonLiveActivity.class, shadowOf(detail).getNextStartedActivity()).setup();
        TestSignIn.await(() -> "购买或报名后才能进入直播间".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, server.getEngine().records("roomTokens").size());

        // the other two join from their invitations and pay: the last payment records the course for all three
        TestSignIn.put(server, "jointInvitations", "{\"id\": \"mev2\", \"userId\": \"10003\", \"courseJointId\": \"cj1\", \"fromUserId\": \"10001\"}");
        join("13900000002", "mev1");
        TestSignIn.giveCoins(server, "10002", 200);
        payFromDetail(open, "阿杰", "13900000002");
        TestSignIn.await(() -> "51".equals(server.getEngine().records("wallets").get(1).get("money").getAsString()));
        assertEquals(0, server.getEngine().records("purchasedCourses").size());
        join("13700000003", "mev2");
        payFromDetail(open, "Momo", "13700000003");
        TestSignIn.await(() -> server.getEngine().records("purchasedCourses").size() == 3);
        assertEquals(List.of("10001", "10002", "10003"), server.getEngine().records("purchasedCourses").stream()
                .map(p -> p.get("buyerId").getAsString()).collect(Collectors.toList()));
        // the purchase names the group's course, whose room opens as a booked small-class time's does
        assertEquals("sc1", server.getEngine().records("purchasedCourses").get(0).get("courseId").getAsString());
        TestSignIn.signIn(server, "13800000001");
        CommonLiveActivity.start(detail, "sc1", "", "上分小班课", "", "", "", "CollegeFragment");
        Robolectric.buildActivity(CommonLiveActivity.class, shadowOf(detail).getNextStartedActivity()).setup();
        TestSignIn.await(() -> server.getEngine().records("roomTokens").size() == 1);
        RecyclerView members = Robolectric.buildActivity(GroupDetailActivity.class, open).setup().get()
                .findViewById(R.id.rv_group_booking_person);
        TestSignIn.await(() -> members.getAdapter().getItemCount() == 3);
        assertEquals("the payer's row says paid", "已付款", row(members, 0, R.id.tv_group_state));
    }

    /** The user with this phone taps "join" on his group invitation. */
    private void join(String phone, String invitation) throws Exception {
        TestSignIn.signIn(server, phone);
        GroupInvitationActivity screen = Robolectric.buildActivity(GroupInvitationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GroupInvitationActivity.class).putExtra("id", invitation)).setup().get();
        RecyclerView seats = screen.findViewById(R.id.rv_group_booking_person);
        TestSignIn.await(() -> seats.getAdapter().getItemCount() == 3);
        int toasts = ShadowToast.shownToastCount();
        int members = server.getEngine().records("jointMembers").size();
        screen.findViewById(R.id.btn_group_invite_operate).performClick();
        TestSignIn.await(() -> ShadowToast.shownToastCount() > toasts || server.getEngine().records("jointMembers").size() > members);
    }

    /** The group's detail, its price shown: the payer's name and phone typed in, its pay screen pays with coins. */
    private static GroupDetailActivity payFromDetail(Intent open, String name, String phone) throws InterruptedException {
        GroupDetailActivity detail = Robolectric.buildActivity(GroupDetailActivity.class, open).setup().get();
        TextView price = detail.findViewById(R.id.tv_group_detail_price);
        TestSignIn.await(() -> "149元/人".contentEquals(price.getText()));
        TestSignIn.onPhoneScreen(detail, R.id.rv_group_booking_person, R.id.et_group_booking_name, R.id.et_group_booking_phone,
                R.id.btn_group_detail_invite, R.id.btn_group_detail_pay);
        assertNotNull("the service button shows", ((ImageView) detail.findViewById(R.id.btn_group_detail_service)).getDrawable());
        ((EditText) detail.findViewById(R.id.et_group_booking_name)).setText(name);
        ((EditText) detail.findViewById(R.id.et_group_booking_phone)).setText(phone);
        detail.findViewById(R.id.btn_group_detail_pay).performClick();
        Intent payIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals("149元", payIntent.getStringExtra("order_price"));
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, payIntent).setup().get();
        assertFalse(pay.findViewById(R.id.tv_ui_confirm).isShown());
        pay.findViewById(R.id.btn_pay).performClick();
        return detail;
    }

    @Test
    public void anInvitedUserJoinsAndTheStarterDissolves() throws Exception {
        TestSignIn.signIn(server, "13900000002");
        Intent notified = new Intent(RuntimeEnvironment.getApplication(), GroupInvitationActivity.class).putExtra("id", "mev1");
        GroupInvitationActivity invitation = Robolectric.buildActivity(GroupInvitationActivity.class, notified).setup().get();
        RecyclerView seats = invitation.findViewById(R.id.rv_group_booking_person);
        TestSignIn.await(() -> seats.getAdapter().getItemCount() == 3);
        assertNotNull("the service button shows", ((ImageView) invitation.findViewById(R.id.btn_group_invite_service)).getDrawable());
        assertEquals("149元/人", ((TextView) invitation.findViewById(R.id.tv_group_invite_price)).getText().toString());
        assertEquals("2027-01-05~2027-01-26", ((TextView) invitation.findViewById(R.id.tv_group_booking_date)).getText().toString());
        TestSignIn.settle(); // the support staff's id the service button chats with
        invitation.findViewById(R.id.btn_group_invite_operate).performClick();
        Intent[] started = new Intent[1];
        TestSignIn.await(() -> started[0] != null || (started[0] = shadowOf(invitation).getNextStartedActivity()) != null);
        assertEquals(GroupDetailActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals("cj1", started[0].getStringExtra("id"));
        assertEquals(2, server.getEngine().records("jointMembers").size());
        assertEquals("10002", server.getEngine().records("jointMembers").get(1).get("userId").getAsString());

        GroupDetailActivity joined = Robolectric.buildActivity(GroupDetailActivity.class, started[0]).setup().get();
        RecyclerView members = joined.findViewById(R.id.rv_group_booking_person);
        TestSignIn.await(() -> members.getAdapter().getItemCount() == 3);
        TestSignIn.layout(members);
        assertEquals("林小夏", ((TextView) members.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_group_user_name)).getText().toString());
        assertEquals("阿杰", ((TextView) members.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_group_user_name)).getText().toString());
        assertEquals("邀请好友", ((TextView) members.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_group_user_name)).getText().toString());
        // its service button chats with the support staff, as on the invitation
        joined.findViewById(R.id.btn_group_detail_service).performClick();
        assertEquals("90004", ((ChatInfo) shadowOf(joined).getNextStartedActivity().getSerializableExtra("chat_info")).getId());

        // joining again, or joining a full group, is refused and adds no member
        join("13900000002", "mev1");
        TestSignIn.await(() -> "您已加入该拼团".equals(ShadowToast.getTextOfLatestToast()));
        TestSignIn.put(server, "jointInvitations", "{\"id\": \"mev2\", \"userId\": \"10003\", \"courseJointId\": \"cj1\", \"fromUserId\": \"10001\"}");
        join("13700000003", "mev2");
        TestSignIn.await(() -> server.getEngine().records("jointMembers").size() == 3);
        String newcomer = TestSignIn.signIn(server, "13600000004").getUser().getUserId();
        TestSignIn.put(server, "jointInvitations", "{\"id\": \"mev3\", \"userId\": \"" + newcomer + "\", \"courseJointId\": \"cj1\", \"fromUserId\": \"10001\"}");
        join("13600000004", "mev3");
        TestSignIn.await(() -> "拼团人数已满".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, server.getEngine().records("jointMembers").size());

        TestSignIn.signIn(server, "13800000001");
        GroupDetailActivity own = Robolectric.buildActivity(GroupDetailActivity.class, started[0]).setup().get();
        own.getTitleBar().getRightView().performClick();
        RecyclerView menu = ShadowDialog.getLatestDialog().findViewById(R.id.rv_menu_list);
        TestSignIn.layout(menu);
        menu.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ui_confirm).performClick();
        TestSignIn.await(() -> own.isFinishing() && "解散成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("the group is gone", 0, server.getEngine().records("courseJoints").size());
    }
}
