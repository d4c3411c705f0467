/*
 * Shows the user's growth level card and a list of daily tasks. initData starts four independent
 * requests. The level request fills the avatar, name, band-coloured card, badge, level icon and
 * progress bar, and the task request fills the adapter. The explain request stores a URL that the
 * title bar's right button opens in BrowserActivity, and a final post marks growth messages read
 * without reading its reply. Replies can arrive in any order, and each one touches only its own
 * views or field. Tapping a task's action button copies the task's skip fields into a
 * SystemNotifyEntity and hands it to NotifyRouter, unless the task is already complete.
 */
package com.garlazo.kgc.ui.activity.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.shape.view.ShapeTextView;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.api.ApiServer;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.user.SystemNotifyEntity;
import com.garlazo.kgc.http.response.user.UserDailyTaskEntity;
import com.garlazo.kgc.http.response.user.UserEntity;
import com.garlazo.kgc.http.response.user.UserGrowthEntity;
import com.garlazo.kgc.ui.activity.common.BrowserActivity;

import com.garlazo.kgc.app.AppActivity;
import com.garlazo.kgc.http.glide.GlideApp;
import app.ui.adapter.community.DailyTaskAdapter;
import app.util2.ListUtils;
import app.util2.NotifyRouter;
import app.util2.TextSpanUtils;
import com.hjq.base.BaseAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;

import java.util.List;

