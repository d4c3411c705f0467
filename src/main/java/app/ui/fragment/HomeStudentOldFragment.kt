/*
 * Shows a two-column staggered feed of short-video items for one label, paged from
 * HomeShortVideoAPI, with a banner header and pulsing add-button images. initView must run before
 * initData: it reads label and type from the arguments, wires the layouts and adapter, and starts
 * the pulse, and initData then fetches page 1. getListData sends label, type, limit and page, puts
 * any banners into a header that is created once, and hands the items to showList, which either
 * replaces dataList or appends to it and advances page. Pull-to-refresh resets page to 1,
 * load-more asks for the current page, and EventBus messages can change type, refresh the list or
 * scroll it back to the top.
 */
package app.ui.fragment

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.hjq.widget.layout.WrapRecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.garlazo.kgc.R
import com.garlazo.kgc.bean.CivLifeBroad
import com.garlazo.kgc.bean.HomeShortVideoData
import com.garlazo.kgc.common.view.BannerLayoutView
import com.garlazo.kgc.http.api.HomeShortVideoAPI
import com.garlazo.kgc.http.model.HttpData
import com.garlazo.kgc.http.response.eventbus.CommonEvent
import com.garlazo.kgc.ui.activity.MainActivity
import com.garlazo.kgc.widget.StatusLayout
import com.garlazo.kgc.action.StatusAction
import app.ui.base.TitleBarFragment
import app.util.CommonUtil
import app.util.EventTracker
import app.net.callback.TextListener
import app.common.util.AnimationUtil
import com.garlazo.kgc.common.view.CommonSkip
import app.home.adapter.StudentVideoAdapter
import app.util2.ListUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeStudentOldFragment : TitleBarFragment<MainActivity?>(), OnRefreshLoadMoreListener,
    StatusAction {
    private var refreshLayout: SmartRefreshLayout? = null
    private var statusLayout: StatusLayout? = null
    private var layoutManager: StaggeredGridLayoutManager? = null
    private var headerView: BannerLayoutView? = null
    private var recyclerView: WrapRecyclerView? = null
    private var mContext: Context? = null
    private var label: String? = null
    /**
     * Lazy, so the mContext!! here runs on first use, which is setAdapter in initView after
     * mContext is assigned. Any earlier use throws; dataList is already initialized by then
     * despite being declared below.
     */
    private val mAdapter: StudentVideoAdapter by lazy { StudentVideoAdapter(mContext!!, R.layout.layout_item_home_short_video, dataList) }
    /**
     * Next page to request. It starts at 1, goes up by one after each non-empty batch in showList,
     * and refreshData sets it back to 1. After the first page loads it is 2, so load-more asks for
     * page 2.
     */
    private var page = 1
    private val dataList = mutableListOf<CivLifeBroad>()
    /**
     * Page size sent to the API and compared with the batch size in
     * CommonUtil.updateLoadMoreState.
     */
    private val limit = 10
    /**
     * Taken from the arguments in initView and replaced by a matching CommonEvent before its
     * refresh.
     */
    private var type = 1
    /**
     * page is passed in rather than read from the field. isLoadMore picks between the append and
     * replace paths in showList, and it keeps banners from changing during load-more.
     */
    private fun getListData(page: Int, isLoadMore: Boolean) {
        EasyHttp.get(this)
            .api(
                HomeShortVideoAPI()
                    .setLabelId(label)
                    .setType(type)
                    .setLimit(limit)
                    .setPage(page)
            )
            .request(object : OnHttpListener<HttpData<HomeShortVideoData>?> {

                override fun onSucceed(data: HttpData<HomeShortVideoData>?) {
                    val model = data?.getData()
                    // A null body or payload only stops both spinners; the list, page and header
                    // stay as they were.
                    if (data == null || model == null) {
                        refreshLayout!!.finishRefresh()
                        refreshLayout!!.finishLoadMore()
                    } else {
                        if (!ListUtils.isEmpty(model.bannerList) && !model.bannerList
                                .isEmpty() && !isLoadMore
                        ) {
                            if (headerView != null) {
                                headerView?.setBannerData(model.bannerList, 2)
                            } else {
                                // The header is built and added to the adapter only once. Later
                                // refreshes just reset its banner data, so addHeaderView is never
                                // called twice. A non-null headerView also shifts the insert
                                // positions in showList by one.
                                headerView = BannerLayoutView(mContext)
                                headerView?.setBannerData(model.bannerList, 2)
                                mAdapter.addHeaderView(headerView)
                            }
                        }
                        showList(model.list, isLoadMore)
                    }
                }

                // A failure only ends the spinners and clears the no-more-data flag, so the user
                // can retry load-more for the same page.
                override fun onFail(e: Exception) {
                    refreshLayout!!.finishRefresh()
                    refreshLayout!!.finishLoadMore()
                    refreshLayout!!.setNoMoreData(false)
                }
            })
    }


    @SuppressLint("NotifyDataSetChanged")
    private fun showList(dataModel: List<CivLifeBroad>?, isLoadMore: Boolean) {
        if (isLoadMore) {
            refreshLayout!!.finishLoadMore()
            // An empty batch returns after stopping the load-more spinner without touching page,
            // so the next load-more asks for the same page again.
            if (ListUtils.isEmpty(dataModel)) return
            page++
            val lastId = dataList.size
            if (dataModel != null) {
                dataList.addAll(dataModel)
            }
            // The inserted range starts at the old size; e.g. 20 items plus a batch of 10 notifies
            // positions 20..29. The banner header, when present, shifts the range by one.
            mAdapter.notifyItemRangeInserted(lastId + (if (headerView != null) 1 else 0), dataList.size - lastId)
            if (dataModel != null) {
                // Here the batch size is compared with limit, not the total list size.
                CommonUtil.updateLoadMoreState(refreshLayout, dataModel.size, limit)
            }
        } else {
            refreshLayout!!.finishRefresh()
            // An empty first page clears the list and shows the empty status; page stays at 1.
            if (!ListUtils.isEmpty(dataModel)) {
                // refreshData set page to 1 before this request, so a successful first page leaves
                // page at 2 for the next load-more.
                page++
                dataList.clear()
                if (dataModel != null) {
                    dataList.addAll(dataModel)
                }
                // The whole list is replaced, so a full rebind is used instead of range
                // notifications.
                mAdapter.notifyDataSetChanged()
                statusLayout!!.hide()
                // dataList holds only this batch at this point, so its size equals the batch size.
                CommonUtil.updateLoadMoreState(refreshLayout, dataList.size, limit)
            } else {
                dataList.clear()
                mAdapter.notifyDataSetChanged()
                statusLayout!!.show()
                statusLayout!!.setIcon(R.drawable.icon_empty_data)
                statusLayout!!.setHint(getString(R.string.status_layout_no_data))
            }
        }
    }

    private fun startAnim1() {     //ScaleAnimation风格
        // AnimationSet(true) gives both children the set's interpolator. setDuration on the set
        // below also gives the alpha child its 800 ms, since it has no duration of its own.
        val animationSet = AnimationSet(true)
        val scaleAnimation = ScaleAnimation(
            1f, 1.2f, 1f, 1.2f,
            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
        )
        val alphaAnimation = AlphaAnimation(1f, 0.5f)
        //透明度渐变动画  Alpha：1->0.5
        scaleAnimation.duration = 800L
        // Repeating forever, the pulse runs until the view clears its animation.
        scaleAnimation.repeatCount = Animation.INFINITE
        alphaAnimation.repeatCount = Animation.INFINITE
        animationSet.setDuration(800L)
        animationSet.addAnimation(scaleAnimation)
        animationSet.addAnimation(alphaAnimation)
        val imageView = requireView().findViewById<ImageView>(R.id.img_short_add_1)
        imageView.startAnimation(animationSet)
    }

    /**
     * Same pulse as startAnim1 on a second image, with scale going from 1.2 to 1.4 and alpha from
     * 0.5 to 0.1, so it picks up where the first image's range ends.
     */
    private fun startAnim2() {     //ScaleAnimation风格
        val animationSet = AnimationSet(true)
        val scaleAnimation = ScaleAnimation(
            1.2f, 1.4f, 1.2f, 1.4f,
            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
        )
        val alphaAnimation = AlphaAnimation(0.5f, 0.1f)
        //透明度渐变动画  Alpha：0.5->0.1
        scaleAnimation.duration = 800L
        scaleAnimation.repeatCount = Animation.INFINITE
        alphaAnimation.repeatCount = Animation.INFINITE
        animationSet.setDuration(800L)
        animationSet.addAnimation(scaleAnimation)
        animationSet.addAnimation(alphaAnimation)
        val imageView = requireView().findViewById<ImageView>(R.id.img_short_add_2)
        imageView.startAnimation(animationSet)
    }

    @SuppressLint("Recycle")
    private fun startAnim3() {
        // Swaps the add button for ll_view while the wobble runs; the "end" callback swaps them
        // back.
        requireView().findViewById<View>(R.id.fl_add).visibility = View.GONE
        requireView().findViewById<View>(R.id.ll_view).visibility = View.VISIBLE
        val imageView = requireView().findViewById<ImageView>(R.id.img_short_add_3)
        val animationTransX = ObjectAnimator.ofFloat(imageView, "translationX", 0.0f, -5f)
        val animationRotate = ObjectAnimator.ofFloat(imageView, "rotation", 0.0f, -360.0f)
        animationTransX.duration = 1000
        animationRotate.duration = 1000
        // REVERSE with INFINITE moves the image from 0 to -5 px and back, and turns it from 0 to
        // -360 degrees and back, each leg lasting 1000 ms.
        animationTransX.repeatMode = ValueAnimator.REVERSE
        animationRotate.repeatMode = ValueAnimator.REVERSE
        animationTransX.repeatCount = ValueAnimator.INFINITE
        animationRotate.repeatCount = ValueAnimator.INFINITE
        AnimationUtil.animateView(
            requireView().findViewById<View>(R.id.ll_view),
            360,
            object : TextListener {
                override fun onSuccess(result: String) {
                    // When the animation reports "end", switch back to the add button and its pulse animations
                    if (result == "end") {
                        // Both animators repeat forever, so they must be cancelled here or they
                        // keep running on the hidden view.
                        animationTransX.cancel()
                        animationRotate.cancel()
                        requireView().findViewById<View>(R.id.ll_view).visibility = View.GONE
                        requireView().findViewById<View>(R.id.fl_add).visibility = View.VISIBLE
                        startAnim1()
                        startAnim2()
                    }
                }
            })
        animationTransX.start()
        animationRotate.start()
    }



    override fun initView() {
        // Paired with the unregister in onDestroy so onEventMain stops receiving messages once the
        // fragment is gone.
        EventBus.getDefault().register(this)
        label = getArguments()?.getString("label")
        // The !! throws only if there are no arguments at all. newInstance always stores both
        // keys, and getInt gives 0 for a missing key.
        type = getArguments()?.getInt("type")!!
        mContext = getContext()
        statusLayout = findViewById(R.id.hl_status_layout)
        refreshLayout = findViewById(R.id.rl_refresh_layout)
        recyclerView = findViewById(R.id.rl_base_list)
        // Two vertical columns; onEventMain reads one first-visible position per column.
        layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        recyclerView?.setLayoutManager(layoutManager)
        recyclerView?.setAdapter(mAdapter)
        mAdapter.setHomeLabel(2)
        // With no item animator, the range inserts and full rebinds in showList apply without the
        // default item animations.
        recyclerView?.setItemAnimator(null)
        refreshLayout?.setOnRefreshLoadMoreListener(this)
        // The click is routed to onClick, which matches the view by identity.
        setOnClickListener(requireView().findViewById<View>(R.id.fl_add))
        startAnim1()
        startAnim2()
    }

    override fun initData() {
        // The first load uses the replace path; page is still 1 here.
        getListData(page, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home_student_old
    }

    fun refreshData() {
        // Resetting page before the request means the replace path in showList receives the first
        // page and sets page to 2.
        page = 1
        getListData(page, false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMain(event: CommonEvent?) {
        if (event != null && event.message != null) {
            val data = event.message
            if (data!!.key == label) {
                type = data.type
                refreshLayout?.autoRefresh()
                recyclerView?.scrollToPosition(0)
            } else {
                if (data.key == "click_re") {
                    if (isResumed()) {
                        // Refresh when the list is already at the top, otherwise scroll back to the top
                        if (layoutManager != null) {
                            // The array gets one slot per span. Only the first column is checked:
                            // for example, positions [0, 1] count as at the top and trigger a
                            // refresh, while [6, 7] lead to a smooth scroll to 0.
                            var firstArray: IntArray? = null
                            layoutManager?.let { firstArray = IntArray(it.getSpanCount()) }
                            layoutManager?.findFirstCompletelyVisibleItemPositions(firstArray)
                            if ((firstArray?.size ?: 0) > 0 && (firstArray?.get(0) ?: -1) == 0) {
                                refreshLayout?.autoRefresh()
                            } else {
                                recyclerView?.smoothScrollToPosition(0)
                            }
                        } else {
                            recyclerView?.smoothScrollToPosition(0)
                        }
                    }
                }
            }
        }
    }



    override fun onFragmentResume(first: Boolean) {

    }


    override fun getStatusLayout(): StatusLayout {
        // Throws if called before initView sets statusLayout.
        return statusLayout!!
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // page already points past the last loaded batch, so no increment is needed here.
        getListData(page, true)
    }



    override fun onRefresh(refreshLayout: RefreshLayout) {
        // The same path as an explicit refreshData call: page goes back to 1 and the list is
        // replaced.
        refreshData()
    }

    override fun onClick(view: View) {
        if (view === requireView().findViewById<View>(R.id.fl_add)) {
            EventTracker.track("create_btn_click")
            // mContext was taken from getContext() in initView, so this check skips navigation
            // when no context was available then. The cast still uses the current getContext().
            if (mContext != null) {
                CommonSkip.skipToReleaseContent(getContext() as Activity, 1)
            }
        }
    }

    companion object {
        /**
         * 新建Fragment的实例
         */
        @JvmStatic
        fun newInstance(labelId: String, type: Int = 1): HomeStudentOldFragment {
            val fragment = HomeStudentOldFragment()
            val bundle = Bundle()
            bundle.putString("label", labelId)
            bundle.putInt("type", type)
            fragment.setArguments(bundle)
            return fragment
        }
    }
}
