/*
 * Shows medal data in two three-column grids under a collapsing toolbar. The data comes from one
 * EasyHttp GET request. On success, each non-empty server list replaces the contents of its own
 * backing list and gets one extra placeholder item at the end; then one dialog is shown for each
 * entry in dialogList. mAdapter1 and mAdapter2 are lazily created over mList1 and mList2, so the
 * callback only has to change those lists and call notify. The activity also listens for scrim
 * changes and shows or hides the title to match.
 */
package com.garlazo.kgc.ui.activity.home

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garlazo.kgc.app.AppActivity
import app.home.adapter.XunZhangAdapter
import app.util.dialog.DialogUtils
import app.util2.ListUtils
import com.garlazo.kgc.R
import com.garlazo.kgc.bean.DialogBean
import com.garlazo.kgc.bean.XunZhang
import com.garlazo.kgc.bean.XunZhangData
import com.garlazo.kgc.http.api.ApiServer
import com.garlazo.kgc.http.model.HttpData
import com.garlazo.kgc.widget.XCollapsingToolbarLayout
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener

/**
 *    desc    : 我的勋章
 */
class MyXunZhangActivity : AppActivity(), XCollapsingToolbarLayout.OnScrimsListener {
    companion object {
        fun skipTo(activity: Activity) {
            activity.startActivity(Intent(activity, MyXunZhangActivity::class.java))
        }
    }

    /**
     * Each adapter wraps its own list with the same item layout. Each is created on first use:
     * either when initView attaches it or when the callback notifies it.
     */
    private val mAdapter1: XunZhangAdapter by lazy { XunZhangAdapter(this@MyXunZhangActivity, R.layout.layout_item_my_xun_zhang, mList1) }
    private val mAdapter2: XunZhangAdapter by lazy { XunZhangAdapter(this@MyXunZhangActivity, R.layout.layout_item_my_xun_zhang, mList2) }
    private val mList1: MutableList<XunZhangData> = ArrayList()
    private val mList2: MutableList<XunZhangData> = ArrayList()
    override fun getLayoutId(): Int = R.layout.activity_my_xun_zhang

    override fun initData() {
        getListData()
    }

    @SuppressLint("SuspiciousIndentation")
    override fun initView() {
        findViewById<AppCompatImageView>(R.id.img_back).setOnClickListener { finish() }

        // The grid has three columns. For example, five server items plus the placeholder make six
        // cells, which is two full rows.
        findViewById<RecyclerView>(R.id.rv1_list).layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.rv1_list).adapter = mAdapter1
        // With no item animator, the whole-list notify redraws the cells without change
        // animations.
        findViewById<RecyclerView>(R.id.rv1_list).itemAnimator = null

        findViewById<RecyclerView>(R.id.rv2_list).layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.rv2_list).adapter = mAdapter2
        findViewById<RecyclerView>(R.id.rv2_list).itemAnimator = null

        // The activity itself receives the toolbar's scrim callbacks.
        findViewById<XCollapsingToolbarLayout>(R.id.ctl_mine_bar).setOnScrimsListener(this)
    }

    override fun onScrimsStateChange(layout: XCollapsingToolbarLayout?, shown: Boolean) {
        // The title appears only while the scrim is shown. GONE also removes the title from the
        // layout.
        findViewById<TextView>(R.id.tv_title).visibility = if (shown) View.VISIBLE else View.GONE
    }

    private fun getListData(){
        EasyHttp.get(this).api(ApiServer.getXunZhang).request(object : OnHttpListener<HttpData<XunZhang>>{
            @SuppressLint("NotifyDataSetChanged")
            override fun onSucceed(data: HttpData<XunZhang>?) {
                // Stops before touching any list if the response or its payload is null.
                if(data==null||data?.data==null)return
                // An empty or missing firstList leaves mList1 and the grid as they were. A
                // non-empty one replaces the contents, so five entries become six cells including
                // the placeholder.
                if(!ListUtils.isEmpty(data?.data!!.firstList)){
                    mList1.clear()
                    mList1.addAll(data?.data!!.firstList)
                    // Placeholder cell: "建设中" as the second argument and empty strings in the
                    // other three.
                    mList1.add(XunZhangData("","建设中","",""))
                    mAdapter1.notifyDataSetChanged()
                }
                // Same rule as for the first grid, applied to secondList and the second grid.
                if(!ListUtils.isEmpty(data?.data!!.secondList)){
                    mList2.clear()
                    mList2.addAll(data?.data!!.secondList)
                    mList2.add(XunZhangData("","建设中","",""))
                    mAdapter2.notifyDataSetChanged()
                }
                // 逐个弹窗展示
                if(!ListUtils.isEmpty(data?.data!!.dialogList)){
                    // Inside the loop, the name data refers to the current dialog entry, not the
                    // response. Dialogs are requested one per entry, in list order.
                    for(data in data?.data!!.dialogList){
                        var dialogBean: DialogBean = DialogBean()
                        dialogBean.type = 1
                        dialogBean.title = data.name
                        dialogBean.img = data.img
                        DialogUtils.showDialog(dialogBean)
                    }
                }

            }

            override fun onFail(e: Exception) {

            }

        })
    }
}
