/*
 * Shows the user's orders in two tabs, placed orders and taken orders, and opens a
 * customer-service chat from the title bar's right button. initData asks the server for the
 * service account id for type "7" and keeps it in serviceId. The right click needs that id and
 * shows a busy toast while it is missing.
 */
package com.garlazo.kgc.ui.activity.wallet;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.api.GetServiceTypeApi;
import com.garlazo.kgc.http.model.HttpData;

import com.garlazo.kgc.app.AppActivity;
import app.discover.list.OrderCenterFragment;
import app.discover.list.SparringOrderFragment;
import app.util2.ChatNavigator;
import com.hjq.base.FragmentPagerAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;

public final class OrderCenterActivity extends AppActivity{
    /**
     * Stays null until the request succeeds with non-empty data. A failed request leaves it null,
     * so the chat stays unavailable for the life of the screen.
     */
    private String serviceId;
    public static void launch(Context context) {
        context.startActivity(new Intent(context, OrderCenterActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_center;
    }

    @Override
    public void initView() {
        TabLayout tabLayout = findViewById(R.id.tl_my_order_tab);
        ViewPager viewPager = findViewById(R.id.vp_my_order_pager);
        // Tab titles come from the pager adapter, so the tabs follow the order in which fragments
        // are added: placed orders first, then taken orders.
        FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter<>(this);
        pagerAdapter.addFragment(OrderCenterFragment.newInstance(), "我的下单");
        pagerAdapter.addFragment(SparringOrderFragment.newInstance(1), "我的接单");
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void initData() {
        requestServiceId();
    }

    private void requestServiceId() {
        EasyHttp.get(this).api(new GetServiceTypeApi().setType("7")).request(new OnHttpListener<HttpData<String>>() {
            @Override
            public void onSucceed(HttpData<String> httpData) {
                if (!TextUtils.isEmpty(httpData.getData())){
                   serviceId = httpData.getData();
                }
            }

            @Override
            public void onFail(Exception e) {
            }
        });
    }

    @Override
    public void onRightClick(View view) {
        if (TextUtils.isEmpty(serviceId)){
            toast("客服正忙，请稍后重试");
            return;
        }
        // Opens the chat with the fetched service id and the fixed title shown to the user.
        ChatNavigator.getInstance().startServiceChat(1, serviceId, "客服", true, false);
    }
}
