/*
 * Searches either users or teams by keyword and acts on a tapped result: in user mode it invites
 * that user into a team, and in team mode it opens that team's page. searchType holds the mode, 0
 * for users and 1 for teams. It starts as teams when the screen is opened with a non-empty "from"
 * value and can be switched from the drop-down popup. A search starts from the keyboard action or
 * from pull-to-refresh; both go to searchUsers or searchTeams, whose callbacks stop the refresh
 * and hand the list to showResults. targetId, read with getString("id"), is the team that an
 * invite goes to.
 */
package com.garlazo.kgc.ui.activity.team;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.widget.layout.WrapRecyclerView;
import com.hjq.widget.view.ClearEditText;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.api.team.SearchTeamApi;
import com.garlazo.kgc.http.api.team.SearchUserApi;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.team.SearchItemEntity;
import com.garlazo.kgc.widget.StatusLayout;

import com.garlazo.kgc.app.AppActivity;
import app.util.JudgeUtil;
import app.util.dialog.DialogUtils;
import app.net.callback.AnchorApi;
import app.net.callback.ResultCallback;
import app.team.adapter.SearchAdapter;
import app.ui.popup.ListPopup;
import app.util2.ListUtils;
import com.hjq.base.BaseAdapter;
import com.hjq.base.BasePopupWindow;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

/**
 *  团队搜索
 */
