/*
 * Shows the user's orders in four swipeable tabs: all, paid, cancelled and refunded. initView
 * creates the pager adapter, then initData builds the tab labels, adds one OrderItemFragment per
 * label id, attaches the adapter to the ViewPager and passes the labels to the tab layout. If the
 * adapter is still null when initData runs, the loop skips every label and no fragments are added.
 */
package com.garlazo.kgc.ui.activity.home.drill

import android.content.Context
import android.content.Intent
import androidx.viewpager.widget.ViewPager
import com.hjq.base.FragmentPagerAdapter
import com.garlazo.kgc.R
import com.garlazo.kgc.app.AppActivity
import com.garlazo.kgc.app.AppFragment
import com.garlazo.kgc.bean.LabelData
import com.garlazo.kgc.common.view.MyTabLayout
import app.order.list.OrderItemFragment

class MyOrderListActivity : AppActivity() {

    private var tabLayout: MyTabLayout? = null
    private var viewPager: ViewPager? = null
    private var pagerAdapter: FragmentPagerAdapter<AppFragment<*>>? = null
    private val labelList: ArrayList<LabelData> = ArrayList() //标签列表

    companion object {
        fun skipTo(context: Context) {
            context.startActivity(Intent(context, MyOrderListActivity::class.java))
        }
    }


    override fun initData() {
        // Cleared first so the labels are rebuilt rather than appended to if initData runs again.
        labelList.clear();
        // The first argument is the id handed to OrderItemFragment; tab order differs from id
        // order (0, 2, 1, 3).
        labelList.add(LabelData("0", "", "全部订单", 0, "", "-1"));
        labelList.add(LabelData("2", "", "已支付", 0, "", "-1"));
        labelList.add(LabelData("1", "", "已取消", 0, "", "-1"));
        labelList.add(LabelData("3", "", "已退款", 0, "", "-1"));
        for (labelData in labelList) { // 遍历标签列表
            (pagerAdapter
                ?: continue).addFragment(labelData.id?.let { OrderItemFragment.newInstance(it) });
        }
        viewPager?.adapter = pagerAdapter
        viewPager?.let { tabLayout?.setData(R.layout.layout_tab_layout_view_img, labelList, it) }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_order_list
    }

    override fun initView() {
        tabLayout = findViewById(R.id.tab_layout)
        viewPager = findViewById(R.id.viewpager)
        pagerAdapter = FragmentPagerAdapter(this)
    }
}
