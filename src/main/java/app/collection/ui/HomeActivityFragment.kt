/*
 * Shows a paged, pull-to-refresh list of activities with a banner header, using two HTTP requests
 * and one shared mutable list. initView wires up the views, adapter and listeners and registers
 * for EventBus. initData then loads the banner and page 1, and the refresh and load-more callbacks
 * repeat those loads. Responses go to inputNewData, which edits activityList in place, advances
 * page and toggles the empty status view. Each resume also fetches a home dialog, and a "click_re"
 * event either scrolls the list to the top or starts a refresh.
 */
package app.collection.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.hjq.shape.view.ShapeTextView
import com.hjq.widget.layout.WrapRecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.garlazo.kgc.R
import com.garlazo.kgc.bean.ActivityData
import com.garlazo.kgc.bean.ActivityTopData
import com.garlazo.kgc.bean.DialogBean
import com.garlazo.kgc.bean.HomeDialogData
import com.garlazo.kgc.http.api.common.ActivityHomeBannerApi
import com.garlazo.kgc.http.api.competition.ActivityAllApi
import com.garlazo.kgc.http.model.HttpData
import com.garlazo.kgc.http.response.eventbus.CommonEvent
import com.garlazo.kgc.ui.activity.MainActivity
import com.garlazo.kgc.ui.activity.home.HomeActivitySearchActivity
import com.garlazo.kgc.widget.StatusLayout
import com.garlazo.kgc.action.StatusAction
import app.ui.base.TitleBarFragment
import app.home.adapter.ActivityAdapter
import app.util.CommonUtil
import app.util.EventTracker
import app.util.JudgeUtil
import app.util.dialog.DialogUtils
import app.net.callback.AnchorApi
import app.net.callback.ResultCallback
import app.net.callback.TextListener
import app.skip.BannerAdapter2
import app.skip.BannerSkip
import app.util2.ListUtils
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import app.text.support.builder.StringBuilders
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *    desc   : 活动页面
 */
class HomeActivityFragment : TitleBarFragment<MainActivity>(), OnRefreshLoadMoreListener, StatusAction {
    companion object {
        @JvmStatic
        fun newInstance(): HomeActivityFragment {
            return HomeActivityFragment()
        }
    }

    /** 刷新布局  */
    private var refreshLayout: SmartRefreshLayout? = null
    private var statusLayout: StatusLayout? = null
    private var recyclerView: WrapRecyclerView? = null
    private var layoutManager: LinearLayoutManager? = null
    private var bannerAdapter: BannerAdapter2? = null
    private var cachedContext: Context? = null
    /**
     * Created on first access in initView and given activityList itself, so inputNewData changes
     * that list and then only notifies the adapter; because the delegate is lazy, activityList,
     * declared below, is already initialised when it is read.
     */
    private val adapter: ActivityAdapter by lazy { ActivityAdapter(getContext()!!, R.layout.layout_item_activity_home, activityList) }
    /**
     * Next page to request: starts at 1, is reset to 1 by refreshData and goes up only after a
     * non-empty response, e.g. a first load of 10 items moves it to 2, so load-more asks for page
     * 2.
     */
    private var page: Int = 1
    private val activityList = mutableListOf<ActivityData>()
    /**
     * Page size sent to the list API and passed with the received count to
     * CommonUtil.updateLoadMoreState.
     */
    private val limit = 10

    /**
     * Fetches the banner for location 2. The first success builds BannerAdapter2 from
     * cachedContext and adds it as a list header, and later successes rebind that same adapter, so
     * refreshing never stacks a second header. Failures are ignored and leave any header as it
     * was.
     */
    private fun loadBannerData() {
        EasyHttp.get(this)
            .api(ActivityHomeBannerApi().setLocation(2))
            .request(object : OnHttpListener<HttpData<ActivityTopData>> {
                override fun onSucceed(data: HttpData<ActivityTopData>) {
                    if (bannerAdapter != null) {
                        bannerAdapter?.bindData(data.data)
                    } else {
                        bannerAdapter = cachedContext?.let { BannerAdapter2(it) }
                        bannerAdapter?.bindData(data.data)
                        adapter.addHeaderView(bannerAdapter)
                    }
                }

                override fun onFail(e: Exception) {
                }

            })
    }

