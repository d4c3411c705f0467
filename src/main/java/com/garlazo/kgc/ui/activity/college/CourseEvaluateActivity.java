/*
 * Collects a course evaluation: the user picks one type from a server-loaded grid, writes text,
 * and submits. initData loads the types. selectType keeps a single selection in a
 * SparseBooleanArray shared with the adapter and records the chosen type id. onClick checks that
 * both a type and text are present before submit, which picks the private-course or general
 * request from the "from" value. On success it shows the server's message and closes the screen.
 */
package com.garlazo.kgc.ui.activity.college;

import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.hjq.shape.view.ShapeEditText;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.widget.layout.WrapRecyclerView;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.api.ApiServer;
import com.garlazo.kgc.http.api.course.EvaluateConfirmApi;
import com.garlazo.kgc.http.api.course.EvaluatePrivateConfirmApi;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.course.EvaluateStatisticsEntity;

import com.garlazo.kgc.app.AppActivity;
import app.course.adapter2.EvaluateStatisticsAdapter;
import app.ui.college.EvaluationFragment;
import app.util2.ListUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.config.IRequestApi;

import java.util.List;
import java.util.Objects;

import timber.log.Timber;

public class CourseEvaluateActivity extends AppActivity {
    private ShapeEditText contentEdit;
    private ShapeTextView confirmButton;
    private WrapRecyclerView typeList;
    /**
     * Null until a type is tapped; onClick blocks submission while this is empty.
     */
    private String selectedType;
    /**
     * The same instance is handed to the adapter when it is built, so writes in selectType are
     * visible to it.
     */
    private SparseBooleanArray selectedMap;
    private EvaluateStatisticsAdapter adapter;
    /**
     * -1 means no type has been selected yet.
     */
    private int selectedPosition = -1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_course_evaluate;
    }

    @Override
    public void initView() {
        contentEdit = findViewById(R.id.edit_evaluate);
        confirmButton = findViewById(R.id.btn_evaluate_confirm);
        typeList  = findViewById(R.id.rv_evaluation_type);
        // Types are laid out four per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        typeList.setLayoutManager(layoutManager);

        setOnClickListener(confirmButton);
    }

    /**
     * {@link View.OnClickListener}
     */
    @Override
    public void onClick(View view) {
        if(view==confirmButton){
            // The type is checked before the text, so with both missing only the type prompt
            // appears.
            if(TextUtils.isEmpty(selectedType)){
                toast("请选择评价类型");
                return;
            }
            // TextUtils.isEmpty only rejects zero length, so text made only of spaces passes.
            if(TextUtils.isEmpty(Objects.requireNonNull(contentEdit.getText()).toString())){
                toast("请输入文字评价内容");
                return;
            }
            submit();
        }
    }

    /**
     * 提交评价
     */
    private void submit(){
        IRequestApi request;
        // Private courses send both a course id and a teacher id from "userGuid"; any other source
        // sends "id" alone as the course-teacher id.
        if(TextUtils.equals(getString("from"), PrivateCourseMoreActivity.class.getSimpleName())){
            request = new EvaluatePrivateConfirmApi()
                    .setCourseId(getString("id"))
                    .setTeacherId(getString("userGuid"))
                    .setEvaluateContent(Objects.requireNonNull(contentEdit.getText()).toString())
                    .setTypeId(selectedType);
        }else{
            request = new EvaluateConfirmApi()
                    .setCourseTeacherId(getString("id"))
                    .setEvaluateContent(Objects.requireNonNull(contentEdit.getText()).toString())
                    .setTypeId(selectedType);
        }
        EasyHttp.get(CourseEvaluateActivity.this)
                .api(request)
                .request(new com.hjq.http.listener.HttpCallback<HttpData<String>>(CourseEvaluateActivity.this) {
                    @Override
                    public void onSucceed(HttpData<String> result) {
                        // The toast shows the string the server returns as data, and the screen
                        // then closes.
                        CourseEvaluateActivity.this.toast(result.getData());
                        contentEdit.getText().clear();
                        finish();
                    }
                });
    }

    @Override
    public void initData() {
        loadEvaluateTypes();
    }

    /**
     * 加载评价类型
     */
    private void loadEvaluateTypes(){
        EasyHttp.get(this)
                .api(ApiServer.getEvaluateType)
                .request(new com.hjq.http.listener.HttpCallback<HttpData<List<EvaluateStatisticsEntity>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<EvaluateStatisticsEntity>> result) {
                        // With a null or empty list, no adapter is created and selectedMap stays
                        // null; with no items, selectType cannot be reached.
                        if(!ListUtils.isEmpty(result.getData())){
                            // The list size is only a capacity hint; the map starts with no
                            // entries.
                            selectedMap = new SparseBooleanArray(result.getData().size());
                            adapter = new EvaluateStatisticsAdapter(getContext(),selectedMap,EvaluationFragment.class.getSimpleName());
                            adapter.setOnItemClickListener((recyclerView, itemView, position) -> selectType(position));
                            typeList.setAdapter(adapter);
                            adapter.setData(result.getData());
                        }
                    }
                });
    }

    /**
     * 选择评价类型
     */
    public void selectType(int position){
        // Tapping the selected type again does nothing, so a selection can move but never be
        // cleared.
        if (selectedPosition == position) {
            return;
        }

        // For example, tapping 2 while 0 is selected sets 2 true and 0 false, refreshes item 0,
        // then refreshes everything, and records 2 as the selection.
        selectedMap.put(position, true);
        if (selectedPosition > -1) {
            selectedMap.put(selectedPosition, false);
            adapter.notifyItemChanged(selectedPosition);
        }
        adapter.notifyDataSetChanged();
        selectedPosition = position;

        // Stores the tapped item's id as the type sent to the server by submit.
        selectedType = adapter.getItem(position).getId();
        Timber.e(selectedType);
    }
}
