/*
 * Runs a bought tutor course from the purchased list into its 1-on-1 live room, then rates the
 * tutor and checks the rating on the tutor's page. setUp seeds purchasedCourses with TUTOR_HOURS.
 * The live room's token request is checked through a roomTokens record, and a tap on the picture
 * toggles the controls. The rating screen takes the course id the live room stored in MMKV, and
 * the submitted review is checked in tutorReviews and in the tutor detail's comment list.
 */
package com.garlazo.kgc.ui.activity.college;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garlazo.kgc.R;
import com.google.gson.JsonObject;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import backend.BackendServer;
import backend.TestSignIn;

/** 5.5: the bought tutor course's 1-on-1 live room opens (RTC media is a stand-in); the student's 4-star rating reaches the tutor's comments. */
@RunWith(RobolectricTestRunner.class)
public class TutorLiveActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSignIn.startServer();
        TestSignIn.signIn(server, "13800000001");
        TestSignIn.put(server, "purchasedCourses", TestSignIn.TUTOR_HOURS);
    }

    @After
    public void tearDown() {
        TestSignIn.stopServer(server);
    }

    @Test
    public void theTutorLiveOpensAndTheRatingShowsOnTheTutor() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Grants RECORD_AUDIO on the application shadow before the live room is built.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MyHasBuyCourseActivity.launchWithIndex(app, 1);
        MyHasBuyCourseActivity bought = Robolectric.buildActivity(MyHasBuyCourseActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ViewPager tabs = bought.findViewById(R.id.vp_my_course_pager);
        tabs.setCurrentItem(1);
        RecyclerView[] tutorCourses = new RecyclerView[1];
        // The assignment inside the condition keeps the last list found for the lines after the
        // wait.
        TestSignIn.await(() -> (tutorCourses[0] = TestSignIn.list(tabs, 1)) != null && tutorCourses[0].getAdapter().getItemCount() == 1);
        TestSignIn.layout(tutorCourses[0]);
        tutorCourses[0].findViewHolderForAdapterPosition(0).itemView.performClick();
        TutorLiveActivity live = Robolectric.buildActivity(TutorLiveActivity.class,
                shadowOf(bought).getNextStartedActivity()).setup().get();
        TextView teacher = live.findViewById(R.id.tv_teacher_name_common_live);
        TestSignIn.await(() -> "阿泽导师".contentEquals(teacher.getText()));
        assertEquals("已指导300人", ((TextView) live.findViewById(R.id.tv_student_count_common_live)).getText().toString());
        TestSignIn.await(() -> !server.getEngine().records("roomTokens").isEmpty());
        // The room token was requested for room tl1.
        assertEquals("tl1", server.getEngine().records("roomTokens").get(0).get("roomId").getAsString());
        // a tap on the picture shows the controls (the microphone among them), a second one hides them; full screen hides the chat and title
        View microphone = live.findViewById(R.id.btn_microphone);
        // The controls start hidden; the first tap on the player container shows them and the
        // second hides them again.
        assertFalse(microphone.isShown());
        live.findViewById(R.id.layout_player_container).performClick();
        assertTrue(microphone.isShown());
        TestSignIn.onPhoneScreen(live, R.id.private_surface_view, R.id.rv_chat, R.id.et_msg_input, R.id.btn_send_msg, R.id.btn_back,
                R.id.btn_microphone);
        // With an empty message, the input spans more than half the window's width.
        assertTrue("the empty input takes the row", live.findViewById(R.id.et_msg_input).getWidth() > live.getWindow().getDecorView().getWidth() / 2);
        live.findViewById(R.id.layout_player_container).performClick();
        assertFalse(microphone.isShown());
        // The full-screen button hides both the chat list and the title.
        live.findViewById(R.id.btn_screen_operate).performClick();
        assertFalse(live.findViewById(R.id.rv_chat).isShown());
        assertFalse(live.findViewById(R.id.tv_title_common_live).isShown());

        // the chat's review card opens the rating for the course the live room kept
        TutorCommentActivity.launch(app, MMKV.defaultMMKV().decodeString("course_id"));
        TutorCommentActivity comment = Robolectric.buildActivity(TutorCommentActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView labels = comment.findViewById(R.id.rv_tutor_comment_label);
        // Three labels load; clicking the one at position 1 selects label rl2, as the stored
        // review later shows.
        TestSignIn.await(() -> labels.getAdapter().getItemCount() == 3);
        TestSignIn.layout(labels);
        labels.findViewHolderForAdapterPosition(1).itemView.performClick();
        View stars = comment.findViewById(R.id.rb_tutor_comment);
        stars.measure(0, 0);
        long now = SystemClock.uptimeMillis();
        // A touch at 75% of the bar's width picks 4 of 5 stars; down and up at the same point make
        // a tap, and y = 5 keeps it inside the bar.
        float fourStars = stars.getMeasuredWidth() * 0.75f;
        stars.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fourStars, 5, 0));
        stars.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, fourStars, 5, 0));
        TestSignIn.onPhoneScreen(comment, R.id.et_tutor_comment_content, R.id.btn_tutor_commit_comment);
        ((EditText) comment.findViewById(R.id.et_tutor_comment_content)).setText("连麦讲解很清楚");
        comment.findViewById(R.id.btn_tutor_commit_comment).performClick();
        // The screen finishes after a successful submit, so waiting for isFinishing waits for the
        // backend write.
        TestSignIn.await(comment::isFinishing);
        List<JsonObject> reviews = server.getEngine().records("tutorReviews");
        // The last tutorReviews record is the one just submitted: tutor tu1, grade 4, label rl2.
        JsonObject mine = reviews.get(reviews.size() - 1);
        assertEquals("tu1", mine.get("dataTutorId").getAsString());
        assertEquals(4, mine.get("reviewGrade").getAsInt());
        assertEquals("rl2", mine.get("reviewLabels").getAsString());

        TutorDetailActivity.start(app, "tu1");
        TutorDetailActivity detail = Robolectric.buildActivity(TutorDetailActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ViewPager pager = detail.findViewById(R.id.vp_tutor_detail_pager);
        // The pager's adapter is set only after the tutor detail loads.
        TestSignIn.await(() -> pager.getAdapter() != null); // the pages come with the detail
        pager.setCurrentItem(1);
        RecyclerView[] list = new RecyclerView[1];
        // Page 1 lists three comments, with the new one first, shown as 4分.
        TestSignIn.await(() -> (list[0] = TestSignIn.list(pager, 1)) != null && list[0].getAdapter().getItemCount() == 3);
        TestSignIn.layout(list[0]);
        View first = list[0].findViewHolderForAdapterPosition(0).itemView;
        assertEquals("连麦讲解很清楚", ((TextView) first.findViewById(R.id.tv_tutor_comment_content)).getText().toString());
        assertEquals("4分", ((TextView) first.findViewById(R.id.tv_tutor_comment_grade)).getText().toString());
    }

}
