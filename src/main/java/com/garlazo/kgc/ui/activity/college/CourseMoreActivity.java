/*
 * Shows the extra details for one course: the teacher's avatar, name and intro, a student grid, a
 * chapter catalogue, a four-column evaluation statistics grid and a button to write an evaluation.
 * initView binds the views and adapters first. initData then fires three separate requests keyed
 * by the same "id" string, and each success callback fills its own part of the screen, so they may
 * finish in any order. Taps on catalogue rows reach onItemClick and can open the video player,
 * while onClick handles the evaluate button and the catalogue collapse toggle.
 */
package com.garlazo.kgc.ui.activity.college;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.shape.layout.ShapeFrameLayout;
import com.hjq.widget.layout.WrapRecyclerView;
import com.hjq.widget.view.DrawableTextView;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.api.course.CheckHasEvaluateApi;
import com.garlazo.kgc.http.api.course.GetEvaluateApi;
import com.garlazo.kgc.http.api.course.GetTeacherCourseMsgApi;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.course.EvaluateStatisticsEntity;
import com.garlazo.kgc.http.response.course.TeacherMsgEntity;
import com.garlazo.kgc.widget.StatusLayout;

import com.garlazo.kgc.action.StatusAction;
import com.garlazo.kgc.app.AppActivity;
import com.garlazo.kgc.http.glide.GlideApp;
import app.course.adapter2.CatalogueAdapter;
import app.course.adapter2.EvaluateStatisticsAdapter;
import app.course.adapter2.StudentInfoAdapter;
import app.util2.ListUtils;
import app.util2.ResourceUtils;
import com.hjq.http.EasyHttp;

import java.util.List;

/**
 * description: 课程详情更多
 */
public class CourseMoreActivity extends AppActivity implements StatusAction, com.hjq.base.BaseAdapter.OnItemClickListener {
    private StatusLayout statusLayout;
    private WrapRecyclerView catalogueList;
    private FrameLayout catalogueLayout;
    private CatalogueAdapter catalogueAdapter;
    private ImageView avatarView;
    private TextView nameView;
    private TextView introView;
    private WrapRecyclerView evaluationList;
    private DrawableTextView evaluationButton;

    private DrawableTextView clipButton;
    private ShapeFrameLayout clipLayout;
    /**
     * Flag for the catalogue toggle in onClick; it starts true and flips after every tap on
     * clipLayout, so successive taps alternate between the two branches there.
     */
    private boolean expanded = true;

