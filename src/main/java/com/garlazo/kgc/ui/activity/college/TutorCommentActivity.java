/*
 * Collects a review of a tutor and posts it; the review is made of chosen labels, a star grade and
 * text. initData loads the label choices into the adapter. Clicking an item toggles a label's
 * select state and mirrors it in a set of label ids, and rating changes store a rounded-up grade.
 * The commit button checks that a label, a grade and text are present, then joins the label ids
 * with commas and submits them with the "id" extra. On success the activity shows a toast and
 * finishes.
 */
package com.garlazo.kgc.ui.activity.college;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.shape.view.ShapeEditText;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.widget.view.SimpleRatingBar;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.api.ApiServer;
import com.garlazo.kgc.http.api.course.AddTutorCommentApi;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.course.TutorCommentEntity;

import com.garlazo.kgc.app.AppActivity;
import app.common.core.ui.adapter.course.ReviewLabelAdapter;
import app.util2.ListUtils;
import com.hjq.http.EasyHttp;

import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * 类名:TutorCommentActivity
 * $描述:课程评价
 */
public class TutorCommentActivity extends AppActivity implements com.hjq.base.BaseAdapter.OnItemClickListener {

    private ShapeTextView commitButton;
    private SimpleRatingBar ratingBar;
    private ShapeEditText contentEdit;
    private ReviewLabelAdapter labelAdapter;
    /**
     * Ids of the labels currently selected. Because it is a set, each id is kept once, and its
     * iteration order decides the order of the joined labels.
     */
    private final Set<String> selectedLabels = new HashSet<>();
    /**
     * Grade sent with the review. It stays 0 until the rating listener fires.
     */
    private int rating = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_tutor_comment_layout;
    }


    @Override
    public void initData() {
        loadCommentLabels();
    }
    
    @Override
    public void initView() {
        commitButton = findViewById(R.id.btn_tutor_commit_comment);
        ratingBar = findViewById(R.id.rb_tutor_comment);
        contentEdit = findViewById(R.id.et_tutor_comment_content);
        RecyclerView rvLabel = findViewById(R.id.rv_tutor_comment_label);
        rvLabel.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        labelAdapter = new ReviewLabelAdapter(getContext());
        labelAdapter.setOnItemClickListener(this);
        rvLabel.setAdapter(labelAdapter);
        setOnClickListener(commitButton);
        ratingBar.setOnRatingBarChangeListener(new SimpleRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser) {
                // Half-stars round up to a whole grade, e.g. 3.5 gives ceil(3.5) = 4 and 3.0 gives
                // ceil(3.0) = 3.
                setRating(TutorCommentActivity.this, (int) Math.ceil(rating));
            }
        });
    }

    /**
     * Stores the grade and returns it.
     */
    public static int setRating(TutorCommentActivity activity,int rating) {
        activity.rating = rating;
        return rating;
    }

    public static ReviewLabelAdapter getLabelAdapter(TutorCommentActivity activity) {
        return activity.labelAdapter;
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Flips the item's own select flag first, so the check below reads the new state.
        labelAdapter.getItem(position).setSelect(!labelAdapter.getItem(position).isSelect());
        //如果当前标签选中了，则加入
        if (labelAdapter.getItem(position).isSelect()) {
            selectedLabels.add(getLabelAdapter(this).getItem(position).getId());
        } else {
            //如果已经取消选中，则取消已选中的记录
            selectedLabels.remove(getLabelAdapter(this).getItem(position).getId());
        }
        //刷新单条目
        getLabelAdapter(this).notifyItemChanged(position);
    }


    @Override
    public void onClick(View v) {
        //提交评论
        if (v == commitButton) {
            // The checks run in the order label, grade, content. The first one that is missing
            // shows its toast and stops the submit.
            if (ListUtils.isEmptyCollection(selectedLabels)) {
                toast("请选择评价标签");
                return;
            }
            // This check reads the bar's grade, while the value submitted is the rating field set
            // by the listener.
            if (ratingBar.getGrade() == 0) {
                toast("请为教练打星");
                return;
            }
            if (TextUtils.isEmpty(contentEdit.getText())) {
                toast("请输入评价内容");
                return;
            }
            // Joins the ids with commas and drops the final comma: ids 3 and 7 give "3,7," and
            // then "3,7". The set is non-empty here, so there is always a comma to remove.
            StringBuilder labels = new StringBuilder();
            for (String label : selectedLabels) {
                labels.append(label)
                        .append(",");
            }
            String reviewLabels = labels.substring(0, labels.length() - 1);
            // An empty or null text has already returned above, so requireNonNull only guards the
            // call on the editable.
            submitComment(Objects.requireNonNull(contentEdit.getText()).toString(), reviewLabels, rating);
        }
    }

    /**
     * 提交评论
     */
    private void submitComment(String content, String reviewLabel, int rating) {
        // Posts the review for the tutor id in the "id" extra, with the content, the joined labels
        // and the grade.
        EasyHttp.get(this).api(new AddTutorCommentApi()
                .setDataTutorUserId(getString("id"))
                .setReview(content)
                .setReviewLabels(reviewLabel)
                .setReviewGrade(rating)).request(new com.hjq.http.listener.HttpCallback<HttpData<String>>(this) {

            @Override
            public void onSucceed(HttpData<String> data) {
                TutorCommentActivity.this.toast("评价成功");
                TutorCommentActivity.this.finish();
            }
        });
    }

    /**
     * 加载教练评论标签
     */
    private void loadCommentLabels() {
        // Fetches the available review labels and replaces the adapter's data with them.
        EasyHttp.get(this).api(ApiServer.getCommentLabel)
                .request(new com.hjq.http.listener.HttpCallback<HttpData<List<TutorCommentEntity.ReviewLabelListBean>>>(this) {

                    @Override
                    public void onSucceed(HttpData<List<TutorCommentEntity.ReviewLabelListBean>> data) {
                        getLabelAdapter(TutorCommentActivity.this).setData(data.getData());
                    }
                });
    }

    /**
     * Always adds FLAG_ACTIVITY_NEW_TASK, so any Context can start this screen. The "id" extra is
     * the tutor id used on submit.
     */
    public static void launch(Context context, String id) {
        Intent intent = new Intent(context, TutorCommentActivity.class);
        intent.putExtra("id", id);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
