/*
 * Shows one training camp's header and a paged list of its items, fetched by the camp id that
 * Navigator.start puts in the launching Intent. initData requests the first page, and onLoadMore
 * requests later pages through the shared page counter. Each response goes from loadDrillDetail to
 * updateList, which appends to or replaces drillItems, ends the refresh layout's animations and
 * toggles the empty-status view. Tapping the header opens the camp's info screen, and the title
 * bar's right icon builds a web share of the camp.
 */
package com.garlazo.kgc.ui.activity.home.drill

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.hjq.widget.layout.WrapRecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.garlazo.kgc.R
import com.garlazo.kgc.bean.DrillItemData
import com.garlazo.kgc.bean.DrillMeData
import com.garlazo.kgc.common.view.TitleBar
import com.garlazo.kgc.widget.StatusLayout
import com.garlazo.kgc.action.StatusAction
import com.garlazo.kgc.app.AppActivity
import app.util.CommonUtil
import com.garlazo.kgc.common.view.CommonSkip
import app.skip.ShareDialogs
import com.garlazo.kgc.common.skip.image.ImageLoader
import app.net.callback.AnchorApi
import app.net.callback.ResultCallback
import com.garlazo.kgc.manager.UserManager
import app.home.adapter.DrillPersonItemAdapter
import app.util2.ListUtils
import app.util2.TextSpanUtils
import com.hjq.umeng.Platform
import com.hjq.umeng.UmengShare

class MyDrillList1Activity : AppActivity(), OnRefreshLoadMoreListener, StatusAction {
    private var refreshLayout: SmartRefreshLayout? = null
    private var statusLayout: StatusLayout? = null
    private var drillData: DrillMeData? = null
    /**
     * Starts at 1 and is raised after every non-empty page: initData sends 1, a 10-item reply
     * moves it to 2, and the next onLoadMore asks for page 2.
     */
    private var page = 1
    private val drillItems = mutableListOf<DrillItemData>()
    /**
     * The adapter is built over drillItems itself, so updateList changes that list in place and
     * then notifies the adapter instead of handing it a new list.
     */
    private val adapter by lazy { DrillPersonItemAdapter(this, R.layout.layout_item_drill_person_item, drillItems) }
    private val pageSize = 10
    /**
     * Filled from the "id" and "describe" extras in initView, and may be null if the Intent lacks
     * them.
     */
    private var drillId: String? = ""
    private var drillDescription: String? = ""
    override fun getLayoutId(): Int = R.layout.activity_drill_list_1

    //加载训练营详情
    private fun loadDrillDetail(pageIndex: Int, isLoadMore: Boolean) {
        // Every outcome, success, null result or failure, must call finishRefresh/finishLoadMore,
        // or the layout's spinner keeps running.
        AnchorApi.getDrillDetail(drillId, pageSize, pageIndex, object : ResultCallback<DrillMeData?>() {
            @SuppressLint("SetTextI18n")
            override fun onSuccess(result: DrillMeData?) {
                // Stored even when null, because shareDrill reads the title and cover from here.
                drillData = result
                if (result != null) {
                    ImageLoader.load(this@MyDrillList1Activity, result.cover, findViewById<ImageView>(R.id.img_bg), 1, 100)
                    ImageLoader.loadCover(this@MyDrillList1Activity, result.cover, findViewById<ImageFilterView>(R.id.img_cover), 0)
                    findViewById<TextView>(R.id.tv_name).setText(result.title)
                    // The description comes from the Intent extra, not from the server result.
                    findViewById<TextView>(R.id.tv_describe).setText(drillDescription)
                    findViewById<TextView>(R.id.tv_count_describe).setText(result.countDescribe)
                    findViewById<TextView>(R.id.tv_count).setText("${result.joinCount}人已报名")
                    updateList(result.itemList, isLoadMore)
                } else {
                    // A null result only stops the animations, and the list and status view stay
                    // as they were.
                    refreshLayout!!.finishRefresh()
                    refreshLayout!!.finishLoadMore()
                }
            }

            override fun onFailure(code: Int, msg: String?) {
                refreshLayout!!.finishRefresh()
                refreshLayout!!.finishLoadMore()
                // Clears any no-more-data flag, so the user can pull up again to retry after a
                // failed page.
                refreshLayout!!.setNoMoreData(false)
            }
        })
    }

