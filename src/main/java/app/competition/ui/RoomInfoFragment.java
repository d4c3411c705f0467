/*
 * Lists the rooms of one schedule, fetched by the id argument, with pull-to-refresh and a tap on a
 * room's result image to preview it. Views and the adapter are bound in initData, while initView
 * starts the request. The reply reaches updateRooms, which stops the refresh indicator and shows
 * either the rows or the empty state. A refresh clears the rows and repeats the same request.
 */
package app.competition.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.api.competition.GetRoomInfoApi;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.competition.RoomInfoEntity;
import com.garlazo.kgc.ui.activity.MainActivity;
import com.garlazo.kgc.ui.activity.media.ImagePreviewActivity;
import com.garlazo.kgc.widget.StatusLayout;

import androidx.annotation.NonNull;

import com.garlazo.kgc.action.StatusAction;
import app.ui.base.TitleBarFragment;
import app.competition.RoomInfoAdapter;
import app.util2.ListUtils;
import app.util2.ResourceUtils;
import com.hjq.base.BaseAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

/**
 * 房间号
 */

public class RoomInfoFragment extends TitleBarFragment<MainActivity> implements OnRefreshListener, StatusAction, BaseAdapter.OnChildClickListener {

    private StatusLayout statusLayout;

    private SmartRefreshLayout refreshLayout;
    private RoomInfoAdapter roomAdapter;

    /**
     * id is the schedule id sent to GetRoomInfoApi; userGuid is handed to RoomInfoAdapter.
     */
    public static RoomInfoFragment newInstance(String id, String userGuid) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("userGuid", userGuid);

        RoomInfoFragment fragment = new RoomInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_list_layout;
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void initData() {
        statusLayout = findViewById(R.id.hl_status_layout);
        refreshLayout = findViewById(R.id.rl_refresh_layout);
        WrapRecyclerView wrapRecyclerView = findViewById(R.id.rl_base_list);
        wrapRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        roomAdapter = new RoomInfoAdapter(getContext(), getString("userGuid"));
        // Only the result image inside a row reports child clicks to onChildClick.
        roomAdapter.setOnChildClickListener(R.id.iv_game_result, this); //点击事件
        wrapRecyclerView.setAdapter(roomAdapter);
        wrapRecyclerView.setItemAnimator(null);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void initView() {
        loadRoomInfo();
    }

    private void loadRoomInfo() {
        // Posts the schedule id from the arguments; the callback is built with this fragment.
        EasyHttp.post(this).api(new GetRoomInfoApi().setScheduleId(getString("id")))
                .request(new HttpCallback<HttpData<List<RoomInfoEntity>>>(this) {
                    @Override
                    public void onFail(Exception e) {
                        // Keeps the callback's default failure handling, then stops the indicator,
                        // because updateRooms is not reached on failure.
                        super.onFail(e);
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onSucceed(HttpData<List<RoomInfoEntity>> data) {
                        updateRooms(data.getData());
                    }
                });
    }

    private void updateRooms(List<RoomInfoEntity> roomInfos) {
        refreshLayout.finishRefresh();
        // Null or empty data shows the empty state instead of rows; when this follows a refresh,
        // the old rows were already cleared.
        if (!ListUtils.isEmpty(roomInfos)) {
            statusLayout.hide();
            roomAdapter.setData(roomInfos);
        } else {
            statusLayout.show();
            statusLayout.setIcon(ResourceUtils.getDrawable(R.drawable.icon_empty_data));
            statusLayout.setHint(getString(R.string.status_layout_no_data));
        }
    }


    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Rows are cleared before the request, so an empty reply leaves no stale rooms on screen.
        roomAdapter.clearData();
        loadRoomInfo();
    }

    @Override
    public void onChildClick(RecyclerView recyclerView, View itemView, int position) {
        if (itemView.getId() == R.id.iv_game_result) {
            // Rooms without a game result open nothing; otherwise that value is passed to the
            // image preview.
            if (!TextUtils.isEmpty(roomAdapter.getItem(position).getGameResult())) {
                ImagePreviewActivity.start(getContext(), roomAdapter.getItem(position).getGameResult());
            }
        }
    }
}
