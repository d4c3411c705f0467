/*
 * Shows a shop's page as two tabs over a ViewPager: a course list and a rich-text shop
 * description. It also has buttons to chat with the shop owner and to share the shop. start passes
 * the shop id and optional text through the intent. initView creates the tab strip and an empty
 * fragment adapter, and initData fetches the shop detail. Only a reply that carries data fills the
 * adapter, attaches it to the pager and stores the shop in course, which the chat and share
 * actions need before they do anything. Tab clicks and page changes keep the tab strip and the
 * pager on the same index.
 */
package com.garlazo.kgc.ui.activity.college;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.hjq.base.FragmentPagerAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.umeng.Platform;
import com.hjq.umeng.UmengShare;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.garlazo.kgc.R;
import com.garlazo.kgc.app.AppActivity;
import app.ui.base.BaseListFragment;
import com.garlazo.kgc.http.api.course.GetShopDetailApi;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.course.VideoCourseEntity;
import com.garlazo.kgc.other.im.modules.chat.base.ChatInfo;
import com.garlazo.kgc.ui.activity.chat.ChatActivity;
import app.home.adapter2.TabAdapter;
import app.ui.dialog.ShareDialogs;
import app.client.core.ui.fragment.RichTextFragment;
import app.ui.college.VideoCourseListFragment;
import app.util2.TextSpanUtils;

/**
 * 店铺主页
 */
public class ShopIndexActivity extends AppActivity
        implements TabAdapter.SparringCardListener,
        ViewPager.OnPageChangeListener {
    private RecyclerView tabRecyclerView;
    private ViewPager viewPager;
    private ImageView serviceButton;
    private TabAdapter tabAdapter;
    /**
     * Shop detail from the successful load; it stays null until then, and the chat and share
     * handlers return early while it is null.
     */
    private VideoCourseEntity course;
    /** Fragment 适配器 */
    private FragmentPagerAdapter<BaseListFragment<?>> fragmentAdapter;

    /**
     * Puts the shop id under "id" and optional description text under "other" as extras. An empty
     * "other" makes the description tab fall back to the shop's presentation text.
     */
    public static void start(Context context, String id, String other) {
        Intent intent = new Intent(context, ShopIndexActivity.class);
        intent.putExtra("id",id);
        intent.putExtra("other",other);
        context.startActivity(intent);
    }

    private void loadShopDetail(){
        EasyHttp.get(this)
                .api(new GetShopDetailApi().setShopId(getString("id")))
                .request(new OnHttpListener<HttpData<VideoCourseEntity>>() {
                    @Override
                    public void onSucceed(HttpData<VideoCourseEntity> result) {
                        if (result.getData() != null) {
                            course = result.getData();
                            // Fragments are added in the same order as the tabs in initView, so
                            // tab 0 is the course list and tab 1 is the description.
                            fragmentAdapter.addFragment(VideoCourseListFragment.newInstance("",getString("id"),false));
                            fragmentAdapter.addFragment(RichTextFragment.newInstance(TextUtils.isEmpty(getString("other"))? result.getData().getPresentation():getString("other"),ShopIndexActivity.class.getSimpleName()));
                            // The pager gets its adapter only here. After a failure it stays empty
                            // with the error message toasted, and after a null payload it stays
                            // empty with no message.
                            viewPager.setAdapter(fragmentAdapter);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        toast(e.getMessage());
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_shop_index;
    }

    @Override
    public void initView() {
        tabRecyclerView = findViewById(R.id.rv_shop_tab);
        viewPager = findViewById(R.id.vp_shop_pager);
        serviceButton = findViewById(R.id.iv_shop_service);
        fragmentAdapter = new FragmentPagerAdapter<>(this);
        viewPager.addOnPageChangeListener(this);
        tabAdapter = new TabAdapter(this, 1, false);
        tabRecyclerView.setAdapter(tabAdapter);
        tabAdapter.addTab("课程列表");
        tabAdapter.addTab("店铺主页");
        tabAdapter.setListener(this);
        setOnClickListener(serviceButton);
    }

    @Override
    public void initData() {
        loadShopDetail();
    }

    /**
     * Switches the pager to the tapped tab's index; the resulting page change reaches
     * onPageSelected, which highlights the matching tab.
     */
    @Override
    public boolean onTabClick(RecyclerView recyclerView, int position) {
        viewPager.setCurrentItem(position);
        return true;
    }

    @Override
    public void onClick(View view) {
        if (view == serviceButton) {
            if (course == null) return;
            ChatInfo chatInfo = new ChatInfo();
            chatInfo.setType(1);
            // The chat target is the loaded shop's user id and shop name.
            chatInfo.setId(course.getUserId());
            chatInfo.setChatName(course.getShopName());
            Intent in = new Intent(getContext(), ChatActivity.class);
            in.putExtra("chat_info", chatInfo);
            startActivity(in);
        }
    }

    @Override
    public void onDestroy() {
        // The adapter and listeners are detached here, before the superclass call.
        viewPager.setAdapter(null);
        // Removing this activity as page listener and clearing the tab listener stops pager and
        // tab callbacks from reaching it once it is being destroyed.
        viewPager.removeOnPageChangeListener(this);
        tabAdapter.setListener(null);
        super.onDestroy();
    }

    /**
     * Required by ViewPager.OnPageChangeListener; scroll offsets and scroll states are not used.
     */
    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        if (tabAdapter == null) {
            return;
        }

        // Scrolls the tab strip so the tab for the new page is visible, then marks that tab as
        // selected.
        tabRecyclerView.scrollToPosition(i);
        tabAdapter.setSelectedPosition(i);

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onRightClick(View view) {
        // 店铺详情尚未加载时无法分享
        if (course == null) {
            return;
        }
        UMImage thumbImage;

        // The share link is a fixed base address joined with the shop page path and the shop's id;
        // the title and the description are both the shop name, or empty text when it has none.
        UMWeb content = new UMWeb(TextSpanUtils.concat("https://api.example/", "share/videoPackageShop?shopId=" + course.getId()));
        //标题
        content.setTitle(TextUtils.isEmpty(course.getShopName()) ? "" : course.getShopName());
        // Uses the launcher icon as the thumbnail when the shop has no cover image.
        if (TextUtils.isEmpty(course.getCover())) {
            thumbImage = new UMImage(this,R.mipmap.launcher_ic);
        } else {
            thumbImage = new UMImage(this,course.getCover());
        }
        content.setThumb(thumbImage);
        //描述
        content.setDescription(TextUtils.isEmpty(course.getShopName()) ? "" : course.getShopName());

        // Shows the share dialog for the web link, then toasts a success message, the error
        // message or a cancellation message.
        new ShareDialogs.ShareDialog(this, "", "", false)
                .withWeb(content)
                .setCallback(new UmengShare.OnShareListener() {
                    @Override
                    public void onSucceed(Platform platform) {
                        toast("分享成功");
                    }

                    @Override
                    public void onError(Platform platform, Throwable throwable) {
                        toast(throwable.getMessage());
                    }

                    @Override
                    public void onCancel(Platform platform) {
                        toast("分享取消");
                    }
                })
                .show();
    }
}