    /**
     * Selection states handed to the evaluation adapter; each non-empty statistics response
     * replaces it with a fresh array sized to the list.
     */
    private SparseBooleanArray checkedStates;
    private EvaluateStatisticsAdapter evaluationAdapter;
    private StudentInfoAdapter studentInfoAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_course_more;
    }

    @Override
    public void initView() {
        avatarView = findViewById(R.id.iv_more_teacher_avatar);
        nameView = findViewById(R.id.tv_more_teacher_name);
        introView = findViewById(R.id.tv_more_teacher_intro);
        evaluationList = findViewById(R.id.rv_evaluation);
        evaluationButton = findViewById(R.id.btn_to_evaluation);
        WrapRecyclerView studentInfoList = findViewById(R.id.rv_student_info);
        clipButton = findViewById(R.id.btn_clip);
        clipLayout = findViewById(R.id.btn_clip_layout);
        catalogueList = findViewById(R.id.rv_course_catalogue);
        statusLayout = findViewById(R.id.hl_status_layout);
        catalogueLayout = findViewById(R.id.layout_catalogue);

        // Four columns for the statistics grid; its adapter is not attached here but only once
        // loadEvaluateStatistics returns a non-empty list, so the grid stays empty until then.
        evaluationList.setLayoutManager(new GridLayoutManager(this, 4));

        // Five students per row; the adapter is attached now and only receives data from
        // loadTeacherInfo.
        studentInfoList.setLayoutManager(new GridLayoutManager(this, 5));
        studentInfoAdapter = new StudentInfoAdapter(this);
        studentInfoList.setAdapter(studentInfoAdapter);

        catalogueAdapter = new CatalogueAdapter(this);
        // Catalogue taps come back to onItemClick through this listener. catalogueAdapter is attached
        // to catalogueList here.
        catalogueAdapter.setOnItemClickListener(this);
        catalogueList.setAdapter(catalogueAdapter);

        setOnClickListener(evaluationButton, clipLayout);
    }

    @Override
    public void initData() {
        // The three requests are not chained; each callback touches only its own views, so none
        // depends on another having finished.
        loadEvaluateStatistics();
        loadTeacherInfo();
        checkHasEvaluate();
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Only items whose type is 3 react to a tap; every other type falls through and does
        // nothing.
        if (catalogueAdapter.getItem(position).getItemType() == 3) {
            // A null or empty video URL means there is nothing to play, so a toast is shown
            // instead of opening the player.
            if (TextUtils.isEmpty(catalogueAdapter.getItem(position).getVideoUrl())) {
                toast("老师还未上传此课程,请稍后查看");
                return;
            }
            // Passes the URL, title, video id, an empty string and the duration straight from the
            // tapped item, with false as the last flag.
            VideoPlayerActivity.start(this,
                    catalogueAdapter.getItem(position).getVideoUrl(),
                    catalogueAdapter.getItem(position).getTitle(),
                    catalogueAdapter.getItem(position).getVideoId(),
                    "",
                    catalogueAdapter.getItem(position).getDuration(),
                    false);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == evaluationButton) {
            // The course id is forwarded under "id", and "from" carries the simple class name
            // "CourseMoreActivity".
            startActivity(new Intent(this, CourseEvaluateActivity.class)
                    .putExtra("id", getString("id"))
                    .putExtra("from", CourseMoreActivity.class.getSimpleName()));
        } else if (v == clipLayout) {
            // With expanded true, the starting state, the first tap shows catalogueLayout, sets
            // the label to 展开 and puts the down arrow on the right; the next tap takes the else
            // branch, hides the layout with GONE and uses the up arrow.
            if (expanded) {
                clipButton.setText("展开");
                catalogueLayout.setVisibility(View.VISIBLE);
                Drawable drawable = ResourceUtils.getDrawable(R.drawable.arrows_bottom_ic);
                // setCompoundDrawables draws with bounds set beforehand, so the drawable is
                // bounded to its minimum size before the 12dp width and height are given to the
                // button.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                clipButton.setDrawableWidth((int) getResources().getDimension(R.dimen.dp12));
                clipButton.setDrawableHeight((int) getResources().getDimension(R.dimen.dp12));
                clipButton.setCompoundDrawables(null, null, drawable, null);
            } else {
                clipButton.setText("收起");
                catalogueLayout.setVisibility(View.GONE);
                Drawable drawable = ResourceUtils.getDrawable(R.drawable.arrows_top_ic);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                clipButton.setDrawableWidth((int) getResources().getDimension(R.dimen.dp12));
                clipButton.setDrawableHeight((int) getResources().getDimension(R.dimen.dp12));
                clipButton.setCompoundDrawables(null, null, drawable, null);
            }
            // Flipped only after the branch has run, so the branch chosen always reflects the
            // state from before this tap.
            expanded = !expanded;
        }
    }

    /**
     * 检查是否评价过该课程
     */
    private void checkHasEvaluate() {
        EasyHttp.get(this)
                .api(new CheckHasEvaluateApi()
                        .setUserCousesId(getString("id"))
                )
                .request(new com.hjq.http.listener.HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        // The button stays visible when the server returns nothing or "no", and is
                        // removed from the layout with GONE for any other value.
                        evaluationButton.setVisibility(TextUtils.isEmpty(data.getData()) || TextUtils.equals(data.getData(), "no") ? View.VISIBLE : View.GONE);
                    }
                });
    }


    /**
     * 获取老师信息
     */
    private void loadTeacherInfo() {
        EasyHttp.get(this)
                .api(new GetTeacherCourseMsgApi()
                        .setCourseTeacherId(getString("id"))
                )
                .request(new com.hjq.http.listener.HttpCallback<HttpData<TeacherMsgEntity>>(this) {
                    @Override
                    public void onSucceed(HttpData<TeacherMsgEntity> data) {
                        // A null payload leaves the whole section untouched, including the status
                        // layout.
                        if (data.getData() != null) {
                            GlideApp
                                    .with(getContext())
                                    .load(data.getData().getTeacher().getAvatar())
                                    .asBitmap()
                                    .into(avatarView);
                            nameView.setText(data.getData().getTeacher().getName());
                            introView.setText(data.getData().getTeacher().getIntro());

                            //刷新用户数据列表
                            if (!ListUtils.isEmpty(data.getData().getUsers())) {
                                studentInfoAdapter.setData(data.getData().getUsers());
                            }
                            //刷新适配器数据显示
                            if (!ListUtils.isEmpty(data.getData().getChapters())) {
                                // Chapters alone decide the status layout: a non-empty list hides
                                // it and fills the catalogue, while an empty one shows the no-data
                                // hint and empty icon and leaves the catalogue with its old rows.
                                statusLayout.hide();
                                catalogueAdapter.setData(data.getData().getChapters());
                            } else {
                                statusLayout.show();
                                statusLayout.setHint(getString(R.string.status_layout_no_data));
                                statusLayout.setIcon(androidx.core.content.ContextCompat.getDrawable(getContext(), R.drawable.icon_empty_data));
                            }
                        }
                    }
                });
    }

    /**
     * 加载评价统计列表
     */
    private void loadEvaluateStatistics() {
        EasyHttp.get(this)
                .api(new GetEvaluateApi()
                        .setCourseId(getString("id"))
                )
                .request(new com.hjq.http.listener.HttpCallback<HttpData<List<EvaluateStatisticsEntity>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<EvaluateStatisticsEntity>> data) {
                        // Nothing is attached for a null or empty list, so the evaluation grid
                        // then has no adapter at all.
                        if (!ListUtils.isEmpty(data.getData())) {
                            checkedStates = new SparseBooleanArray(data.getData().size());
                            // Each response builds a new adapter sharing checkedStates, with an
                            // empty string as its third argument, and attaches it before setting
                            // the data.
                            evaluationAdapter = new EvaluateStatisticsAdapter(getContext(), checkedStates, "");
                            evaluationList.setAdapter(evaluationAdapter);
                            evaluationAdapter.setData(data.getData());
                        }
                    }
                });
    }
}
