package com.garlazo.kgc.ui.activity.notify;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.api.ApiServer;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.team.TeamEntity;
import com.garlazo.kgc.other.im.TeamConversationClass;
import com.garlazo.kgc.other.im.modules.chat.base.ChatInfo;
import com.garlazo.kgc.other.im.modules.conversation.ConversationManagerKit;
import com.garlazo.kgc.ui.activity.chat.ChatActivity;
import com.garlazo.kgc.widget.StatusLayout;

import androidx.annotation.NonNull;

import com.garlazo.kgc.action.StatusAction;
import com.garlazo.kgc.app.AppActivity;
import app.util2.ListUtils;
import app.util2.ResourceUtils;
import app.team.adapter.ChatTeamAdapter;
import com.hjq.base.BaseAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

/**
 * Lists the user's teams and reloads them on pull-to-refresh, on unread-count changes and when a
 * chat returns RESULT_OK.
 */
public class NotifyTeamActivity extends AppActivity implements
        OnRefreshListener,
        BaseAdapter.OnItemClickListener,
        StatusAction,
        ConversationManagerKit.MessageUnreadWatcher {

    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private ChatTeamAdapter teamAdapter;

    private void handleResult(int resultCode, Intent data){
        if (resultCode == RESULT_OK){
            reloadTeams();
        }
    }

    /**
     * Clearing first means a failed request leaves the list empty rather than showing stale teams.
     */
    private void reloadTeams(){
        teamAdapter.clearData();
        requestTeams();
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_title_list_layout;
    }

    @Override
    public void initView() {
        setTitle("我的战队");

        statusLayout = findViewById(R.id.hl_status_layout);
        refreshLayout = findViewById(R.id.rl_refresh_layout);
        WrapRecyclerView recyclerView = findViewById(R.id.rl_base_list);
        teamAdapter = new ChatTeamAdapter(this);
        teamAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(teamAdapter);
        // No item animator, so full reloads replace rows without a change animation on every
        // refresh.
        recyclerView.setItemAnimator(null);
        refreshLayout.setOnRefreshListener(this);

        // Registered as an unread watcher so any unread change triggers a full reload of the team
        // list.
        ConversationManagerKit.getInstance().addUnreadWatcher(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setType(2);
        chatInfo.setId(teamAdapter.getItem(position).getId());
        chatInfo.setChatName(teamAdapter.getItem(position).getTeamName());
        chatInfo.setDark(false);

        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("chat_info", chatInfo);
        // Only a RESULT_OK result from the chat triggers a reload; other results leave the list as
        // it is.
        startActivityForResult(intent, (resultCode, data) -> handleResult(resultCode, data));
    }

    @Override
    public void updateUnread(int count) {
        // Unread callbacks can arrive while finishing; reloading then would start a request for a
        // closing screen.
        if (!isFinishing()){
            reloadTeams();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        reloadTeams();
    }

    private void requestTeams(){
        EasyHttp.get(this)
                .api(ApiServer.getMyTeam)
                .request(new HttpCallback<HttpData<ArrayList<TeamEntity>>>(this) {
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // The refresh indicator is stopped on failure too, so a failed request
                        // never leaves it spinning.
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onSucceed(HttpData<ArrayList<TeamEntity>> data) {
                        showTeams(data.getData());
                    }
                });
    }

    /**
     * An empty or null list shows the empty-state view; otherwise rows are set after a 100 ms
     * delay and the status view hidden.
     */
    public void showTeams(ArrayList<TeamEntity> teamList){
        refreshLayout.finishRefresh();
        if (!ListUtils.isEmpty(teamList)){
            TeamConversationClass kit = new TeamConversationClass(teamList);
            postDelayed(() -> {
                teamAdapter.setData(kit.getDataList());
                statusLayout.hide();
            }, 100);
        }else {
            statusLayout.show();
            statusLayout.setIcon(ResourceUtils.getDrawable(R.drawable.icon_empty_data));
            statusLayout.setHint(getString(R.string.status_layout_no_data));
        }
    }

    private void showConversation(TeamConversationClass kit){
        teamAdapter.setData(kit.getDataList());
        statusLayout.hide();
    }
}
