/*
 * Tests course evaluation against a local BackendServer, signing in before each test. The first
 * test opens CourseEvaluateActivity for pc1. It checks that confirming with no type selected adds
 * nothing to the server's courseEvaluations records. Then it picks the second type, types a text,
 * waits for the screen to finish, and finds the matching record. Finally it opens
 * CourseDetailActivity's evaluation page and expects two entries. The second test opens the detail
 * directly, waits for one entry, triggers load-more, and checks that the list still holds that
 * single entry and its text. Both tests reach the evaluation list as the ViewPager's page at index
 * 1.
 */
package com.garlazo.kgc.ui.activity.college;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garlazo.kgc.R;
import com.garlazo.kgc.http.response.course.CourseCommonEntity;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ui.college.EvaluationFragment;
import backend.BackendServer;
import backend.TestSignIn;

/**
 * Evaluating a private coach: a type and a text are needed; the evaluation reaches the stand-in
 * and then shows in the evaluation tab of the coach's course detail.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseEvaluateActivityTest {

    /**
     * Assigned in setUp and stopped in tearDown; the tests read its stored records through
     * getEngine().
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
    public void evaluationIsSentAndListed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, CourseEvaluateActivity.class)
                .putExtra("from", PrivateCourseMoreActivity.class.getSimpleName())
                .putExtra("id", "pc1").putExtra("userGuid", "pc1");
        CourseEvaluateActivity evaluate = Robolectric.buildActivity(CourseEvaluateActivity.class, intent).setup().get();
        RecyclerView types = evaluate.findViewById(R.id.rv_evaluation_type);
        // The evaluation types arrive asynchronously; the wait also guards against the adapter
        // still being null.
        TestSignIn.await(() -> types.getAdapter() != null && types.getAdapter().getItemCount() == 3);
        assertEquals(3, types.getAdapter().getItemCount());

        // no type chosen: refused on the screen, nothing sent
        int before = server.getEngine().records("courseEvaluations").size();
        // Compared with the count taken just before the click, so records that were already
        // present do not affect the check.
        evaluate.findViewById(R.id.btn_evaluate_confirm).performClick();
        assertEquals(before, server.getEngine().records("courseEvaluations").size());

        // measure(0, 0) passes UNSPECIFIED for both dimensions, and the 1080 by 1920 layout then
        // creates the child views that getChildAt(1) needs.
        types.measure(0, 0);
        types.layout(0, 0, 1080, 1920);
        // The record checked below expects typeId "et2" for this second type.
        types.getChildAt(1).performClick();
        TestSignIn.onPhoneScreen(evaluate, R.id.edit_evaluate, R.id.btn_evaluate_confirm);
        ((EditText) evaluate.findViewById(R.id.edit_evaluate)).setText("讲解耐心，上分明显");
        evaluate.findViewById(R.id.btn_evaluate_confirm).performClick();
        // A successful submit finishes the screen, so finishing is used as the signal that the
        // request has completed.
        TestSignIn.await(evaluate::isFinishing);
        assertTrue(evaluate.isFinishing());
        // has("teacherId") is tested first because get returns null for a missing field and
        // getAsString would then throw; the short-circuit && means typeId and evaluateContent are
        // read only on records that pass it.
        assertTrue(server.getEngine().records("courseEvaluations").stream().anyMatch(r ->
                r.has("teacherId") && "pc1".equals(r.get("teacherId").getAsString()) && "et2".equals(r.get("typeId").getAsString())
                        && "讲解耐心，上分明显".equals(r.get("evaluateContent").getAsString())));

        // the coach's detail: its evaluation tab lists the seeded one and the new one
        CourseCommonEntity course = new Gson().fromJson(
                "{\"id\":\"pc1\",\"teacherName\":\"阿泽教练\",\"price\":\"300\",\"presentation\":\"<p>前职业打野</p>\"}",
                CourseCommonEntity.class);
        // start receives the evaluate screen as its context, so the detail intent is captured from
        // that activity's shadow.
        CourseDetailActivity.start(evaluate, PrivateCourseActivity.class.getSimpleName(), course);
        Intent detailIntent = shadowOf(evaluate).getNextStartedActivity();
        CourseDetailActivity detail = Robolectric.buildActivity(CourseDetailActivity.class, detailIntent).setup().get();
        ViewPager pager = detail.findViewById(R.id.vp_course_detail);
        pager.setCurrentItem(1);
        // A one-element array lets the lambda pass back the list it finds, since a local variable
        // captured by a lambda must be effectively final.
        RecyclerView[] list = new RecyclerView[1];
        TestSignIn.await(() -> {
            // The page is fetched again on every poll, so a view created after an earlier check is
            // still seen.
            androidx.fragment.app.Fragment page = (androidx.fragment.app.Fragment) pager.getAdapter().instantiateItem(pager, 1);
            list[0] = page.getView() == null ? null : page.getView().findViewById(R.id.rl_base_list);
            return list[0] != null && list[0].getAdapter().getItemCount() == 2;
        });
        assertEquals(2, list[0].getAdapter().getItemCount());
    }

    @Test
    public void loadingMoreEvaluationsListsEachOnce() throws Exception {
        CourseCommonEntity course = new Gson().fromJson("{\"id\":\"pc1\",\"teacherName\":\"阿泽教练\",\"price\":\"300\",\"presentation\":\"<p>前职业打野</p>\"}",
                CourseCommonEntity.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity.class)
                .putExtra("object", course).putExtra("from", PrivateCourseActivity.class.getSimpleName());
        CourseDetailActivity detail = Robolectric.buildActivity(CourseDetailActivity.class, intent).setup().get();
        ViewPager pager = detail.findViewById(R.id.vp_course_detail);
        pager.setCurrentItem(1);
        // The cast relies on page 1 being an EvaluationFragment; any other page type would throw
        // here.
        EvaluationFragment page = (EvaluationFragment) pager.getAdapter().instantiateItem(pager, 1);
        TestSignIn.await(() -> page.getView() != null
                && ((RecyclerView) page.getView().findViewById(R.id.rl_base_list)).getAdapter().getItemCount() == 1);
        // pull up: the stand-in has no second page
        page.onLoadMore(page.getView().findViewById(R.id.rl_refresh_layout));
        // Lets the load-more request and its reply finish before the list is counted.
        TestSignIn.settle();
        RecyclerView list = page.getView().findViewById(R.id.rl_base_list);
        // Still one item: a load-more that appended the same page again would make this two.
        assertEquals("the seeded evaluation once", 1, list.getAdapter().getItemCount());
        // Laid out so that the holder at position 0 exists before its text is read.
        TestSignIn.layout(list);
        assertEquals("教练很耐心", ((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_evaluate_content)).getText().toString());
    }
}