    /**
     * Page is advanced only after a non-empty response, so a failed request leaves page unchanged
     * and the same page is requested again on the next load-more.
     */
    private fun loadActivityList(page: Int, isLoadMore: Boolean){
        EasyHttp.get(this)
            .api(ActivityAllApi()
                .setType("all")
                .setLimit(limit)
                .setPage(page))
            .request(object : OnHttpListener<HttpData<List<ActivityData>>> {
                // Ends both the refresh and the load-more indicators, since either kind of request
                // may have failed, and clears the no-more-data flag so load-more can be tried
                // again.
                override fun onFail(e: Exception) {
                    refreshLayout!!.finishRefresh()
                    refreshLayout!!.finishLoadMore()
                    refreshLayout!!.setNoMoreData(false)
                }

                // An empty result is passed to inputNewData, which leaves activityList as it was,
                // so the existing items stay on screen.
                override fun onSucceed(result: HttpData<List<ActivityData>>) {
                    inputNewData(result.data, isLoadMore)
                }
            })
    }

    /**
     * Resets page to 1 before reloading, so a successful response goes down the replace path and
     * is not appended.
     */
    fun refreshData() {
        page = 1
        loadBannerData()
        loadActivityList(page, false)
    }

    /**
     * Load-more appends the new items after the old end of activityList and notifies only that
     * range, while refresh clears and replaces the whole list; e.g. with 10 items shown, a
     * load-more of 4 records size 10, inserts range (10, 4) and moves page from 2 to 3.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun inputNewData(list: List<ActivityData>?, isLoadMore: Boolean) {
        if (isLoadMore) {
            // The empty case on load-more is left to StringBuilders.isLoadMoreEmpty, and nothing
            // else happens here when it returns true.
            if (!StringBuilders.isLoadMoreEmpty(refreshLayout, list)) {
                ++page
                val size: Int = activityList.size
                if (list != null) {
                    activityList.addAll(list)
                }
                adapter.notifyItemRangeInserted(size, activityList.size - size)
                if (list != null) {
                    CommonUtil.updateLoadMoreState(refreshLayout, list.size, limit)
                }
            }
        } else {
            // Stops the refresh spinner before branching, so it ends whether or not data came
            // back.
            refreshLayout!!.finishRefresh()
            if (!ListUtils.isEmpty(list)) {
                ++page
                activityList.clear()
                if (list != null) {
                    activityList.addAll(list)
                }
                adapter.notifyDataSetChanged()
                statusLayout!!.hide()
                CommonUtil.updateLoadMoreState(refreshLayout, activityList.size, limit)
            } else {
                statusLayout!!.show()
                StringBuilders.setEmptyIcon(statusLayout, R.drawable.icon_empty_data)
                statusLayout!!.setHint(getString(R.string.status_layout_no_data))
            }
        }
    }


    /**
     * Throws if called before initView has found the status layout.
     */
    override fun getStatusLayout(): StatusLayout {
        return statusLayout!!
    }

    protected override fun getLayoutId(): Int {
        return R.layout.fragment_activity_home
    }

    /**
     * Has to run before any request callback, because the callbacks dereference refreshLayout and
     * statusLayout with !!; the EventBus registration here is paired with the unregister in
     * onDestroy.
     */
    override fun initView() {
        EventBus
            .getDefault().register(this)
        // Kept so the banner adapter and the search launch can get a context from inside
        // callbacks.
        cachedContext = context
        statusLayout = findViewById<StatusLayout>(R.id.hl_status_layout)
        refreshLayout = findViewById<SmartRefreshLayout>(R.id.rl_refresh_layout)
        recyclerView = findViewById<WrapRecyclerView>(R.id.rl_base_list)
        layoutManager = LinearLayoutManager(getContext())
        recyclerView?.layoutManager = layoutManager
        recyclerView?.adapter = adapter
        recyclerView?.itemAnimator = null
        refreshLayout?.setOnRefreshLoadMoreListener(this)
        setOnClickListener(findViewById<ShapeTextView>(R.id.tv_search))
    }

