package com.garlazo.kgc.ui.activity.user;

import static org.junit.Assert.assertEquals;

import android.widget.ProgressBar;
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

/** 8.7: the growth centre shows my level and growth value and lists the daily tasks. */
@RunWith(RobolectricTestRunner.class)
public class GrowthCenterActivityTest {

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
    public void showsLevelAndDailyTasks() throws Exception {
        GrowthCenterActivity growth = Robolectric.buildActivity(GrowthCenterActivity.class).setup().get();
        TextView level = growth.findViewById(R.id.tv_growth_current_level);
        TestSignIn.await(() -> "等级Lv.5".contentEquals(level.getText()));
        assertEquals("林小夏", ((TextView) growth.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("1260", ((TextView) growth.findViewById(R.id.tv_growth_current_value)).getText().toString());
        assertEquals("/2000", ((TextView) growth.findViewById(R.id.tv_growth_total_value)).getText().toString());
        assertEquals(1260, ((ProgressBar) growth.findViewById(R.id.growth_center_progress)).getProgress());

        RecyclerView tasks = growth.findViewById(R.id.rv_task_list);
        TestSignIn.await(() -> tasks.getAdapter().getItemCount() == 3);
        tasks.measure(0, 0);
        tasks.layout(0, 0, 1080, 1920);
        assertEquals("点赞一次", ((TextView) tasks.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_task_name)).getText().toString());
        assertEquals("成长值+10", ((TextView) tasks.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_task_value)).getText().toString());
    }
}
