/*
 * Shows one course, passed in as a parcelable extra, as a tabbed pager whose pages, price line and
 * action button depend on the "from" extra naming the screen that opened it. setupTabs fills the
 * parallel titles and fragments lists; the pager adapter and the indicator adapter both read these
 * lists, and ViewPagerHelper ties the two together. For small and competition courses it also
 * fetches a customer-service id asynchronously into serviceId. onClick branches on "from" again to
 * pick the chat partner and the next screen, reading serviceId for chat and group booking.
 */
package com.garlazo.kgc.ui.activity.college;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.hjq.widget.layout.NestedViewPager;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.api.ApiServer;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.course.CourseCommonEntity;
import com.garlazo.kgc.other.im.modules.chat.base.ChatInfo;
import com.garlazo.kgc.ui.activity.chat.ChatActivity;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentPagerAdapter;

import com.garlazo.kgc.app.AppActivity;
import app.ui.base.BaseListFragment;
import app.client.core.ui.fragment.RichTextFragment;
import app.ui.college.CourseCatalogFragment;
import app.ui.college.EvaluationFragment;
import app.util2.TextSpanUtils;
import app.util2.ResourceUtils;
import com.garlazo.kgc.widget.indicator.title.ColorTitleView;
import com.hjq.http.EasyHttp;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.ViewPagerHelper;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class CourseDetailActivity extends AppActivity {
    private ImageView backButton;
    private ImageView shareButton;
    private MagicIndicator tabIndicator;
    private NestedViewPager viewPager;
    /**
     * Pages in tab order; index i here must match index i in titles, because the pager adapter
     * reads this list and the indicator reads titles.
     */
    private final List<BaseListFragment<?>> fragments = new ArrayList<>();
    private List<String> titles;
    private CourseCommonEntity courseEntity;
    private ImageView serviceButton;
    private TextView priceText;
    private TextView operateButton;
    /**
     * Set only by the requestServiceId callback; it stays null until that response arrives or if
     * the request fails.
     */
    private String serviceId;

    /**
     * Stores the entity under "object" and the caller name under "from", the two keys initView
     * reads back.
     */
    public static void start(Context context, String from, CourseCommonEntity entity){
        Intent comment = new Intent(context, CourseDetailActivity.class);
        comment.putExtra("object", entity);
        comment.putExtra("from",from);
        context.startActivity(comment);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_course_detail;
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        // setupTabs and onClick dereference the entity without a null check, so every launch must
        // supply it.
        courseEntity = intent.getParcelableExtra("object");
        String from = intent.getStringExtra("from");
        backButton = findViewById(R.id.btn_course_detail_back);
        shareButton = findViewById(R.id.btn_course_detail_share);
        tabIndicator = findViewById(R.id.tab_course_detail);
        viewPager = findViewById(R.id.vp_course_detail);
        serviceButton = findViewById(R.id.btn_course_detail_service);
        priceText = findViewById(R.id.tv_course_detail_price);
        operateButton = findViewById(R.id.btn_course_detail_operate);
        setOnClickListener(backButton,serviceButton,shareButton,operateButton);
        // Runs after all views are looked up, because it writes priceText and operateButton and
        // attaches adapters to viewPager and tabIndicator.
        setupTabs(from);
    }

    /**
     * 初始化 tab 和内容
     */
    private void setupTabs(String from){
        titles = new ArrayList<>();
        // Private-course source: a rich-text page and then the evaluation page, two tabs in all.
        if(TextUtils.equals(from, PrivateCourseActivity.class.getSimpleName())){
            titles.add("教练详情");
            fragments.add(RichTextFragment.newInstance(courseEntity.getPresentation(),CourseDetailActivity.class.getSimpleName()));

            String priceStr = TextSpanUtils.concat(courseEntity.getPrice(),"C币");
            // The span runs from 0 to length minus 2, so it leaves out the two-character suffix
            // concat appended. For a price of "120", "120C币" has length 5, and the digits 0–3 get
            // the 1.5x size and the highlight color.
            TextSpanUtils.setHighlightedText(this,priceText,priceStr,1.5f,0,priceStr.length()-2,R.color.color_FF4949,null);
            operateButton.setText("选择上课时间");
        }else if(TextUtils.equals(from, SmallCourseActivity.class.getSimpleName()) || TextUtils.equals(from, CompetitionCourseActivity.class.getSimpleName())){
            titles.add("图文详情");
            titles.add("课程目录");
            fragments.add(RichTextFragment.newInstance(courseEntity.getPresentation(),CourseDetailActivity.class.getSimpleName()));
            fragments.add(CourseCatalogFragment.newInstance(courseEntity.getId(),from));

            if(TextUtils.equals(from, SmallCourseActivity.class.getSimpleName())){
                String priceStr;
                // A non-empty preferential price wins. TextUtils.isEmpty treats null as empty, so
                // a missing preferential price falls back to the original price. onClick repeats
                // this choice for the order price.
                if(!TextUtils.isEmpty(courseEntity.getPreferentialPrice())){
                    priceStr = TextSpanUtils.concat(courseEntity.getPreferentialPrice(),"C币");
                }else{
                    priceStr = TextSpanUtils.concat(courseEntity.getOriginalPrice(),"C币");
                }
                TextSpanUtils.setHighlightedText(this,priceText,priceStr,1.5f,0,priceStr.length()-2,R.color.color_FF4949,null);
                operateButton.setText("立即报名");
            }else{
                operateButton.setText("发起拼团");
            }
            // Only these two sources fetch the service id; for any other source serviceId stays
            // null.
            requestServiceId();
        }
        // Appended for every source, so an unknown or null "from" still yields a single evaluation
        // tab, and operateButton keeps its layout text.
        titles.add("评价中心");
        fragments.add(EvaluationFragment.newInstance(courseEntity.getId(),from));

        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @NonNull
            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }

            // super is not called, so FragmentPagerAdapter never detaches a page once it has been
            // created.
            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // pages are kept instead of being destroyed
            }
        });
        tabIndicator.setBackgroundColor(ResourceUtils.getColor(R.color.transparent));
        net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator commonNavigator = new net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator(getContext());
        // Adjust mode spreads the titles across the indicator's width instead of making them
        // scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdapter(new net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView getTitleView(Context context, int index) {
                ColorTitleView titleView = new ColorTitleView(context,0.8f);
                titleView.setText(titles.get(index));
                titleView.setTextSize(18);
                titleView.setTypeface(Typeface.DEFAULT_BOLD);
                titleView.setNormalColor(ResourceUtils.getColor(R.color.color_333333));
                titleView.setSelectedColor(ResourceUtils.getColor(R.color.common_accent_color));
                // The captured index makes a tapped title jump the pager to its own page.
                titleView.setOnClickListener(view-> viewPager.setCurrentItem(index));
                return titleView;
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator getIndicator(Context context) {
                // Returning null draws no underline, so only the title color marks the selected
                // tab.
                return null;
            }

        });
        tabIndicator.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection events to the indicator, so the title colors
        // follow swipes as well as taps.
        ViewPagerHelper.bind(tabIndicator, viewPager);
    }

    /**
     * 请求客服id
     */
    private void requestServiceId(){
        // onFail is not overridden here, so a failed request leaves serviceId at its previous
        // value.
        EasyHttp.get(this)
                .api(ApiServer.getServiceId)
                .request(new com.hjq.http.listener.HttpCallback<HttpData<String>>(this){
                    @Override
                    public void onSucceed(HttpData<String> result) {
                        serviceId = result.getData();
                    }
                });
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View view) {
        if(view==backButton){
            finish();
        }else if(view == shareButton){

        }else if(view == serviceButton){//客服
            ChatInfo chatInfo = new ChatInfo();
            chatInfo.setType(1);
            // Small and competition courses use the fetched customer-service id; every other source
            // chats with the course's own teacher.
            if(!TextUtils.equals(getString("from"), SmallCourseActivity.class.getSimpleName()) && !TextUtils.equals(getString("from"), CompetitionCourseActivity.class.getSimpleName())){
                chatInfo.setId(courseEntity.getSysUserId());
                chatInfo.setChatName(courseEntity.getTeacherName());
            }else{
                // Uses whatever requestServiceId has stored so far, which is null before its
                // response.
                chatInfo.setId(serviceId);
                chatInfo.setChatName("客服");
            }
            Intent intent = new Intent(getContext(), ChatActivity.class);
            intent.putExtra("chat_info", chatInfo);
            startActivity(intent);
        }else if(view == operateButton){
            // Small course: passes the same preferential-or-original price that setupTabs
            // displayed, so the order price matches the shown price.
            if(TextUtils.equals(getString("from"), SmallCourseActivity.class.getSimpleName())){//报名
                Intent intent = new Intent(this, ConfirmTimeActivity.class);
                intent.putExtra("id",courseEntity.getId());
                String orderPrice;
                if(!TextUtils.isEmpty(courseEntity.getPreferentialPrice())){
                    orderPrice = courseEntity.getPreferentialPrice();
                }else{
                    orderPrice = courseEntity.getOriginalPrice();
                }
                intent.putExtra("order_price",orderPrice);
                startActivity(intent);
            }else if(TextUtils.equals(getString("from"), CompetitionCourseActivity.class.getSimpleName())){
                Intent intent = new Intent(this, GroupBookingActivity.class);
                intent.putExtra("id",courseEntity.getId());
                intent.putExtra("userGuid",serviceId);
                startActivity(intent);
            }else{
                Intent intent = new Intent(this, SelectTimeActivity.class);
                intent.putExtra("id",courseEntity.getId());
                intent.putExtra("name",courseEntity.getTeacherName());
                intent.putExtra("userGuid",courseEntity.getSysUserId());
                startActivity(intent);
            }
        }
    }

}
