package com.garlazo.kgc.ui.activity.college;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlazo.kgc.R;
import com.google.gson.JsonObject;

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
 * Group booking (9.7), with the extras a course detail sends: the course's class times load, the
 * price per person follows the group size, and the group is created for the picked time.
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
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupBookingActivity.class)
                .putExtra("id", "sc1").putExtra("userGuid", "10003");
        GroupBookingActivity booking = Robolectric.buildActivity(GroupBookingActivity.class, intent).setup().get();
        RecyclerView times = booking.findViewById(R.id.rv_group_booking);
        TextView price = booking.findViewById(R.id.tv_course_detail_price);
        TestSignIn.await(() -> times.getChildCount() == 2 && "199C币".contentEquals(price.getText()));

        booking.findViewById(R.id.btn_subtract).performClick();
        assertEquals("1", ((TextView) booking.findViewById(R.id.tv_group_booking_num)).getText().toString());
        booking.findViewById(R.id.btn_append).performClick();
        booking.findViewById(R.id.btn_append).performClick();
        TestSignIn.await(() -> "149C币".contentEquals(price.getText()));
        times.getChildAt(1).performClick();
        booking.findViewById(R.id.btn_course_detail_operate).performClick();

        TestSignIn.await(() -> server.getEngine().records("courseJoints").size() == 1);
        JsonObject group = server.getEngine().records("courseJoints").get(0);
        assertEquals("gt2", group.get("courseTeacherId").getAsString());
        assertEquals(3, group.get("jointNum").getAsInt());
        assertEquals("149", group.get("price").getAsString());
        Intent[] started = new Intent[1];
        TestSignIn.await(() -> started[0] != null || (started[0] = shadowOf(booking).getNextStartedActivity()) != null);
        Intent detail = started[0];
        assertEquals(GroupDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(group.get("id").getAsString(), detail.getStringExtra("id"));
        assertEquals(3, detail.getIntExtra("count", 0));
    }
}
