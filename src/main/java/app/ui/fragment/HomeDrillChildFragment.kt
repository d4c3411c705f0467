/*
 * Shows a paged list of drill items for the label passed in through newInstance, fetched in pages
 * of ten through AnchorApi.getDrillList. onCreate reads the label and registers for bus events,
 * initView binds the views and adapter, and initData requests page 1. Pull-to-refresh replaces the
 * list, load-more appends to it, and both go through loadData and then applyData. The shared mPage
 * counter holds the next page to ask for. A "click_re" bus event scrolls the visible list back to
 * the top.
 */
package app.ui.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.garlazo.kgc.action.StatusAction
import app.ui.base.TitleBarFragment
import app.util.CommonUtil
import app.net.callback.AnchorApi
import app.net.callback.ResultCallback
import app.home.adapter.DrillAdapter
import app.util2.ListUtils
import com.hjq.widget.layout.WrapRecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.garlazo.kgc.R
import com.garlazo.kgc.bean.DrillData
import com.garlazo.kgc.http.response.eventbus.CommonEvent
import com.garlazo.kgc.ui.activity.MainActivity
import com.garlazo.kgc.widget.StatusLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeDrillChildFragment : TitleBarFragment<MainActivity>(), OnRefreshLoadMoreListener,
    StatusAction {
    private var mRefreshLayout: SmartRefreshLayout? = null
    private var mStatusLayout: StatusLayout? = null
    private var mRecyclerView: WrapRecyclerView? = null
    private var mContext: Context? = null
    private var label: String? = null

    override fun getLayoutId(): Int {
        return R.layout.base_list_layout_new
    }

    companion object {
        @JvmStatic
        fun newInstance(label: String?): HomeDrillChildFragment {
            val fragment = HomeDrillChildFragment()
            val bundle = Bundle()
            // The same "label" key is read back in onCreate, so the two must match.
            bundle.putString("label", label)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Next page to request: a successful refresh sets it to 2, and each non-empty load-more page
     * adds 1.
     */
    private var mPage = 1

    private val mList: MutableList<DrillData> = mutableListOf()


    /**
     * Lazy, so context is only read when initView first sets the adapter, and the fragment must be
     * attached by then.
     */
    private val mAdapter: DrillAdapter by lazy {
        DrillAdapter(context!!, R.layout.layout_item_home_drill, mList)
    }

    private val mLimit = 10
    override fun initData() {
        loadData(mPage, false)
    }

    /**
     * isLoadMore is passed through to applyData, where it picks between the append and replace
     * branches.
     */
    private fun loadData(page: Int, isLoadMore: Boolean) {
        AnchorApi.getDrillList(
            label,
            mLimit,
            page,
            object : ResultCallback<ArrayList<DrillData>?>() {
                override fun onSuccess(result: ArrayList<DrillData>?) {
                    applyData(result, isLoadMore)
                }

                // A failure stops both spinners and re-enables load-more, leaving mList and mPage
                // unchanged so the same page is asked for again.
                override fun onFailure(code: Int, msg: String?) {
                    mRefreshLayout!!.finishRefresh()
                    mRefreshLayout!!.finishLoadMore()
                    mRefreshLayout!!.setNoMoreData(false)
                }
            })
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun applyData(data: List<DrillData>?, isLoadMore: Boolean) {
        if (isLoadMore) {
            mRefreshLayout!!.finishLoadMore()
            // An empty page returns before mPage is incremented, so the next load-more retries
            // that page number.
            if (ListUtils.isEmpty(data)) {
                return
            }
            mPage += 1
            // With 10 items shown and 4 arriving, startPosition is 10 and items 10 to 13 are
            // reported as inserted.
            val startPosition = mList.size
            if (data != null) {
                mList.addAll(data)
            }
            mAdapter.notifyItemRangeInserted(startPosition, mList.size - startPosition)
            if (data != null) {
                // Passes the size of this page, not the total, so a short page can be compared
                // against mLimit.
                CommonUtil.updateLoadMoreState(mRefreshLayout, data.size, mLimit)
            }
        } else {
            mRefreshLayout!!.finishRefresh()
            // Only a non-empty result replaces the list; page 1 has just been loaded, so the next
            // load-more asks for page 2.
            if (!ListUtils.isEmpty(data)) {
                mList.clear()
                mPage = 2
                if (data != null) {
                    mList.addAll(data)
                }
                mAdapter.notifyDataSetChanged()
                mStatusLayout!!.hide()
                CommonUtil.updateLoadMoreState(mRefreshLayout, mList.size, mLimit)
            } else {
                // An empty refresh keeps the old items in mList and shows the empty-data status
                // instead.
                mStatusLayout!!.show()
                mStatusLayout!!.setIcon(R.drawable.icon_empty_data)
                mStatusLayout!!.setHint(getString(R.string.status_layout_no_data))
            }
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        loadData(mPage, true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommonEvent(event: CommonEvent?) {
        // Acts only while this fragment is resumed, so only the visible child scrolls. The cast
        // assumes the parent fragment is a LabelFragment.
        if ("click_re" == event?.message?.name) {
            if (isResumed()) {
                (this.parentFragment as LabelFragment).expandAppBar()
                mRecyclerView?.scrollToPosition(0)
            }

        }
    }

    fun refreshData() {
        // The counter is left as it is until the refresh succeeds, where applyData sets it to 2, so
        // a failed or empty refresh keeps load-more on the next page of the items still shown.
        loadData(1, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so events arrive for the fragment's whole
        // lifetime.
        EventBus.getDefault().register(this)
        val bundle = arguments
        label = bundle?.getString("label")
    }

    override fun getStatusLayout(): StatusLayout {
        return mStatusLayout!!
    }

    override fun initView() {
        mContext = context
        mStatusLayout = findViewById(R.id.hl_status_layout)
        mRefreshLayout = findViewById(R.id.rl_refresh_layout)
        mRecyclerView = findViewById(R.id.rl_base_list)
        val mLayoutManager = LinearLayoutManager(mContext)
        mRecyclerView?.setLayoutManager(mLayoutManager)
        mRecyclerView?.setAdapter(mAdapter)
        mRecyclerView?.setItemAnimator(null)
        mRefreshLayout?.setOnRefreshLoadMoreListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Pull-to-refresh reuses refreshData, which always requests page 1.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        refreshData()
    }
}
