/*
 * Lets the user pick games from a tag flow layout filled from the server. The chosen games' ids
 * are returned as one comma-separated string under the "id" extra with RESULT_OK. gameList and the
 * adapter handed to the tag layout share the same list object, so selected positions reported by
 * the layout index straight into gameList. Confirming goes through the right title action. With
 * nothing selected, a toast is shown and the screen stays open.
 */
package com.garlazo.kgc.ui.activity.user;

import android.content.Intent;
import android.view.View;

import com.garlazo.kgc.R;
import com.garlazo.kgc.http.api.ApiServer;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.user.BasicInfoEntity;
import com.zhy.view.flowlayout.TagFlowLayout;

import com.garlazo.kgc.app.AppActivity;
import app.ui.adapter.community.GameItemAdapter;
import app.util2.ListUtils;
import com.hjq.http.EasyHttp;

import java.util.ArrayList;
import java.util.List;

public class SetGradingActivity extends AppActivity {
    /**
     * Starts empty and is replaced by the server list only when that list is non-empty.
     */
    private List<BasicInfoEntity.GameBean> gameList = new ArrayList<>();
    private TagFlowLayout tagLayout;

    /**
     * Static accessors below let the anonymous callback read and replace the private fields.
     * setGameList returns the list it just stored.
     */
    public static List getGameList(SetGradingActivity activity) {
        return activity.gameList;
    }

    public static List setGameList(SetGradingActivity activity, List gameList) {
        activity.gameList = gameList;
        return activity.gameList;
    }

    public static TagFlowLayout getTagLayout(SetGradingActivity activity) {
        return activity.tagLayout;
    }

    /**
     * A null or empty result leaves the tag layout without an adapter. Failures get only the base
     * HttpCallback handling, since onFail is not overridden.
     */
    private void loadUserGames() {
        ((com.hjq.http.request.GetRequest) EasyHttp.get(this)
                              .api(ApiServer.getUserGameList))
                .request(new com.hjq.http.listener.HttpCallback<
                        HttpData<List<BasicInfoEntity.GameBean>>>(this) {
                    @Override
                    public void onSucceed(
                            HttpData<List<BasicInfoEntity.GameBean>> caller) {
                        if (!ListUtils.isEmpty(caller.getData())) {
                            SetGradingActivity.setGameList(
                                    SetGradingActivity.this, caller.getData());
                            SetGradingActivity.getTagLayout(
                                            SetGradingActivity.this)
                                    .setAdapter(new GameItemAdapter(SetGradingActivity.this.getContext(),
                                                           SetGradingActivity
                                                                   .getGameList(
                                                                           SetGradingActivity
                                                                                   .this)));
                        }
                    }
                });
    }

    @Override
    public void initData() {
        loadUserGames();
    }

    @Override
    public void initView() {
        tagLayout = findViewById(R.id.tag_game_list);
    }

    @Override
    public void onRightClick(View view) {
        // This guard ensures at least one id is appended below, so the builder is never empty when
        // the last character is cut off.
        if (ListUtils.isEmptyCollection(tagLayout.getSelectedList())) {
            toast("请选择感兴趣的游戏");
            return;
        }
        // Joins the ids of the selected games with commas
        StringBuilder builder = new StringBuilder();
        for (int index : tagLayout.getSelectedList()) {
            builder.append(gameList.get(index)
                                   .getId());
            builder.append(",");
        }
        // Drops the trailing comma. For example, selected positions 0 and 2 with ids 5 and 9 build
        // "5,9,", which becomes "5,9".
        String result = builder.substring(0, builder.length() - 1);
        Intent intent = new Intent();
        intent.putExtra("id", result);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_grading;
    }
}
