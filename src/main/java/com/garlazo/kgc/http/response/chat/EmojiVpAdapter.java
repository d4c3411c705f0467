/*
 * Backs a ViewPager with a fixed list of prebuilt page views. Each page's view is itself the key
 * object: it is added to the container on instantiate and removed on destroy.
 */
package com.garlazo.kgc.http.response.chat;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class EmojiVpAdapter extends PagerAdapter {

    public EmojiVpAdapter(List<View> mViewList) {
        this.mViewList = mViewList;
    }

    /**
     * 界面列表
     */
    private List<View> mViewList;

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(mViewList.get(position));
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages instead of failing.
        return mViewList == null ? 0 : mViewList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(mViewList.get(position));
        return mViewList.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the very view it added.
        return view == object;
    }
}
