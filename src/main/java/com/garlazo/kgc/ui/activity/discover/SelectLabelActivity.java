/*
 * Shows a full-window list of labels fetched from the server, sliding in from the bottom. Picking
 * a label opens PublishDynamicActivity with that label's id and closes this page, while the close
 * button or a tap on the outside view closes it without opening anything.
 */
package com.garlazo.kgc.ui.activity.discover;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.BaseActivity;
import com.hjq.base.BaseAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.widget.layout.WrapRecyclerView;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.api.ApiServer;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.community.LabelListEntity;
import com.garlazo.kgc.widget.StatusLayout;

import com.garlazo.kgc.action.StatusAction;
import project.shared.core.annotation.LogAnnotation;
import com.garlazo.kgc.app.AppActivity;
import app.ui.community.list.LabelListAdapter;
import app.util2.ListUtils;

import java.util.List;

/**
 * 文件描述：选择标签页面
 */
public class SelectLabelActivity extends AppActivity
        implements StatusAction,
        BaseAdapter.OnItemClickListener,
        com.hjq.base.action.AnimAction {

    private View outsideView;

    private StatusLayout statusLayout;

    private LabelListAdapter labelAdapter;

    private ShapeTextView closeButton;

    @LogAnnotation
    public static void start(BaseActivity activity) {
        activity.startActivity(new Intent(activity, SelectLabelActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_label;
    }

    @Override
    public void initView() {
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // The same bottom window animation pair is applied again in finish, so opening and closing
        // both use it.
        overridePendingTransition(R.anim.window_bottom_in, R.anim.window_bottom_out);
        WrapRecyclerView recyclerView = findViewById(R.id.rl_base_list);
        statusLayout = findViewById(R.id.hl_status_layout);
        closeButton = findViewById(R.id.btn_close_select_label);
        outsideView = findViewById(R.id.touch_outside);

        labelAdapter = new LabelListAdapter(getContext());
        labelAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(labelAdapter);
        recyclerView.setItemAnimator(null);
        setOnClickListener(closeButton, outsideView);
    }

    @Override
    public void initData() {
        loadLabels();
    }

    @Override
    public void finish() {
        // Every way out (close button, outside tap, label pick) goes through here, so the closing
        // transition is always the bottom window animation pair.
        super.finish();
        overridePendingTransition(R.anim.window_bottom_in, R.anim.window_bottom_out);
    }

    @Override
    public void onClick(View view) {
        if (view == closeButton || view == outsideView) {
            finish();
        }
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // The publish page is started before this one finishes, so the user lands on it rather
        // than returning to the previous screen.
        PublishDynamicActivity.start(this, labelAdapter.getItem(position).getId());
        finish();
    }

    private void loadLabels() {
        EasyHttp.get(this)
                .api(ApiServer.getLabel)
                .request(new HttpCallback<HttpData<List<LabelListEntity>>>(this) {

                    @Override
                    public void onSucceed(HttpData<List<LabelListEntity>> result) {
                        // A null or empty label list leaves the adapter unchanged, and the status
                        // layout is not switched here.
                        if (!ListUtils.isEmpty(result.getData())) {
                            labelAdapter.setData(result.getData());
                        }
                    }
                });
    }
}
