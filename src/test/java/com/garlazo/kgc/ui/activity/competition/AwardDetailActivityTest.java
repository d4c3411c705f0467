package com.garlazo.kgc.ui.activity.competition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlazo.kgc.R;
import com.garlazo.kgc.ui.dialog.MessageDialog;
import com.garlazo.kgc.widget.StatusLayout;
import com.hjq.base.BaseDialog;
import com.hjq.bar.TitleBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import lib.app.core.config.AppConfig;

/**
 * An AppActivity screen (the award list of a competition) shows its title bar and, when the
 * backend has no awards, its status layout with the empty hint; a MessageDialog shown from it
 * reports which button was pressed.
 */
@RunWith(RobolectricTestRunner.class)
public class AwardDetailActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer();
        server.start();
        AppConfig.setHostUrl(server.getBaseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private AwardDetailActivity open(String competitionId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AwardDetailActivity.class)
                .putExtra("id", competitionId);
        AwardDetailActivity activity = Robolectric.buildActivity(AwardDetailActivity.class, intent).setup().get();
        // the request runs on OkHttp's thread; its answer comes back on the main looper
        long end = System.currentTimeMillis() + 15_000;
        StatusLayout status = activity.findViewById(R.id.hl_status_layout);
        RecyclerView list = activity.findViewById(R.id.rl_base_list);
        while (!status.isShow() && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0)
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return activity;
    }

    @Test
    public void showsTitleBarStatusLayoutAndAMessageDialog() {
        // a competition with no awards: the status layout stands in with the empty hint
        AwardDetailActivity activity = open("999");

        TitleBar titleBar = activity.findViewById(R.id.tb_award_detail_title);
        assertTrue("title bar shows", titleBar.isShown());
        assertSame(titleBar, activity.getTitleBar());
        assertEquals(activity.getString(R.string.award_detail_title), titleBar.getTitle().toString());

        StatusLayout status = activity.getStatusLayout();
        assertTrue("status layout shows", status.isShow() && status.isShown());
        TextView hint = status.findViewById(R.id.tv_status_text);
        assertEquals(activity.getString(R.string.status_layout_no_data), hint.getText().toString());

        // a message dialog from the screen: its texts, then the buttons report and close it
        List<String> pressed = new ArrayList<>();
        MessageDialog.Builder builder = new MessageDialog.Builder(activity)
                .setTitle("删除奖项")
                .setMessage("确定删除这个奖项吗？")
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        pressed.add("confirm");
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                        pressed.add("cancel");
                    }
                });
        BaseDialog dialog = builder.show();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());

        assertEquals("删除奖项", ((TextView) dialog.findViewById(R.id.tv_ui_title)).getText().toString());
        assertEquals("确定删除这个奖项吗？", ((TextView) dialog.findViewById(R.id.tv_message_message)).getText().toString());
        TextView confirm = dialog.findViewById(R.id.tv_ui_confirm);
        TextView cancel = dialog.findViewById(R.id.tv_ui_cancel);
        assertEquals(activity.getString(R.string.common_confirm), confirm.getText().toString());
        assertEquals(activity.getString(R.string.common_cancel), cancel.getText().toString());

        cancel.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("cancel"), pressed);
        assertFalse("cancel closes the dialog", dialog.isShowing());

        BaseDialog again = builder.show();
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) again.findViewById(R.id.tv_ui_confirm)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("cancel", "confirm"), pressed);
        assertFalse("confirm closes the dialog", again.isShowing());
    }

    @Test
    public void listsTheAwardsOfACompetitionWithoutTheStatusLayout() {
        AwardDetailActivity activity = open("301");

        RecyclerView list = activity.findViewById(R.id.rl_base_list);
        assertNotNull(list.getAdapter());
        assertEquals(2, list.getAdapter().getItemCount());
        assertFalse("status layout stays hidden", activity.getStatusLayout().isShow());
    }
}