    /**
     * Uses the current page, 1 on first creation, and the non-load-more path, so the response
     * replaces the list.
     */
    override fun initData() {
        loadBannerData()
        loadActivityList(page, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on every resume, so the dialog request is repeated each time the fragment comes back;
     * only the banner part of the response is used.
     */
    override fun onFragmentResume(first: Boolean) {
        super.onFragmentResume(first)
        AnchorApi.getHomeDialog(7, 1, object : ResultCallback<HomeDialogData?>() {

            override fun onSuccess(responseData: HomeDialogData?) {
                // The response can arrive after the fragment is detached, when requireContext
                // would throw, so it is dropped in that case.
                if (!isAdded) return
                if (responseData != null) {
                    val dialog = responseData.banner
                    if (dialog != null) {
                        val dialogBean = DialogBean()
                        // Content type 1 shows an image dialog only when a picture is set. Other
                        // types show a text dialog, with types 3, 4 and 5 mapped to dialog types
                        // 1, 2 and 3, and any other type leaving dialogBean.type at its default.
                        if (dialog.contentType == 1) {
                            if (JudgeUtil.isNotEmpty(dialog.picture)) {
                                dialogBean.picture = dialog.picture
                                val context = requireContext()
                                DialogUtils.showImageDialog(context, dialogBean, object : TextListener {
                                    override fun onSuccess(text: String) {
                                        // Only the "ok" result follows the banner's target through
                                        // BannerSkip; any other text does nothing here.
                                        if (text == "ok")
                                            BannerSkip.bannerTo(context, dialog)
                                    }

                                })
                            }
                        } else {
                            when (dialog.contentType) {
                                3 -> {
                                    dialogBean.type = 1
                                }
                                4 -> {
                                    dialogBean.type = 2
                                }
                                5 -> {
                                    dialogBean.type = 3
                                }
                                else -> {}
                            }
                            dialogBean.title = dialog.title
                            dialogBean.content = dialog.content
                            dialogBean.cancel = dialog.cancel
                            dialogBean.confirm = dialog.confirm
                            val context = requireContext()
                            DialogUtils.showDialog(context, dialogBean, object : TextListener {
                                override fun onSuccess(text: String) {
                                    if (text == "ok")
                                        BannerSkip.bannerTo(context, dialog)
                                }

                            })
                        }
                        // Called for every non-null banner right after the show step, whatever the
                        // user picks, and also for a type-1 banner that has no picture, when
                        // nothing was shown.
                        AnchorApi.markDialogShown(dialog.id)
                    }
                }

            }

            override fun onFailure(code: Int, msg: String?) {
            }

        })
    }

    override fun onClick(view: View) {
        // Matches by looking the search view up again; if cachedContext is null, the click is
        // still tracked but no activity starts.
        if (view == findViewById<ShapeTextView>(R.id.tv_search)) {
            EventTracker.track("activity_search_click")
            cachedContext?.startActivity(Intent(cachedContext, HomeActivitySearchActivity::class.java))
        }
    }
    override fun onRefresh(refreshLayout: RefreshLayout) {
        refreshData()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Requests the current page without changing it, so after a failed load-more the same page
        // is asked for again.
        loadActivityList(page, true)
    }

    /**
     * 事件发送回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMain(event: CommonEvent?) {
        // 再次点击：不在顶部时回到顶部，已在顶部时自动刷新
        if (event?.getMessage()?.getName() == "click_re") {
            // Only a resumed fragment reacts, so the event is ignored while this screen is not in
            // front.
            if (isResumed()) {
                // Null if initView has not run, and -1 when no item is fully visible; both count
                // as not at the top and lead to a scroll.
                val position = layoutManager?.findFirstCompletelyVisibleItemPosition()
                if (position == null || position != 0) {
                    recyclerView?.smoothScrollToPosition(0)
                } else {
                    refreshLayout?.autoRefresh()
                }
            }
        }
    }

}
