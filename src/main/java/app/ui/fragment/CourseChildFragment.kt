/*
 * Shows one home-screen course tab as a paged list of CivCareerAdv items, fetched through
 * AnchorApi by label and title id and drawn as a two-column grid when type is 2, otherwise as a
 * single column. onCreate reads the arguments written by newInstance and registers with EventBus,
 * initView binds the views and the adapter, and initData asks for the first page. Pull-to-refresh
 * and load-more both go through loadPage. updateList then merges each result into courseList, the
 * list the adapter renders, and moves page on only when a non-empty page arrives.
 */
package app.ui.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.garlazo.kgc.action.StatusAction
import app.ui.base.TitleBarFragment
import app.home.adapter.CourseAdapter
import app.net.callback.AnchorApi
import app.net.callback.ResultCallback
import app.util.CommonUtil
import app.util2.ListUtils
import com.hjq.widget.layout.WrapRecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.garlazo.kgc.R
import com.garlazo.kgc.bean.CivCareerAdv
import com.garlazo.kgc.http.response.eventbus.CommonEvent
import com.garlazo.kgc.ui.activity.HomeActivity
import com.garlazo.kgc.widget.StatusLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 首页课程-每个tab对应的fragment
 */
class CourseChildFragment : TitleBarFragment<HomeActivity?>(), OnRefreshLoadMoreListener,
    StatusAction {
    private var refreshLayout: SmartRefreshLayout? = null
    private var statusLayout: StatusLayout? = null
    private var recyclerView: WrapRecyclerView? = null
    private var mContext: Context? = null
    private var label: String? = null

    // 首页头部标签id
    private var titleId: String? = null
    private var labelName: String? = null
    private var page = 1
    /**
     * The adapter is built on the first getAdapter call, which first happens in initView. It needs
     * an attached context, otherwise the !! throws. It reads type, so it must not be touched
     * before onCreate has set type. It holds courseList itself, so rows change by mutating that
     * list and then calling a notify method.
     */
    private val adapterLazy = lazy {
        context?.let { context ->
            CourseAdapter(
                context,
                if (type == 2) R.layout.layout_item_home_course else R.layout.layout_item_home_course_1,
                courseList
            )
        }!!
    }
    private val courseList: MutableList<CivCareerAdv> = ArrayList()
    private val pageSize = 10
    private fun getAdapter(): CourseAdapter {
        return adapterLazy.value
    }

    // 类型:2:宫格列表,其他:线性列表
    private var type = 2
    /**
     * Asks for pageSize items of the given page. On failure the page counter is left as it is, so
     * the same page is requested again. Both spinners stop, and the no-more-data flag is cleared
     * so load-more stays available.
     */
    private fun loadPage(page: Int, isLoadMore: Boolean) {
        AnchorApi.getCareerAdvList(label, titleId, pageSize, page,
            object : ResultCallback<ArrayList<CivCareerAdv>?>() {
                override fun onSuccess(list: ArrayList<CivCareerAdv>?) {
                    updateList(list, isLoadMore)
                }

                override fun onFailure(code: Int, message: String?) {
                    refreshLayout!!.finishRefresh()
                    refreshLayout!!.finishLoadMore()
                    refreshLayout!!.setNoMoreData(false)
                }
            })
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun updateList(list: List<CivCareerAdv>?, isLoadMore: Boolean) {
        if (isLoadMore) {
            refreshLayout!!.finishLoadMore()
            // An empty load-more returns before page is advanced, so the next load-more asks for
            // the same page again.
            if (ListUtils.isEmpty(list)) {
                return
            }
            page += 1
            // For example, with 10 rows shown and 10 arriving, rows 10 to 19 are announced as an
            // insert starting at 10 with a count of 10.
            val rePosition = courseList.size
            if (list != null) {
                courseList.addAll(list)
            }
            getAdapter().notifyItemRangeInserted(rePosition, courseList.size - rePosition)
            if (list != null) {
                CommonUtil.updateLoadMoreState(refreshLayout, list.size, pageSize)
            }
        } else {
            refreshLayout!!.finishRefresh()
            if (!ListUtils.isEmpty(list)) {
                // page is the next page to ask for. A successful first load or refresh of page 1
                // leaves it at 2, so the next load-more requests page 2.
                page += 1
                courseList.clear()
                if (list != null) {
                    courseList.addAll(list)
                }
                getAdapter().notifyDataSetChanged()
                statusLayout!!.hide()
                // Right after the clear, courseList.size equals the size of the page just
                // received.
                CommonUtil.updateLoadMoreState(refreshLayout, courseList.size, pageSize)
            } else {
                // An empty or null first page leaves page and courseList unchanged and shows the
                // empty-data icon and hint.
                statusLayout!!.show()
                statusLayout!!.setIcon(R.drawable.icon_empty_data)
                statusLayout!!.setHint(getString(R.string.status_layout_no_data))
            }
        }
    }

    companion object {
        /**
         * @param labelId 标签id
         * @param labelContentType 列表类型, 2为宫格列表
         * @param labelName 标签名称
         * @param titleId 首页头部标签id
         * @return 首页课程tab对应的fragment
         */
        @JvmStatic
        fun newInstance(labelId: String, labelContentType: Int, labelName: String, titleId: String): CourseChildFragment {
            // These argument keys must match the ones onCreate reads back.
            val fragment = CourseChildFragment()
            val bundle = Bundle()
            bundle.putString("label", labelId)
            bundle.putString("titleId", titleId)
            bundle.putInt("type", labelContentType)
            bundle.putString("name", labelName)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        loadPage(page, true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMain(event: CommonEvent?) {
        // Only the fragment for which isResumed() holds reacts to the "click_re" event, scrolling back to
        // the top. The parent must be a HomeCourseFragment or the cast throws.
        if ("click_re" == event?.message?.name && isResumed()) {
            (parentFragment as HomeCourseFragment).open()
            recyclerView?.scrollToPosition(0)
        }
    }

    /**
     * Starts over from page 1. On success it replaces the whole list rather than appending to it.
     */
    fun refreshData() {
        page = 1
        loadPage(page, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration lasts from onCreate to onDestroy, so hidden tabs also receive events. The
        // isResumed check in onEventMain is what filters those tabs out.
        EventBus.getDefault().register(this)
        label = arguments?.getString("label")
        titleId = arguments?.getString("titleId")
        // Bundle.getInt returns 0 when the key is absent, which gives the linear list. The !! only
        // throws when the arguments themselves are null.
        type = arguments?.getInt("type")!!
        labelName = arguments?.getString("name")
    }

    override fun getLayoutId(): Int {
        // This relies on type having been set in onCreate: the grid uses the padded layout.
        return if (type == 2) R.layout.base_list_layout_new_padding else R.layout.base_list_layout_new
    }

    override fun getStatusLayout(): StatusLayout {
        return statusLayout!!
    }

    override fun initData() {
        loadPage(page, false)
    }

    override fun initView() {
        mContext = context
        statusLayout = findViewById(R.id.hl_status_layout)
        refreshLayout = findViewById(R.id.rl_refresh_layout)
        recyclerView = findViewById(R.id.rl_base_list)
        if (type == 2) {
            recyclerView?.setLayoutManager(GridLayoutManager(mContext, 2))
        } else {
            recyclerView?.setLayoutManager(LinearLayoutManager(mContext))
        }
        recyclerView?.setAdapter(getAdapter())
        getAdapter().setLabelId(titleId)
        // Only these two exact tab names get a distinct value. Any other name, including null,
        // passes -1.
        getAdapter().setHomeLabel(when(labelName){
            "走进职场" -> 3
            "大咖课堂" -> 4
            else -> -1
        })
        // With no item animator, the notify calls in updateList redraw rows without the default
        // change animations.
        recyclerView?.itemAnimator = null
        refreshLayout?.setOnRefreshLoadMoreListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Pull-to-refresh goes through refreshData, so it always starts again from the first page.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        refreshData()
    }
}
