/*
 * A notification centre: a tab strip kept in step with a ViewPager, plus a customer-service
 * button. initView sets up a single tab labelled 通知 and one NotifyCenterFragment page. Page
 * changes move the selected tab, and a tab click moves the pager. initData fetches a service type
 * in the background. onClick needs that type before it opens a service chat, so a tap made before
 * the request succeeds only shows a busy toast.
 */
package com.garlazo.kgc.ui.activity.notify;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.widget.layout.NestedViewPager;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.api.GetServiceTypeApi;
import com.garlazo.kgc.http.model.HttpData;

import com.garlazo.kgc.app.AppActivity;
import app.home.adapter2.TabAdapter;
import app.discover.list.NotifyCenterFragment;
import app.util2.ChatNavigator;
import com.hjq.base.FragmentPagerAdapter;

public class NotifyCenterActivity extends AppActivity implements
        TabAdapter.SparringCardListener,
        ViewPager.OnPageChangeListener{

    private RecyclerView tabList;
    private NestedViewPager viewPager;
    private TabAdapter tabAdapter;
    private ImageView serviceButton;
    private ImageView clearButton;
    /**
     * Stays null until loadServiceType succeeds with a non-empty value. onClick checks it before
     * opening a chat.
     */
    private String serviceType;
    @Override
    public int getLayoutId() {
        return R.layout.activity_notify_center;
    }

    private void loadServiceType(){
        // The fixed type value "4" is sent as the request parameter.
        String id = "4";
        GetServiceTypeApi getServiceTypeApi = new GetServiceTypeApi()
                .setType(id);
        EasyHttp.get(this)
                .api(getServiceTypeApi)
                .request(new OnHttpListener<HttpData<String>>() {
                    @Override
                    public void onSucceed(HttpData<String> result) {
                        // An empty or null payload leaves serviceType as it was.
                        if (!TextUtils.isEmpty(result.getData())) {
                            serviceType = result.getData();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                    }
                });
    }

    @Override
    public void initData() {
        loadServiceType();
    }

    @Override
    public void initView() {
        tabList = findViewById(R.id.tab_notify_center);
        viewPager = findViewById(R.id.vp_notify_center_pager);
        // Tabs and fragments are added in matching order, so tab index N refers to page N. Here
        // there is one of each.
        final FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter<>(this);
        viewPager.addOnPageChangeListener(this);
        tabAdapter = new TabAdapter(getContext(),1,false);
        tabList.setAdapter(tabAdapter);
        tabAdapter.addItem("通知");
        pagerAdapter.addFragment(NotifyCenterFragment.newInstance());
        viewPager.setAdapter(pagerAdapter);
        tabAdapter.setListener(this);
        serviceButton = findViewById(R.id.btn_notify_service);
        clearButton = findViewById(R.id.btn_notify_clear);
        setOnClickListener(clearButton,serviceButton);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Returns early if tabAdapter has not been created yet.
        if (tabAdapter==null)return;
        tabList.scrollToPosition(position);
        tabAdapter.setSelectedPosition(position);
    }

    @Override
    public boolean onTabClick(RecyclerView recyclerView, int position) {
        // Moving the pager fires onPageSelected, which then updates the selected tab. Returning
        // true reports the click as handled.
        viewPager.setCurrentItem(position);
        return true;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onClick(View view) {
        if (view == serviceButton){
            // With no service type loaded, the user gets a busy message (客服正忙) instead of a chat.
            if (TextUtils.isEmpty(serviceType)){
                toast("客服正忙，请稍后重试");
                return;
            }
            ChatNavigator.getInstance().startServiceChat(1,serviceType,"客服",true,false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Detaches the adapter and both listeners so the pager and tab adapter stop calling back
        // into this destroyed activity.
        viewPager.setAdapter(null);
        viewPager.removeOnPageChangeListener(this);
        tabAdapter.setListener(null);
        super.onDestroy();
    }


}
