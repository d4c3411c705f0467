/*
 * Lists the user's competition group chats and opens a group chat on tap. Each time the screen
 * resumes, and on each pull-to-refresh, the adapter is cleared and loadGroups requests the list
 * again. The result goes through showGroups into showList, which either fills the adapter or shows
 * an empty-data status. A tapped row's group id and name go to openChat, which starts
 * ChatActivity.
 */
package com.garlazo.kgc.ui.activity.notify;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.BaseAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.garlazo.kgc.R;
import com.garlazo.kgc.app.AppApplication;
import com.garlazo.kgc.http.api.ApiServer;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.team.TeamEntity;
import com.garlazo.kgc.other.im.modules.chat.base.ChatInfo;
import com.garlazo.kgc.ui.activity.chat.ChatActivity;
import com.garlazo.kgc.widget.StatusLayout;

import com.garlazo.kgc.action.StatusAction;
import com.garlazo.kgc.app.AppActivity;
import app.ui.adapter.community.TeamAdapter;
import app.util2.ListUtils;
import app.util2.ResourceUtils;

import java.util.ArrayList;

/**
 *    desc   : 赛事群
 */
public final class CompetitionGroupActivity extends AppActivity implements OnRefreshListener, StatusAction, BaseAdapter.OnItemClickListener {
    private StatusLayout statusLayout;
    private TeamAdapter adapter;
    /**
     * Static bridge used by the HTTP callback to reach the private showList on this activity.
     */
    public static void showGroups(CompetitionGroupActivity activity, ArrayList<TeamEntity> groups) {
        activity.showList(groups);
    }
    private void loadGroups() {
        // A GET request to ApiServer.getMyCompetitionGroup. This code handles only the success
        // callback, and the callback is bound to this activity.
        EasyHttp.get(this)
                .api(ApiServer.getMyCompetitionGroup)
                .request(new HttpCallback<HttpData<ArrayList<TeamEntity>>>(this) {
                    @Override
                    public void onSucceed(HttpData<ArrayList<TeamEntity>> result) {
                        showGroups(CompetitionGroupActivity.this, result.getData());
                    }
                });
    }
    /**
     * A non-empty list replaces the adapter data and hides the status layout. An empty result
     * leaves the adapter as it is, already cleared by the caller, and shows the no-data icon and
     * hint.
     */
    private void showList(ArrayList<TeamEntity> groups) {
        if (!ListUtils.isEmpty(groups)) {
            adapter.setData(groups);
            statusLayout.hide();
        }else{
            statusLayout.show();
            statusLayout.setIcon(ResourceUtils.getDrawable(R.drawable.icon_empty_data));
            statusLayout.setHint(getString(R.string.status_layout_no_data));
        }
    }
    @Override
    public int getLayoutId() {
        return R.layout.base_title_list_layout;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        setTitle("赛事群");
        statusLayout = findViewById(R.id.hl_status_layout);
        SmartRefreshLayout refreshLayout = findViewById(R.id.rl_refresh_layout);
        WrapRecyclerView recyclerView = findViewById(R.id.rl_base_list);
        adapter = new TeamAdapter(this);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        // With no item animator, clearing the list and filling it again shows no change
        // animations.
        recyclerView.setItemAnimator(null);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View view, int position) {
        // The row at the tapped position supplies both the group id and the group name.
        openChat(adapter.getItem(position).getGroupId(),adapter.getItem(position).getGroupName());

    }
    @Override
    public void onResume() {
        super.onResume();
        // initData loads nothing, so this call also produces the first load. Clearing first
        // prevents results from stacking up on each resume.
        adapter.clearData();
        loadGroups();
    }
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The refresh indicator closes at once rather than after the request returns. The list
        // then refills when onSucceed arrives.
        refreshLayout.finishRefresh();
        adapter.clearData();
        loadGroups();
    }

    /**
     * Builds a ChatInfo of type 2 with the more-options entry hidden, then starts ChatActivity
     * from the application context. That context is why FLAG_ACTIVITY_NEW_TASK is added.
     */
    public void openChat(String chatId,String chatName){
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setType(2);
        chatInfo.setId(chatId);
        chatInfo.setChatName(chatName);
        chatInfo.setDark(false);
        chatInfo.setNotShowMore(true);
        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("chat_info",chatInfo);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppApplication.getAppContext().startActivity(intent);
    }
}
