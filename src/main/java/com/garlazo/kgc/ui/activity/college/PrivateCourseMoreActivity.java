/*
 * Shows one private course teacher, passed in as a parcelable, together with the evaluation
 * statistics for it. initView fills the avatar, name, brief and time from that object. initData
 * then sends two independent requests: one decides whether the evaluate button is shown, and the
 * other fills a four-column grid of statistics. The button opens CourseEvaluateActivity for the
 * same entity.
 */
package com.garlazo.kgc.ui.activity.college;

import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.hjq.widget.layout.WrapRecyclerView;
import com.hjq.widget.view.DrawableTextView;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.api.course.CheckHasEvaluateApi;
import com.garlazo.kgc.http.api.course.GetPrivateEvaluateApi;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.CollegeListEntity;
import com.garlazo.kgc.http.response.course.EvaluateStatisticsEntity;

import com.garlazo.kgc.app.AppActivity;
import com.garlazo.kgc.http.glide.GlideApp;
import app.course.adapter2.EvaluateStatisticsAdapter;
import app.util2.ListUtils;
import app.util2.TextSpanUtils;
import com.hjq.http.EasyHttp;

import java.util.List;

/**
 * des 更多私教课
 */
public class PrivateCourseMoreActivity extends AppActivity {

    private CollegeListEntity college;

    private EvaluateStatisticsAdapter evaluationAdapter;
    private WrapRecyclerView evaluationList;
    private DrawableTextView evaluateButton;

    private SparseBooleanArray statistics;

    @Override
    public int getLayoutId() {
        return R.layout.activity_private_course_more;
    }

    @Override
    public void initView() {
        // Read from the "object" extra; initView and both requests dereference it, so the caller
        // must supply it.
        college = getParcelable("object");

        ImageView collegeAvatar = findViewById(R.id.iv_more_teacher_avatar);
        TextView collegeName = findViewById(R.id.tv_more_teacher_name);
        TextView collegeBrief = findViewById(R.id.tv_more_teacher_intro);

        evaluationList = findViewById(R.id.rv_evaluation);
        evaluationList.setLayoutManager(new GridLayoutManager(this, 4));

        evaluateButton = findViewById(R.id.btn_to_evaluation);
        DrawableTextView courseTime = findViewById(R.id.tv_more_time);

        GlideApp.with(this).load(college.getAvatar()).circleCrop().into(collegeAvatar);
        collegeName.setText(college.getTeacherName());
        collegeBrief.setText(college.getBrief());
        // Begin day and time name are joined with two tabs between them.
        courseTime.setText(TextSpanUtils.concat(college.getBeginDay() + "\t\t", college.getTimeName()));

        setOnClickListener(evaluateButton);
    }

    @Override
    public void initData() {
        checkHasEvaluate();
        loadEvaluateStatistics();
    }

    private void checkHasEvaluate() {
        // The same entity id is sent as the user course id here and as the teacher id in
        // loadEvaluateStatistics.
        EasyHttp.get(this)
                .api(new CheckHasEvaluateApi().setUserCousesId(college.getId()))
                .request(new com.hjq.http.listener.HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        // The button is shown when the server returns an empty string or "no" and
                        // hidden for any other value; until a response arrives it keeps the
                        // layout's visibility.
                        evaluateButton.setVisibility(TextUtils.isEmpty(data.getData()) ||
                                TextUtils.equals(data.getData(), "no") ? View.VISIBLE : View.GONE);
                    }
                });
    }

    private void loadEvaluateStatistics() {
        EasyHttp.get(this)
                .api(new GetPrivateEvaluateApi().setTeacherId(college.getId()))
                .request(new com.hjq.http.listener.HttpCallback<HttpData<List<EvaluateStatisticsEntity>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<EvaluateStatisticsEntity>> data) {
                        // On an empty list no adapter is attached, so the grid stays blank.
                        if (!ListUtils.isEmpty(data.getData())) {
                            // Each non-empty response gets a fresh flag array, sized to the number
                            // of entries, and a new adapter; the adapter is given the flags and an
                            // empty string.
                            statistics = new SparseBooleanArray(data.getData().size());
                            evaluationAdapter = new EvaluateStatisticsAdapter(getContext(), statistics, "");
                            evaluationList.setAdapter(evaluationAdapter);
                            evaluationAdapter.setData(data.getData());
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v == evaluateButton) {
            // Passes the entity id as "id", its teacher id as "userGuid" and this class's simple
            // name as "from".
            startActivity(new Intent(this, CourseEvaluateActivity.class)
                    .putExtra("id", college.getId())
                    .putExtra("userGuid", college.getTeacherId())
                    .putExtra("from", PrivateCourseMoreActivity.class.getSimpleName()));
        }
    }
}