public class GrowthCenterActivity extends AppActivity
        implements BaseAdapter.OnChildClickListener {

    private DailyTaskAdapter taskAdapter;

    private RelativeLayout layoutCard;
    private ShapeTextView topLevelView;
    private ImageView avatarImage;
    private TextView userNameText;
    private ImageView levelIcon;
    private ImageView badgeIcon;
    private TextView currentLevelText;
    private TextView currentValueText;
    private TextView totalValueText;
    private ProgressBar progressBar;
    /**
     * Holds one icon per level, indexed by level minus one, so level 1 uses icon_growth_lv1 and
     * level 30 uses the last entry. The array length of 30 is also the highest level
     * loadGrowthLevel accepts, so adding levels means adding icons here and a colour band in
     * loadGrowthLevel.
     */
    private final int[] levelIcons = new int[]{
            R.drawable.icon_growth_lv1,
            R.drawable.icon_growth_lv2,
            R.drawable.icon_growth_lv3,
            R.drawable.icon_growth_lv4,
            R.drawable.icon_growth_lv5,
            R.drawable.icon_growth_lv6,
            R.drawable.icon_growth_lv7,
            R.drawable.icon_growth_lv8,
            R.drawable.icon_growth_lv9,
            R.drawable.icon_growth_lv10,
            R.drawable.icon_growth_lv11,
            R.drawable.icon_growth_lv12,
            R.drawable.icon_growth_lv13,
            R.drawable.icon_growth_lv14,
            R.drawable.icon_growth_lv15,
            R.drawable.icon_growth_lv16,
            R.drawable.icon_growth_lv17,
            R.drawable.icon_growth_lv18,
            R.drawable.icon_growth_lv19,
            R.drawable.icon_growth_lv20,
            R.drawable.icon_growth_lv21,
            R.drawable.icon_growth_lv22,
            R.drawable.icon_growth_lv23,
            R.drawable.icon_growth_lv24,
            R.drawable.icon_growth_lv25,
            R.drawable.icon_growth_lv26,
            R.drawable.icon_growth_lv27,
            R.drawable.icon_growth_lv28,
            R.drawable.icon_growth_lv29,
            R.drawable.icon_growth_lv30
    };
    /**
     * Stays null until loadGrowthExplain succeeds. Until then, or when the server sends an empty
     * value, tapping the right button does nothing.
     */
    private String explainUrl;

    /**
     * Starts this screen with no extras. It needs none, because all of its data is fetched in
     * initData.
     */
    public static void launch(Context context) {
        context.startActivity(new Intent(context, GrowthCenterActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_growth_center_layout;
    }

    @Override
    public void initView() {
        layoutCard = findViewById(R.id.layout_growth_center_card);
        topLevelView = findViewById(R.id.tv_growth_top_level);
        avatarImage = findViewById(R.id.iv_user_avatar);
        userNameText = findViewById(R.id.tv_user_name);
        levelIcon = findViewById(R.id.iv_growth_level);
        badgeIcon = findViewById(R.id.iv_growth_badge);
        currentLevelText = findViewById(R.id.tv_growth_current_level);
        currentValueText = findViewById(R.id.tv_growth_current_value);
        totalValueText = findViewById(R.id.tv_growth_total_value);
        progressBar = findViewById(R.id.growth_center_progress);

        RecyclerView rvTaskList = findViewById(R.id.rv_task_list);
        rvTaskList.setLayoutManager(new LinearLayoutManager(getContext()));
        taskAdapter = new DailyTaskAdapter(getContext());
        // Only taps on a row's btn_do_task view reach onChildClick; taps elsewhere in the row are
        // not handled here.
        taskAdapter.setOnChildClickListener(R.id.btn_do_task, this);
        rvTaskList.setAdapter(taskAdapter);
    }

    @Override
    public void initData() {
        // None of the four calls waits for another, so their order here does not decide the order
        // in which their results arrive.
        loadGrowthLevel();
        loadDailyTasks();
        loadGrowthExplain();
        markMsgRead();
    }

    @Override
    public void onRightClick(View view) {
        if (!TextUtils.isEmpty(explainUrl)) {
            // The page opens with this class's simple name passed as the third argument.
            BrowserActivity.start(getContext(), explainUrl, GrowthCenterActivity.class.getSimpleName());
        }
    }

    /**
     * Fetches the level data and restyles the whole card from it. Every view it touches was found
     * in initView, so it must not run before initView.
     */
    private void loadGrowthLevel() {
        EasyHttp.get(this)
                .api(ApiServer.getUserGrowthLv)
                .request(new OnHttpListener<HttpData<UserGrowthEntity>>() {

                    @Override
                    public void onSucceed(HttpData<UserGrowthEntity> data) {
                        // A reply with no data leaves the whole card as it was laid out.
                        if (null == data.getData()) {
                            return;
                        }
                        UserGrowthEntity entity = data.getData();

                        // The avatar and nickname are set before the level range check, so they
                        // still appear when the level is out of range.
                        GlideApp.with(getContext())
                                .load(entity.getAvatar())
                                .circleCrop()
                                .into(avatarImage);
                        userNameText.setText(entity.getNickname());
                        // Levels outside 1 to 30 have no card, colours or icon, so the card keeps its layout state.
                        if (null == entity.getLv() || entity.getLv() < 1 || entity.getLv() > levelIcons.length) {
                            return;
                        }

                        // Card, badge and colours change every five levels
                        Drawable backgroundDrawable = null;
                        Drawable levelDrawable = null;
                        Drawable progressDrawable = null;
                        // These are set by the level band below; only levels 1 to 30 reach this
                        // point, so every band assigns them before ContextCompat.getColor is called.
                        int textColor = 0;
                        int progressColor = 0;
                        if (null != entity.getLv()) {
                            // For example, level 12 falls in the third band (11 to 15). That picks
                            // the lv3 card, badge and progress style, one colour for both the text
                            // and the level tag, and icon_growth_lv12 further down.
                            if (entity.getLv() <= 5) {
                                backgroundDrawable = ContextCompat.getDrawable(getContext(), R.drawable.img_growth_card_lv1);
                                levelDrawable = ContextCompat.getDrawable(getContext(), R.drawable.icon_growth_badge_lv1);
                                progressColor = R.color.color_AC603E;
                                textColor = R.color.color_531900;
                                progressDrawable = ContextCompat.getDrawable(getContext(), R.drawable.growth_progress_lv1_style);
                            } else if (entity.getLv() > 5 && entity.getLv() <= 10) {
                                backgroundDrawable = ContextCompat.getDrawable(getContext(), R.drawable.img_growth_card_lv2);
                                levelDrawable = ContextCompat.getDrawable(getContext(), R.drawable.icon_growth_badge_lv2);
                                // progressColor keeps color_919AAE for the level tag, while the
                                // next line sets the text to color_1B253D. So this band, like the
                                // first, uses two different colours.
                                textColor = progressColor = R.color.color_919AAE;
                                textColor = R.color.color_1B253D;
                                progressDrawable = ContextCompat.getDrawable(getContext(), R.drawable.growth_progress_lv2_style);
                            } else if (entity.getLv() > 10 && entity.getLv() <= 15) {
                                backgroundDrawable = ContextCompat.getDrawable(getContext(), R.drawable.img_growth_card_lv3);
                                levelDrawable = ContextCompat.getDrawable(getContext(), R.drawable.icon_growth_badge_lv3);
                                progressDrawable = ContextCompat.getDrawable(getContext(), R.drawable.growth_progress_lv3_style);
                                textColor = progressColor = R.color.color_BF8730;
                            } else if (entity.getLv() > 15 && entity.getLv() <= 20) {
                                backgroundDrawable = ContextCompat.getDrawable(getContext(), R.drawable.img_growth_card_lv4);
                                levelDrawable = ContextCompat.getDrawable(getContext(), R.drawable.icon_growth_badge_lv4);
                                progressDrawable = ContextCompat.getDrawable(getContext(), R.drawable.growth_progress_lv4_style);
                                textColor = progressColor = R.color.color_556DA2;
                            } else if (entity.getLv() > 20 && entity.getLv() <= 25) {
                                backgroundDrawable = ContextCompat.getDrawable(getContext(), R.drawable.img_growth_card_lv5);
                                levelDrawable = ContextCompat.getDrawable(getContext(), R.drawable.icon_growth_badge_lv5);
                                progressDrawable = ContextCompat.getDrawable(getContext(), R.drawable.growth_progress_lv5_style);
                                progressColor = R.color.color_C51F28;
                                textColor = R.color.color_C51F28;
                            } else if (entity.getLv() > 25 && entity.getLv() <= 30) {
                                backgroundDrawable = ContextCompat.getDrawable(getContext(), R.drawable.img_growth_card_lv6);
                                levelDrawable = ContextCompat.getDrawable(getContext(), R.drawable.icon_growth_badge_lv6);
                                progressDrawable = ContextCompat.getDrawable(getContext(), R.drawable.growth_progress_lv6_style);
                                progressColor = R.color.color_851AFF;
                                textColor = R.color.color_851AFF;
                            }
                        }

                        layoutCard.setBackground(backgroundDrawable);
                        // The level tag at the top takes the band's progressColor, while the name
                        // and the three value texts take textColor.
                        topLevelView.getShapeDrawableBuilder().setSolidColor(ContextCompat.getColor(getContext(), progressColor)).intoBackground();
                        userNameText.setTextColor(ContextCompat.getColor(getContext(), textColor));
                        currentLevelText.setTextColor(ContextCompat.getColor(getContext(), textColor));
                        // Level 12 reads as "等级Lv.12". The value pair shows the current value and
                        // then "/" plus the next threshold, such as "340" and "/500".
                        currentLevelText.setText(TextSpanUtils.concat("等级Lv." + entity.getLv()));
                        currentValueText.setTextColor(ContextCompat.getColor(getContext(), textColor));
                        currentValueText.setText(TextSpanUtils.concat("" + entity.getGrowthValue()));
                        totalValueText.setTextColor(ContextCompat.getColor(getContext(), textColor));
                        totalValueText.setText(TextSpanUtils.concat("/" + entity.getNextGrowthValue()));

                        // Glide loads the Drawables that were already resolved above straight into
                        // the views.
                        GlideApp.with(getContext()).load(levelDrawable).into(badgeIcon);
                        GlideApp.with(getContext())
                                .load(ContextCompat.getDrawable(getContext(), levelIcons[entity.getLv() - 1]))
                                .into(levelIcon);

                        // The band's progress drawable is set first so the new fill uses the band
                        // style. The maximum is the next threshold and the progress is the current
                        // value, so 340 of 500 fills the bar to 68%.
                        progressBar.setProgressDrawable(progressDrawable);
                        progressBar.setMax(entity.getNextGrowthValue());
                        progressBar.setProgress(entity.getGrowthValue());
                    }

                    // Failures are dropped silently, and the card stays as it was.
                    @Override
                    public void onFail(Exception e) {
                    }
                });
    }

    private void loadGrowthExplain() {
        EasyHttp.get(this)
                .api(ApiServer.getGrowthLvExplain)
                .request(new OnHttpListener<HttpData<UserEntity>>() {

                    @Override
                    public void onSucceed(HttpData<UserEntity> data) {
                        if (null == data.getData()) {
                            return;
                        }
                        // Only a reply with data replaces the URL; a failed request leaves any
                        // earlier value in place.
                        explainUrl = data.getData().getLvExplain();
                    }

                    @Override
                    public void onFail(Exception e) {
                    }
                });
    }

    private void loadDailyTasks() {
        EasyHttp.get(this)
                .api(ApiServer.getGrowthDailyTask)
                .request(new OnHttpListener<HttpData<List<UserDailyTaskEntity>>>() {

                    @Override
                    public void onSucceed(HttpData<List<UserDailyTaskEntity>> data) {
                        // A null or empty list leaves the adapter's current rows in place instead
                        // of clearing them.
                        if (!ListUtils.isEmpty(data.getData())) {
                            taskAdapter.setData(data.getData());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                    }
                });
    }

    private void markMsgRead() {
        // Passing null as the listener sends the post with no callback, so its success or failure
        // is never seen here.
        EasyHttp.post(this)
                .api(ApiServer.setGrowthMsgRead)
                .request(null);
    }

    /**
     * The two counts are compared with equals, so a task with a null num is never treated as done
     * and always jumps.
     */
    @Override
    public void onChildClick(RecyclerView recyclerView, View itemView, int position) {
        // A task whose count is already reached needs no jump
        if (taskAdapter.getItem(position).getNum() != null && taskAdapter.getItem(position).getNum()
                .equals(taskAdapter.getItem(position).getDoNum())) return;
        // The task's four skip fields are copied onto a notification entity so that NotifyRouter,
        // which takes that entity type, decides where the task leads.
        SystemNotifyEntity entity = new SystemNotifyEntity();

        entity.setSkipType(taskAdapter.getItem(position).getSkipType());
        entity.setSkipCode(taskAdapter.getItem(position).getSkipCode());
        entity.setSkipUrl(taskAdapter.getItem(position).getSkipUrl());
        entity.setSkipParam(taskAdapter.getItem(position).getSkipParam());

        NotifyRouter.getInstance().route(entity);
    }
}