    /**
     * 更新列表
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun updateList(items: List<DrillItemData>?, isLoadMore: Boolean) {
        if (isLoadMore) {
            refreshLayout!!.finishLoadMore()
            if (!ListUtils.isEmpty(items)) {
                // page is counted up on every non-empty load, only onRefresh resets it to 1, and it
                // is sent as the page of the camp's items to fetch.
                page++
                val start = drillItems.size
                items?.let { drillItems.addAll(it) }
                // Only the new rows are announced: with 10 rows shown and 7 arriving, start is 10
                // and the count is 7.
                adapter?.notifyItemRangeInserted(start, drillItems.size - start)
                items?.let {
                    // This passes the size of the page just received, not the total, to be weighed
                    // against pageSize.
                    CommonUtil.updateLoadMoreState(refreshLayout, it.size, pageSize)
                }
            }
        } else {
            // The first load and refresh path replaces the whole list rather than appending.
            refreshLayout?.finishRefresh()
            if (!ListUtils.isEmpty(items)) {
                page ++
                drillItems.clear()
                items?.let { drillItems.addAll(it) }
                adapter?.notifyDataSetChanged()
                statusLayout?.hide()
                // After the clear, drillItems.size equals the size of the page just received.
                CommonUtil.updateLoadMoreState(refreshLayout, drillItems.size, pageSize)
            } else {
                // An empty first page shows the no-data icon and hint over the list.
                statusLayout!!.show()
                statusLayout!!.setIcon(R.mipmap.label_no_data_home_search)
                statusLayout!!.setHint(getString(R.string.status_layout_no_data1))
            }
        }
    }

    /**
     * 分享
     */
    private fun shareDrill() {
        // The share link carries the camp id and the current user's id as query parameters.
        val url: String = TextSpanUtils.concat(
            "https://api.example/",
            "newShare/shareCampDetail?campId=${drillId}&userId=${UserManager.getUserId()}"
        )
        val web = UMWeb(url)
        web.title = drillData?.title
        web.description = drillDescription
        // TextUtils.isEmpty treats null as empty, so a missing drillData also falls back to the
        // launcher icon.
        if (TextUtils.isEmpty(drillData?.cover)) {
            web.setThumb(UMImage(this, R.mipmap.launcher_ic))
        } else {
            web.setThumb(UMImage(this, TextSpanUtils.getFirstItem(drillData?.cover)))
        }
        ShareDialogs.ShareDialog(this, drillId, "111")
            .setWebMedia(web)
            .setShareListener(object: UmengShare.OnShareListener{
                override fun onError(shareMedia: Platform, throwable: Throwable) {
                    toast(throwable.message)
                }

                override fun onCancel(shareMedia: Platform) {
                    toast("分享取消")
                }

                override fun onSucceed(shareMedia: Platform) {
                    toast("分享成功")

                }

            })
            .show()
    }

    @SuppressLint("SuspiciousIndentation")
    override fun initView() {
        // Must run before initData, since loadDrillDetail and shareDrill both read drillId.
        drillId = intent.getStringExtra("id")
        drillDescription = intent.getStringExtra("describe")
        val titleBar = findViewById<TitleBar>(R.id.title_bar)
        titleBar.setBackColor(R.color.white)
        titleBar.setRightIcon(R.mipmap.icon_drill_share)
        titleBar.setOnRightClick {
            shareDrill()
        }
        statusLayout = findViewById(R.id.hl_status_layout)
        refreshLayout = findViewById<SmartRefreshLayout>(R.id.rl_refresh_layout)
        val rlView: WrapRecyclerView = findViewById(R.id.rl_base_list)
        rlView.layoutManager = LinearLayoutManager(this)
        rlView.adapter = adapter
        // With no item animator, inserted or rebound rows appear without animation.
        rlView.itemAnimator = null
        refreshLayout?.setOnRefreshLoadMoreListener(this)
        // Pull-to-refresh is switched off here, so the layout only fires onLoadMore for new pages.
        refreshLayout?.setEnableRefresh(false)
        // Registers the header so taps on it reach onClick.
        setOnClickListener(findViewById<ConstraintLayout>(R.id.cl_head))

    }

    override fun initData() {
        // page is still 1 here, so the first request fetches page 1 and takes the replacing branch
        // of updateList.
        loadDrillDetail(page, false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Resets the counter so the replacing branch gets page 1 again, and updateList then raises
        // it to 2.
        page = 1
        loadDrillDetail(page, false)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        loadDrillDetail(page, true)
    }

    override fun getStatusLayout(): StatusLayout {
        // This throws if it is called before initView has assigned statusLayout.
        return statusLayout!!
    }

    override fun isStatusBarDarkFont(): Boolean = false

    override fun onClick(view: View) {
        if (view == findViewById<ConstraintLayout>(R.id.cl_head)) {
            // No screen is opened when the Intent carried no id.
            drillId?.let { CommonSkip.skipToDrillInfo(this, it) }
        }
    }

    companion object Navigator {
        /**
         * Writes the two extras under the same keys that initView reads back.
         */
        fun start(activity: Activity, id: String, drillDescription: String?) {
            val intent = Intent(activity, MyDrillList1Activity::class.java)
            intent.putExtra("id", id)
            intent.putExtra("describe", drillDescription)
            activity.startActivity(intent)
        }
    }
}
