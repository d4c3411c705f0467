/*
 * Header view for the activity page that inflates its own layout into this ConstraintLayout. It
 * shows a banner carousel, the current month, a lunar date and a calendar description. bindData
 * supplies the banner and calendar data after construction. Each of the three tappable areas logs
 * an event with EventTracker before navigating, and the calendar tap uses the calendar kept from
 * the last bindData call.
 */
package app.skip;

import com.garlazo.kgc.common.view.CommonSkip;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.garlazo.kgc.R;
import com.garlazo.kgc.bean.ActivityCalendar;
import com.garlazo.kgc.bean.ActivityTopData;
import com.garlazo.kgc.bean.BannerData;
import com.garlazo.kgc.ui.activity.common.BrowserActivity;
import com.garlazo.kgc.ui.activity.team.MyTeamActivity;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garlazo.kgc.common.DateUtil;
import app.util.EventTracker;
import app.util.JudgeUtil;
import com.garlazo.kgc.manager.AppManager;
import app.home.adapter2.BannerImageAdapter;
import app.util2.ListUtils;

import java.util.List;

/**
 * Desc 活动头部
 */
public class BannerAdapter2 extends ConstraintLayout implements View.OnClickListener {

    private final Context context;

    private Banner bannerView;
    private TextView monthText, lunarText, describeText;
    private View teamView, medalView;
    private ConstraintLayout calendarView;

    /**
     * Calendar from the last bindData call; it is null until then, and calendar taps do nothing
     * while it is null.
     */
    private ActivityCalendar calendar;


    public BannerAdapter2(@NonNull Context context) {
        this(context, null);
    }

    public BannerAdapter2(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerAdapter2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    @SuppressLint({"MissingInflatedId", "SetTextI18n"})
    private void initViews() {
        // Inflating with this as the root attaches the layout to this view and returns this, so
        // the lookups below search its own children.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_activity_home_header, this);
        bannerView = view.findViewById(R.id.banner_layout);
        monthText = view.findViewById(R.id.tv_time);
        lunarText = view.findViewById(R.id.tv_time_1);
        describeText = view.findViewById(R.id.tv_describe);
        teamView = view.findViewById(R.id.v_zhan);
        medalView = view.findViewById(R.id.v_xun);
        calendarView = view.findViewById(R.id.c_ri);

        bannerView.setBannerGalleryEffect(0, 0, 0.8f);
        teamView.setOnClickListener(this);
        medalView.setOnClickListener(this);
        calendarView.setOnClickListener(this);
        // The month is formatted as two digits, such as "03", and the same string is passed to
        // getLunarDate.
        String dateM = DateUtil.instance.formatTime(System.currentTimeMillis(), "MM");
        monthText.setText(dateM + "月");
        lunarText.setText(DateUtil.instance.getLunarDate(dateM));
    }

    public void bindData(ActivityTopData topData) {
        if (topData != null) {
            List<BannerData> bannerData = topData.getBannerList();
            // When the banner list is null or empty, the banner keeps any adapter set earlier;
            // otherwise each call replaces it with a new adapter.
            if (!ListUtils.isEmpty(bannerData)) {
                BannerAdapter adapter = new BannerImageAdapter(bannerData, context);
                bannerView.setAdapter(adapter).setIndicator(new CircleIndicator(context));
                // The click listener goes on the new adapter, so each tap reports the clicked
                // BannerData and its position.
                adapter.setOnBannerListener((OnBannerListener<BannerData>) (data, position) -> onBannerClick(data, position));
            }
            if (topData.getCalendar() != null) {
                // The describe text changes only when the new description is non-empty, so an
                // empty one leaves the earlier text on screen.
                calendar = topData.getCalendar();
                if (JudgeUtil.instance.isNotEmpty(calendar.getDescribe()))
                    describeText.setText(calendar.getDescribe());
            }
        }
    }


    private void onBannerClick(BannerData bannerData, int position) {
        EventTracker.INSTANCE.track("activity_banner_click");
        // position is not used; where the tap leads depends only on the banner data.
        BannerSkip.instance.bannerTo(context, bannerData);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.c_ri:
                if (calendar != null && JudgeUtil.instance.isNotEmpty(calendar.getUrl())) {
                    EventTracker.INSTANCE.track("activity_calendar_click");
                    // Started from the top activity that AppManager reports, not from this view's
                    // context.
                    BrowserActivity.start(AppManager.getInstance().getTopActivity(), calendar.getUrl());
                }
                break;
            case R.id.v_xun:
                EventTracker.INSTANCE.track("activity_medal_click");
                CommonSkip.INSTANCE.skipToMyXunZhang(context,null);
                break;
            case R.id.v_zhan:
                EventTracker.INSTANCE.track("activity_team_click");
                context.startActivity(new Intent(context, MyTeamActivity.class));
                break;
        }
    }
}
