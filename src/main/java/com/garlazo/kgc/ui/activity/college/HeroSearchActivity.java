/*
 * Searches game characters by the name typed into a search box, lists the matches and opens a
 * detail screen for a tapped entry. A search starts from handleEditorAction on a keyboard action,
 * or from a pull-to-refresh that clears the list first. Both paths go through requestSearch, which
 * reads the box's current text and passes the response to updateResults. updateResults either
 * fills the adapter and shows the tips line, or shows the status layout's no-data state. The
 * cancel button closes the screen.
 */
package com.garlazo.kgc.ui.activity.college;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.BaseAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.widget.layout.WrapRecyclerView;
import com.hjq.widget.view.ClearEditText;
import com.garlazo.kgc.app.AppActivity;
import app.team.adapter.SearchAdapter;
import app.util2.ListUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.api.course.GetGameCharacterApi;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.team.SearchItemEntity;
import com.garlazo.kgc.widget.StatusLayout;

import java.util.List;

public class HeroSearchActivity extends AppActivity implements OnRefreshListener, BaseAdapter.OnItemClickListener {
    private ClearEditText searchInput;
    private TextView cancelButton;
    private TextView searchTipsView;
    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;

    private SearchAdapter searchAdapter;

    /**
     * A non-empty list replaces the adapter's data and hides the status layout; an empty one
     * leaves the adapter's data as it is, hides the tips line and shows the no-data icon and hint.
     */
    private void updateResults(final List<SearchItemEntity> itemEntities) {
        if (!ListUtils.isEmpty(itemEntities)) {
            searchTipsView.setVisibility(View.VISIBLE);
            statusLayout.hide();
            searchAdapter.setData(itemEntities);
        } else {
            searchTipsView.setVisibility(View.GONE);
            statusLayout.show();
            statusLayout.setHint(getString(R.string.status_layout_no_data));
            statusLayout.setIcon(ContextCompat.getDrawable(getContext(), R.drawable.icon_empty_data));
        }
    }

    /**
     * The name is read from the box when the call is made, so a refresh repeats the search with
     * whatever text is there at that moment.
     */
    private void requestSearch() {
        EasyHttp.get(this)
                .api(new GetGameCharacterApi().setName(searchInput.getText().toString()))
                .request(new HttpCallback<HttpData<List<SearchItemEntity>>>(this) {
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // Ends the pull-to-refresh animation on failure too, so the refresh layout
                        // does not keep spinning.
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onSucceed(HttpData<List<SearchItemEntity>> result) {
                        refreshLayout.finishRefresh();
                        updateResults(result.getData());
                    }
                });
    }

    // Searches on the IME send/done actions or an Enter key press; the event is always consumed
    public boolean handleEditorAction(TextView v, int actionId, KeyEvent event) {
        // && binds tighter than ||, so the key test is one group; event may be null, and only
        // ACTION_DOWN counts, so a single Enter press does not search twice.
        if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE
                || event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode()
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Empty text shows a toast hint and sends no request.
            if (TextUtils.isEmpty(searchInput.getText())) {
                toast(getString(R.string.tv_hint_hero_search));
            } else {
                requestSearch();
            }
        }
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_hero_search;
    }

    @Override
    public void initView() {
        searchInput = findViewById(R.id.et_hero_search);
        cancelButton = findViewById(R.id.btn_cancel);
        searchTipsView = findViewById(R.id.tv_search_tips);
        statusLayout = findViewById(R.id.hl_status_layout);
        refreshLayout = findViewById(R.id.rl_refresh_layout);
        setOnClickListener(cancelButton);
        WrapRecyclerView recyclerView = findViewById(R.id.rl_base_list);
        searchAdapter = new SearchAdapter(getContext());
        searchAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(searchAdapter);
        // With no item animator, replacing the whole list redraws it without change animations.
        recyclerView.setItemAnimator(null);
        refreshLayout.setOnRefreshListener(this);
        searchInput.setOnEditorActionListener((v, actionId, event) -> this.handleEditorAction(v, actionId, event));
    }

    @Override
    public void initData() {

    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // The tapped item's id and name go to the detail screen as the "id" and "title" extras.
        startActivity(new Intent(this, HeroDetailActivity.class)
                .putExtra("id", searchAdapter.getItem(position).getId())
                .putExtra("title",searchAdapter.getItem(position).getName()));
    }

    @Override
    public void onClick(View view) {
        if (view == cancelButton) {
            finish();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout layout) {
        // Clearing first leaves the list empty while the new request runs; this path makes no
        // empty-text check before searching.
        searchAdapter.clearData();
        requestSearch();
    }
}