public class TeamSearchActivity extends AppActivity
        implements BaseAdapter.OnItemClickListener, OnRefreshListener {


    /** 输入框 */
    private ClearEditText searchInput;

    /** 搜索模式 */
    private Integer searchType = 0;

    /** 取消 */
    private TextView cancelButton;

    /** 切换 */
    private TextView exchangeButton;

    /** 适配器 */
    private SearchAdapter adapter;

    /** 加载状态 */
    private StatusLayout statusLayout;

    /** 刷新组件 */
    private SmartRefreshLayout refreshLayout;

    /** 提示 */
    private TextView tipsView;

    /** 战队id */
    private String targetId = "";

    /**
     *  获取布局Id
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_team_search;
    }

    @Override
    public void onClick(View view) {
        if (view == cancelButton) {
            finish();
        } else if (view == exchangeButton) {
            // The popup lists users first, so a picked position maps straight onto searchType: 0
            // searches users and 1 searches teams.
            new ListPopup.Builder(this)
                    .setStringItems("搜用户", "搜战队")
                    .setOnItemSelectListener((ListPopup.OnSelectListener<String>) this::onTypeSelected)
                    .setOffsetX(-(int) getResources().getDimension(R.dimen.dp25))
                    .showAsDropDown(view);
        }
    }

    /**
     *  搜索类型选中
     */
    private void onTypeSelected(BasePopupWindow popup, int position, String item) {
        // Only the mode and the button label change here. Results already shown stay until the
        // next search runs in the new mode.
        searchType = position;
        if (position == 0) {
            exchangeButton.setText("用户");
        } else if (position == 1) {
            exchangeButton.setText("战队");
        }
    }

    @Override
    public void initData() {
    }

    /**
     * 初始化布局
     */
    @Override
    public void initView() {
        exchangeButton = findViewById(R.id.btn_exchange);
        searchInput = findViewById(R.id.et_team_search);
        cancelButton = findViewById(R.id.btn_cancel);
        tipsView = findViewById(R.id.tv_search_tips);
        statusLayout = findViewById(R.id.hl_status_layout);
        refreshLayout = findViewById(R.id.rl_refresh_layout);
        setOnClickListener(exchangeButton, cancelButton);
        targetId = getString("id");
        // A non-empty "from" value starts the screen in team search with the team hint. Without it
        // the mode stays 0, for users.
        if (!TextUtils.isEmpty(getString("from"))) {
            searchType = 1;
            searchInput.setHint(getString(R.string.tv_hint_team_search));
        }
        // Focus and the soft keyboard are brought up at once so typing can start without a tap.
        searchInput.requestFocus();
        showKeyboard(searchInput);
        WrapRecyclerView recyclerView = findViewById(R.id.rl_base_list);
        adapter = new SearchAdapter(getContext());
        // The adapter gets mode 1 only for user search. This is decided once, here, from the
        // starting searchType.
        if (searchType == 0) {
            adapter.setMode(1);
        }
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(null);
        refreshLayout.setOnRefreshListener(this);
        searchInput.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
    }

    /**
     * 输入框监听
     */
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Accepts the send, done and search IME actions, or a hardware Enter key on its down
        // press. The key event can be null for IME actions, so it is checked before being read.
        if (actionId == EditorInfo.IME_ACTION_SEND
                || actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_ACTION_SEARCH
                || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            // An empty box shows a toast instead of searching. The toast wording is chosen by the
            // "from" value rather than by searchType.
            if (TextUtils.isEmpty(searchInput.getText())) {
                if (TextUtils.isEmpty(getString("from"))) {
                    toast(getString(R.string.tv_hint_user_search));
                } else {
                    toast(getString(R.string.tv_hint_team_search));
                }
                return true;
            }
            hideKeyboard(searchInput);
            if (searchType == 0) {
                searchUsers(String.valueOf(searchInput.getText()));
            } else if (searchType == 1) {
                searchTeams(String.valueOf(searchInput.getText()));
            }
            return true;
        }
        // Other editor actions are also reported as handled.
        return true;
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // In user mode a tap first asks for confirmation. The dialog passes its result string,
        // together with the tapped position, to sendInvite.
        if (searchType == 0) {
            DialogUtils.INSTANCE
                    .showConfirm(this, "邀请成员",
                            "确认邀请该成员加入战队？", t -> sendInvite(position, t),
                            "确认", "取消",
                            true);
        } else if (searchType == 1) {
            Intent intent = new Intent(this, TeamIndexActivity.class);
            // The team page always receives the tapped team's id, and receives "from"="flag" only
            // when this screen was itself opened without "from".
            if (TextUtils.isEmpty(getString("from"))) {
                intent.putExtra("from", "flag");
            }
            intent.putExtra("id", adapter.getItem(position).getId());
            startActivity(intent);
        }
    }

    /**
     * 发送邀请
     */
    private void sendInvite(int position, String t) {
        // Only the "ok" result continues, and nothing is sent unless JudgeUtil reports targetId as
        // non-empty. A screen opened without an "id" value therefore sends no invites.
        if (t.equals("ok")) {
            if (JudgeUtil.INSTANCE.isNotEmpty(targetId)) {
                AnchorApi.INSTANCE.inviteMember(targetId, adapter.getItem(position).getId(), new ResultCallback<String>() {
                    @Override
                    public void onSuccess(@Nullable String result) {
                        TeamSearchActivity.this.toast("邀请成功，请等待用户同意");
                    }

                    @Override
                    public void onFailure(int code, @Nullable String message) {
                        // Falls back to a fixed failure text when the server gives no message.
                        TeamSearchActivity.this.toast(TextUtils.isEmpty(message) ? "邀请失败" : message);
                    }
                });
            }
        }
    }

    /**
     * 刷新页面
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh repeats the search with whatever text is in the box now, in the current
        // mode. Unlike the keyboard path, this path does not check for empty text.
        adapter.clearData();
        if (searchType == 0) {
            searchUsers(String.valueOf(searchInput.getText()));
        } else if (searchType == 1) {
            searchTeams(String.valueOf(searchInput.getText()));
        }
    }

    /**
     *  搜索队伍
     */
    private void searchTeams(String searchValue) {
        // Old results are cleared before the request, so a failed search leaves an empty list
        // rather than the previous rows.
        if (!ListUtils.isEmpty(adapter.getData())) {
            adapter.clearData();
        }
        com.hjq.http.EasyHttp.get(this)
                .api(new SearchTeamApi().setSearchValue(searchValue))
                .request(new com.hjq.http.listener.HttpCallback<HttpData<List<SearchItemEntity>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<SearchItemEntity>> data) {
                        // finishRefresh is called on success and on failure, so the
                        // pull-to-refresh spinner stops either way.
                        refreshLayout.finishRefresh();
                        showResults(data.getData());
                    }

                    @Override
                    public void onFail(Exception e) {
                        // The base callback's own failure handling runs first, then the spinner is
                        // stopped.
                        super.onFail(e);
                        refreshLayout.finishRefresh();
                    }

                });
    }

    /**
     *  搜索用户
     */
    private void searchUsers(String searchValue) {
        if (!ListUtils.isEmpty(adapter.getData())) {
            adapter.clearData();
        }
        // Same flow as searchTeams, but the keyword goes to SearchUserApi.
        com.hjq.http.EasyHttp.get(this)
                .api(new SearchUserApi().setSearchValue(searchValue))
                .request(new com.hjq.http.listener.HttpCallback<HttpData<List<SearchItemEntity>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<SearchItemEntity>> data) {
                        refreshLayout.finishRefresh();
                        showResults(data.getData());
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        refreshLayout.finishRefresh();
                    }

                });
    }

    /**
     * 设置结果
     */
    private void showResults(List<SearchItemEntity> it) {
        // With results, the tips line shows, the status layout hides and the adapter takes the
        // list. With an empty list, the tips line hides and the status layout shows the no-data
        // hint and icon; the adapter is left as the search methods already cleared it.
        if (!ListUtils.isEmpty(it)) {
            tipsView.setVisibility(View.VISIBLE);
            statusLayout.hide();
            adapter.setData(it);
        } else {
            tipsView.setVisibility(View.GONE);
            statusLayout.show();
            statusLayout.setHint(getString(R.string.status_layout_no_data));
            statusLayout.setIcon(ContextCompat.getDrawable(getContext(), R.drawable.icon_empty_data));
        }
    }
}
