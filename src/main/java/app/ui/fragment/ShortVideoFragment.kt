/*
 * Shows a two-column staggered feed of short-video items for one label, loaded page by page from
 * HomeShortVideoAPI, with pull-to-refresh, load-more and an optional banner header. initView reads
 * the label and type from the arguments, wires the views, registers with EventBus and starts the
 * pulsing add-button animations; initData then requests the first page. Each response goes from
 * requestData to handleData, which either replaces or appends to the list passed to the adapter
 * and advances page. Events carrying this fragment's label switch the type and refresh, "click_re"
 * scrolls to the top or refreshes, and tapping the add button opens the release screen.
 */
package app.ui.fragment

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.hjq.widget.layout.WrapRecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.garlazo.kgc.R
import com.garlazo.kgc.action.StatusAction
import app.ui.base.TitleBarFragment
import com.garlazo.kgc.bean.CivLifeBroad
import com.garlazo.kgc.bean.HomeShortVideoData
import app.util.CommonUtil
import app.util.EventTracker
import com.garlazo.kgc.common.net.ModelListener2
import com.garlazo.kgc.common.view.CommonSkip
import com.garlazo.kgc.common.skip.RotateAnimHelper
import com.garlazo.kgc.common.view.BannerLayoutView
import com.garlazo.kgc.http.api.HomeShortVideoAPI
import com.garlazo.kgc.http.model.HttpData
import com.garlazo.kgc.http.response.eventbus.CommonEvent
import com.garlazo.kgc.ui.activity.HomeActivity
import app.home.adapter.StudentVideoAdapter
import app.util2.ListUtils
import com.garlazo.kgc.widget.StatusLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ShortVideoFragment : TitleBarFragment<HomeActivity>(), OnRefreshLoadMoreListener,
    StatusAction{

    private var refreshLayout: SmartRefreshLayout? = null
    private var statusLayout: StatusLayout? = null
    private var recyclerView: WrapRecyclerView? = null
    private var layoutManager: StaggeredGridLayoutManager? = null
    private var mContext : Context? = null
    private var headerView: BannerLayoutView? = null
    private var label : String? = null

    /**
     * Lazy because it needs mContext, which initView sets just before it first reads this
     * property; reading it earlier would fail on the null context.
     */
    private val adapter: StudentVideoAdapter by lazy {
        StudentVideoAdapter(
            mContext!!,
            R.layout.layout_item_home_short_video,
            list
        )
    }

    /**
     * The next page to request, not the last one loaded: it starts at 1 and rises only after a
     * non-empty response, so after a refresh with data it is 2 and the next load-more asks for
     * page 2.
     */
    private var page = 1

    private val list: MutableList<CivLifeBroad> = ArrayList()

    private val limit= 10

    /**
     * Starts at 1, is replaced by the argument in initView, and is replaced again by matching
     * events before they refresh.
     */
    private var type = 1

    //需要启动fragment调这个方法
    companion object {
        @JvmStatic
        fun newInstance(labelId: String, type: Int = 1): ShortVideoFragment {
            val fragment =
                ShortVideoFragment()
            val bundle = Bundle()
            bundle.putString("label", labelId)
            bundle.putInt("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home_short_video
    }

    override fun initView() {
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this)
        label = arguments?.getString("label")
        // Fails if the fragment has no arguments, so instances should come from newInstance; a
        // bundle without "type" yields 0.
        type = arguments!!.getInt("type")
        mContext = context
        statusLayout = findViewById(R.id.hl_status_layout)
        refreshLayout = findViewById(R.id.rl_refresh_layout)
        recyclerView = findViewById(R.id.rl_base_list)
        layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        recyclerView?.layoutManager = layoutManager
        recyclerView?.adapter = adapter
        adapter.setHomeLabel(2)
        // With no item animator, the range inserts and full refreshes in handleData redraw without
        // item animations.
        recyclerView?.itemAnimator = null
        refreshLayout?.setOnRefreshLoadMoreListener(this)
        setOnClickListener(findViewById<FrameLayout>(R.id.fl_add))
        startAnim1()
        startAnim2()
    }

    @SuppressLint("Recycle")
    private fun startAnim3() {
        findViewById<FrameLayout>(R.id.fl_add).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_view).visibility = View.VISIBLE

        // With REVERSE and INFINITE below, the image swings between 0 and -5 px, one second each
        // way.
        val animator = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.img_short_add_3), "translationX", *floatArrayOf(
            0f,
            -5F
        )
        )
        val animator2 = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.img_short_add_3), "rotation", *floatArrayOf(
            0f,
            -360F
        )
        )
        animator.duration = 1000
        animator2.duration = 1000
        animator.repeatMode = ValueAnimator.REVERSE
        animator2.repeatMode = ValueAnimator.REVERSE
        animator.repeatCount = ValueAnimator.INFINITE
        animator2.repeatCount = ValueAnimator.INFINITE
        RotateAnimHelper.rotate(findViewById<View>(R.id.ll_view), 360, object :
            ModelListener2 {
            override fun onSuccess(result: String) {
                if (result=="end"){
                    animator.cancel()
                    animator2.cancel()
                    findViewById<LinearLayout>(R.id.ll_view).visibility = View.GONE
                    findViewById<FrameLayout>(R.id.fl_add).visibility = View.VISIBLE
                    startAnim1()
                    startAnim2()
                }
            }

        })
        animator.start()
        animator2.start()
    }

    /**
     * Pulses img_short_add_1 around its centre, scaling 1 to 1.2 and fading 1 to 0.5; the set's
     * 800 ms duration applies to both children.
     */
    private fun startAnim1() {
        val set = AnimationSet(true)
        val scaleAnimation = ScaleAnimation(1f, 1.2f, 1f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        val alphaAnimation = AlphaAnimation(1f, 0.5f)
        scaleAnimation.duration = 800
        scaleAnimation.repeatCount = Animation.INFINITE
        alphaAnimation.repeatCount = Animation.INFINITE
        set.duration = 800 // 两个动画的时长
        set.addAnimation(scaleAnimation)
        set.addAnimation(alphaAnimation)
        findViewById<ImageView>(R.id.img_short_add_1).startAnimation(set)
    }

    /**
     * Continues the pulse on img_short_add_2 from where startAnim1 stops, scaling 1.2 to 1.4 and
     * fading 0.5 to 0.1, with the same timing.
     */
    private fun startAnim2() {
        val set = AnimationSet(true)
        val scaleAnimation = ScaleAnimation(1.2f, 1.4f, 1.2f, 1.4f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        val alphaAnimation = AlphaAnimation(0.5f, 0.1f)
        scaleAnimation.duration = 800
        scaleAnimation.repeatCount = Animation.INFINITE
        alphaAnimation.repeatCount = Animation.INFINITE
        set.duration = 800
        set.addAnimation(scaleAnimation)
        set.addAnimation(alphaAnimation)
        findViewById<ImageView>(R.id.img_short_add_2).startAnimation(set)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMain(event: CommonEvent?) {
        if (event != null && event.message != null) {
            val eventCommonData=event.message!!
            // The label check comes first, so an event whose name equals this label always
            // refreshes it, even if the name is "click_re".
            if(eventCommonData.name==label){
                type=eventCommonData.type
                // autoRefresh leads to onRefresh and refreshData, so the new type is requested
                // from page 1.
                refreshLayout?.autoRefresh()
                recyclerView?.scrollToPosition(0)
            }else if (eventCommonData.name=="click_re"){
                // Every registered instance receives "click_re"; only the resumed one reacts.
                if (!isResumed()) return
                val manager = layoutManager
                if (manager != null) {
                    // 已在顶部时刷新，否则先滚回顶部
                    val lastVisibleItems = IntArray(manager.spanCount)
                    manager.findFirstCompletelyVisibleItemPositions(lastVisibleItems)
                    if (lastVisibleItems.isNotEmpty()&&lastVisibleItems[0]==0){
                        refreshLayout?.autoRefresh()
                    }else{
                        recyclerView?.smoothScrollToPosition(0)
                    }
                } else {
                    recyclerView?.smoothScrollToPosition(0)
                }
            }
        }

    }

    fun refreshData() {
        page = 1
        requestData(page, false)
    }

    override fun initData() {
        requestData(page, false)
    }

    /**
     * isLoadMore decides whether banners are applied and whether handleData appends or replaces.
     */
    private fun requestData(curPage: Int, isLoadMore:Boolean) {
        EasyHttp.get(this)
            .api(
                HomeShortVideoAPI()
                    .setLabelId(label)
                    .setType(type)
                    .setLimit(limit)
                    .setPage(curPage)
            )
            .request(object :
                OnHttpListener<HttpData<HomeShortVideoData>?> {
                override fun onSucceed(result: HttpData<HomeShortVideoData>?) {
                    val shortVideoData: HomeShortVideoData? = result?.data
                    if (shortVideoData !=null) {
                        val bannerList = shortVideoData.bannerList
                        if (!ListUtils.isEmpty(bannerList)) {
                            // Banners are applied only on a refresh. The header view is created
                            // and added to the adapter once; later refreshes just reset its banner
                            // data.
                            if (bannerList.isNotEmpty() && isLoadMore.not()) {
                                if (headerView != null) {
                                    headerView!!.setBannerData(bannerList, 2)
                                } else {
                                    headerView = BannerLayoutView(
                                        mContext
                                    )
                                    headerView!!.setBannerData(bannerList, 2)
                                    // From here on, every item sits one position lower in the
                                    // adapter, which handleData allows for when notifying inserts.
                                    adapter.addHeaderView(headerView)
                                }
                            }
                        }
                        handleData(shortVideoData.list, isLoadMore)
                    } else {
                        // With no data, both indicators stop and the list and page stay as they
                        // were.
                        refreshLayout!!.finishRefresh()
                        refreshLayout!!.finishLoadMore()
                    }
                }

                override fun onFail(e: Exception) {
                    refreshLayout!!.finishRefresh()
                    refreshLayout!!.finishLoadMore()
                    // Leaves load-more enabled after a failure so the user can retry the same
                    // page.
                    refreshLayout!!.setNoMoreData(false)
                }

            })
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        refreshData()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // page already points at the next page, so it is passed unchanged.
        requestData(page,  true)
    }

    override fun onFragmentResume(first: Boolean) {

    }

    @SuppressLint("NotifyDataSetChanged")
    private fun handleData(datas: List<CivLifeBroad>?, isLoadMore: Boolean) {
        if (isLoadMore) {
            refreshLayout!!.finishLoadMore()
            //没有更多数据
            if (ListUtils.isEmpty(datas)) return
            page++
            val firstPosition = list.size
            if (datas != null) {
                list.addAll(datas)
            }
            // Example: 10 items plus a header and a batch of 10 notifies 10 inserts starting at
            // adapter position 11.
            adapter.notifyItemRangeInserted(firstPosition + (if (headerView != null) 1 else 0), list.size - firstPosition)
            if (datas != null) {
                // Receives the batch size and the limit of 10 to update the footer's load-more
                // state.
                CommonUtil.instance
                    .updateLoadMoreState(refreshLayout, datas.size, limit)
            }
        } else {
            refreshLayout!!.finishRefresh()
            // An empty refresh shows the empty state and clears the old list; page stays at 1.
            if (!ListUtils.isEmpty(datas)) {
                // After a refresh with data, page goes from 1 to 2.
                page++
                list.clear()
                if (datas != null) {
                    list.addAll(datas)
                }
                adapter.notifyDataSetChanged()
                statusLayout!!.hide()
                // Here list.size equals the size of the fresh batch, since the list was just
                // cleared.
                CommonUtil.instance
                    .updateLoadMoreState(refreshLayout, list.size, limit)
            } else {
                list.clear()
                adapter.notifyDataSetChanged()
                statusLayout!!.show()
                statusLayout!!.setIcon(R.drawable.icon_empty_data)
                statusLayout!!.setHint(getString(R.string.status_layout_no_data))
            }
        }
    }


    override fun getStatusLayout(): StatusLayout {
        // Fails if called before initView has found the layout.
        return statusLayout!!
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onClick(view: View) {
        // fl_add is the only view registered for clicks in initView; tapping it tracks
        // "create_btn_click" and opens the release screen with argument 1.
        if (view == findViewById<View>(R.id.fl_add)){
            EventTracker.track("create_btn_click")
            if (mContext !=null){
                CommonSkip.skipToReleaseContent(context as Activity,1)
            }
        }
    }
}
