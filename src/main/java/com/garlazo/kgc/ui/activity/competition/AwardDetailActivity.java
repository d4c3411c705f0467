/*
 * Shows the award introductions for one competition, whose id comes from the launching intent's
 * "id" extra. initView binds the status layout and attaches an adapter to the list, and initData
 * then sends a GET request for the entries. The success callback writes into those two fields, so
 * initView has to run before initData. A non-empty result fills the list and hides the status
 * layout, while an empty result shows the empty-data hint and icon.
 */
package com.garlazo.kgc.ui.activity.competition;

import com.hjq.widget.layout.WrapRecyclerView;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.api.competition.AwardIntroApi;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.competition.AwardIntroEntity;
import com.garlazo.kgc.widget.StatusLayout;

import com.garlazo.kgc.action.StatusAction;
import com.garlazo.kgc.app.AppActivity;
import app.competition.AwardIntroAdapter;
import app.util2.ListUtils;
import app.util2.ResourceUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import java.util.List;

public class AwardDetailActivity extends AppActivity implements StatusAction {

    private StatusLayout statusLayout;
    /**
     * Holds null if the intent lacks an "id" extra, and the request still sends it as the
     * competition id.
     */
    private String awardId;
    private AwardIntroAdapter awardIntroAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_award_detail;
    }


    @Override
    public void initView() {
        awardId = getIntent().getStringExtra("id");
        statusLayout = findViewById(R.id.hl_status_layout);
        WrapRecyclerView recycleView = findViewById(R.id.rl_base_list);
        awardIntroAdapter = new AwardIntroAdapter(this.getContext());
        recycleView.setAdapter(this.awardIntroAdapter);
        // With no item animator, a data update redraws the rows without change animations.
        recycleView.setItemAnimator(null);
    }

    private void loadAwardIntro() {
        EasyHttp.get(this)
            .api(new AwardIntroApi().setCompetitionId(awardId))
            .request(new HttpCallback<HttpData<List<AwardIntroEntity>>>(this) {

                @Override
                public void onSucceed(HttpData<List<AwardIntroEntity>> data) {
                    // Only a non-empty list reaches the adapter, so an empty result never replaces
                    // rows that are already shown.
                    if(!ListUtils.isEmpty(data.getData())) {
                        awardIntroAdapter.setData(data.getData());
                        statusLayout.hide();
                    } else {
                        // No awards: show the empty-state hint and icon
                        statusLayout.show();
                        statusLayout.setHint(AwardDetailActivity.this.getString(R.string.status_layout_no_data));
                        statusLayout.setIcon(ResourceUtils.getDrawable(R.drawable.icon_empty_data));
                    }
                }
            });
    }

    @Override
    public void initData() {
        loadAwardIntro();
    }

    @Override
    public StatusLayout getStatusLayout() {
        // Returns null until initView has run.
        return statusLayout;
    }

}
