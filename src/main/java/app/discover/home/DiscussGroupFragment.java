/*
 * Shows discussion labels as an expandable two-level list and, depending on its arguments, either
 * opens a discussion or shares it as a card. Labels are loaded into the groups list, which the
 * adapter was built on, and a click on a label loads its discussions and expands that row. A
 * status-2 click on a second-level item opens the discussion detail when the "id" or "type"
 * argument is empty. When both are set, it posts a share request instead and finishes the activity
 * on success. A refresh clears groups in place and reloads, so the adapter keeps working on the
 * same list object.
 */
package app.discover.home;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.api.ApiServer;
import com.garlazo.kgc.http.api.community.AddDiscussCardApi;
import com.garlazo.kgc.http.api.competition.GetDiscussApi;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.community.ExpandableEntity;
import com.garlazo.kgc.ui.activity.discover.DiscussDetailActivity;
import com.garlazo.kgc.ui.activity.notify.NotifyGroupActivity;
import com.garlazo.kgc.widget.StatusLayout;

import androidx.annotation.NonNull;

import com.garlazo.kgc.action.StatusAction;
import app.ui.base.TitleBarFragment;
import app.ui.community.list.ExpandableCommentAdapter;
import app.util2.ListUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

public class DiscussGroupFragment extends TitleBarFragment<NotifyGroupActivity> implements StatusAction, OnRefreshListener {

    private SmartRefreshLayout refreshLayout;
    private StatusLayout statusLayout;
    private ExpandableCommentAdapter adapter;
    /**
     * Shared with the adapter: it is passed to the adapter's constructor and to setNewData, and
     * the click positions given to loadDiscussReplies index this list directly.
     */
    private final List<MultiItemEntity> groups = new ArrayList<>();

    /**
     * A load appends to groups, so the list must be empty beforehand. onRefresh clears it before
     * calling this, and only the initial load runs without that step.
     */
    private void loadDiscussGroups() {
        EasyHttp.get(this)
                .api(ApiServer.getLabel)
                .request(new OnHttpListener<HttpData<List<ExpandableEntity>>>() {
                    @Override
                    public void onFail(Exception e) {
                        // On failure only the spinner stops. The list keeps whatever groups
                        // already holds.
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onSucceed(HttpData<List<ExpandableEntity>> result) {
                        refreshLayout.finishRefresh();
                        if (!ListUtils.isEmpty(result.getData())) {
                            groups.addAll(result.getData());
                            adapter.setNewData(groups);
                        }
                    }
                });
    }

    private void loadDiscussReplies(String labelId, final int position) {
        // The row at this position is captured before the request, so the reply is applied only if
        // that same object is still there. For example, if row 3 is tapped and a refresh clears
        // groups before the reply arrives, position 3 is out of range and nothing is expanded.
        final MultiItemEntity target = groups.get(position);
        EasyHttp.get(this)
                .api(new GetDiscussApi()
                        .setCmnLabelId(labelId))
                .request(new OnHttpListener<HttpData<List<ExpandableEntity.DiscussGroupEntity>>>() {
                    @Override
                    public void onSucceed(HttpData<List<ExpandableEntity.DiscussGroupEntity>> result) {
                        if (!ListUtils.isEmpty(result.getData()) && position < groups.size() && groups.get(position) == target) {
                            ((ExpandableEntity) groups.get(position)).setSubItems(result.getData());
                            // Each discussion's second-level replies become its own sub-items, so
                            // those rows can be expanded in turn.
                            for (int i = 0; i < result.getData().size(); i++) {
                                ExpandableEntity.DiscussGroupEntity discussGroupEntity = result.getData().get(i);
                                discussGroupEntity.setSubItems(discussGroupEntity.getSecondLevel());
                            }
                            // Expansion happens only after the sub-items have been set, so the
                            // rows it inserts are the ones just loaded.
                            adapter.expand(position);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                    }
                });
    }

    private void onItemChildClick(int status, MultiItemEntity item, int position, String label, String labelId) {
        // Status selects how the row at this position is handled. Status 0 treats it as a label
        // and loads its discussions, status 2 treats it as a second-level entry, and status 1 does
        // nothing. Each branch casts the adapter item to the matching type.
        switch (status) {
            case 0:
                ExpandableEntity expandableEntity = (ExpandableEntity) adapter.getItem(position);
                if (expandableEntity != null) {
                    loadDiscussReplies(expandableEntity.getId(), position);
                }
                break;
            case 1:
                break;
            case 2:
                ExpandableEntity.DiscussGroupEntity.SecondLevelBean entity = (ExpandableEntity.DiscussGroupEntity.SecondLevelBean) adapter.getItem(position);
                if (entity != null) {
                    if (TextUtils.isEmpty(getString("id")) || TextUtils.isEmpty(getString("type"))) { // 未传递id和type时，直接打开讨论详情
                        DiscussDetailActivity.start(getContext(), entity.getId());
                    } else {
                        shareDiscuss(entity.getId());
                    }
                }
                break;
        }
    }

    /**
     * Posts the discussion as a card whose type and target id come from the "type" and "id"
     * arguments. On success the host activity is finished, and on failure the exception's text is
     * shown as a toast.
     */
    private void shareDiscuss(String discussId) {
        EasyHttp.post(this)
                .api(new AddDiscussCardApi()
                        .setDiscussId(discussId)
                        .setCardType(getString("type"))
                        .setCardTypeId(getString("id")))
                .request(new OnHttpListener<HttpData<String>>() {
                    @Override
                    public void onSucceed(HttpData<String> result) {
                        DiscussGroupFragment.this.toast("分享成功");
                        DiscussGroupFragment.this.getAttachActivity().finish();
                    }

                    @Override
                    public void onFail(Exception e) {
                        DiscussGroupFragment.this.toast(e.toString());
                    }
                });
    }

    @Override
    public void initView() {
        statusLayout = findViewById(R.id.hl_status_layout);
        refreshLayout = findViewById(R.id.rl_refresh_layout);
        refreshLayout.setOnRefreshListener(this);
        WrapRecyclerView wrapRecyclerView = findViewById(R.id.rl_base_list);
        // The dp20 dimension is converted to pixels and truncated to an int for the top padding,
        // while the other sides stay at zero.
        wrapRecyclerView.setPadding(0, (int) getResources().getDimension(R.dimen.dp20), 0, 0);
        wrapRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is built on the groups list itself, so clearing or appending to groups
        // changes the adapter's data directly.
        adapter = new ExpandableCommentAdapter(groups);
        adapter.bindToRecyclerView(wrapRecyclerView);
        wrapRecyclerView.setAdapter(adapter);
        wrapRecyclerView.setItemAnimator(null);
        adapter.setClickListener((s, item, position, name, id) -> {
            onItemChildClick(s, item, position, name, id);
        });
    }

    @Override
    public void initData() {
        loadDiscussGroups();
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_list_layout;
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }


    /**
     * The params value is stored as "id" and the cardType as "type". Both must be non-empty for a
     * second-level click to share rather than open the detail screen.
     */
    public static DiscussGroupFragment newInstance(String params, String cardType) {
        DiscussGroupFragment fragment = new DiscussGroupFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", params);
        bundle.putString("type", cardType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Adapter rows are cleared through the shared list, and the adapter is told right away.
        groups.clear();
        adapter.notifyDataSetChanged();
        // The reload appends into the now-empty groups list, so labels are not duplicated.
        loadDiscussGroups();
    }
}
