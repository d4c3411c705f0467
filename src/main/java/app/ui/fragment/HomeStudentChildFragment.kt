/*
 * Shows a paged, refreshable list of anchors for one label, fetched through AnchorApi ten at a
 * time. newInstance stores the label id in the arguments, and initView reads it back, wires up the
 * views, adapter and refresh listener, and registers with EventBus. Pull-to-refresh resets the
 * page counter through reloadData, while load-more requests the current page. Both paths end in
 * applyListData, which appends to or replaces the one list that CommonAdapter displays and moves
 * the page counter forward only when data is accepted. A "click_re" event that arrives while the
 * fragment is resumed expands the parent's app bar and scrolls back to the top.
 */
package app.ui.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garlazo.kgc.action.StatusAction
import app.ui.base.TitleBarFragment
import app.util2.ListUtils
import app.util.EventTracker
import app.util.NumberFormatter
import app.util.RefreshUpdater
import com.garlazo.kgc.common.view.CommonSkip
import com.garlazo.kgc.common.skip.image.ImageLoader
import app.net.callback.AnchorApi
import app.net.callback.ResultCallback
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hjq.widget.layout.WrapRecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.garlazo.kgc.R
import com.garlazo.kgc.bean.CivLiveAnchor
import com.garlazo.kgc.bean.DataLabelList
import com.garlazo.kgc.http.response.eventbus.CommonEvent
import com.garlazo.kgc.ui.activity.HomeActivity
import com.garlazo.kgc.widget.StatusLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.text.support.builder.StringBuilders

class HomeStudentChildFragment : TitleBarFragment<HomeActivity?>(), OnRefreshLoadMoreListener,
    StatusAction {

    private var statusLayout: StatusLayout? = null
    private var refreshLayout: SmartRefreshLayout? = null
    private var recyclerView: WrapRecyclerView? = null
    private lateinit var adapter: CommonAdapter
    private var context: Context? = null

    private var label: String? = null
    /**
     * Holds the next page to request. It starts at 1 and grows only in applyListData, so after a
     * non-empty first page it is 2.
     */
    private var page = 1
    /**
     * This same list instance is handed to CommonAdapter, so changing it changes what the adapter
     * shows. It must be changed before the matching notify call.
     */
    private val list: MutableList<CivLiveAnchor> = ArrayList<CivLiveAnchor>()
    /**
     * Sent to the API as the page size and compared with the returned count by
     * updateLoadMoreState.
     */
    private val limit = 10

    override fun getLayoutId(): Int {
        return R.layout.base_list_layout_new
    }

    override fun getStatusLayout(): StatusLayout {
        // Throws if called before initView has assigned statusLayout.
        return statusLayout!!
    }

    override fun initData() {
        // Passes isLoadMore as false, so the response replaces the list instead of being appended
        // to it.
        loadData(page, false)
    }

    companion object {

        @JvmStatic
        fun newInstance(labelId: String): HomeStudentChildFragment {
            val fragment: HomeStudentChildFragment = HomeStudentChildFragment()
            val bundle: Bundle = Bundle()
            // The key "label" must match the key that initView reads back.
            bundle.putString("label", labelId)
            fragment.setArguments(bundle)
            return fragment
        }
    }

    override fun initView() {
        // Pairs with the unregister call in onDestroy; without it onCommonEvent never receives
        // events.
        EventBus.getDefault().register(this)
        val args: Bundle? = getArguments()
        label = args?.getString("label")
        context = getContext()
        statusLayout = findViewById<StatusLayout>(R.id.hl_status_layout)
        refreshLayout = findViewById<SmartRefreshLayout>(R.id.rl_refresh_layout)
        // Because adapter is lateinit, using it before this assignment throws.
        adapter = CommonAdapter(R.layout.layout_item_home_student, list)
        recyclerView = findViewById<WrapRecyclerView>(R.id.rl_base_list)
        val linearLayoutManager = LinearLayoutManager(getContext())
        recyclerView?.setLayoutManager(linearLayoutManager)
        adapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View?, position: Int ->
            run {
                // position indexes the shared list directly, which is valid because it is the
                // adapter's own data.
                val anchor: CivLiveAnchor = list.get(position)
                EventTracker.track("sister_content_click")
                // The tracking call always fires, but navigation happens only when both the
                // context and the anchor id are non-null.
                context?.let { ctx ->
                    anchor.id?.let { id -> CommonSkip.skipToPersonInfo(ctx, id) }
                }
            }
        }
        recyclerView?.setAdapter(adapter)
        // With no item animator, rows inserted by load-more show up without animation.
        recyclerView?.setItemAnimator(null);
        refreshLayout?.setOnRefreshLoadMoreListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Resetting to 1 and passing false makes the response replace whatever pages were loaded
     * before.
     */
    fun reloadData() {
        page = 1
        loadData(page, false)
    }

    /**
     * The page parameter shadows the field. The callback can arrive later, and isLoadMore chooses
     * the append or replace branch in applyListData.
     */
    private fun loadData(page: Int, isLoadMore: Boolean) {
        AnchorApi.getAnchors(label, limit, page, object :
            ResultCallback<ArrayList<CivLiveAnchor>>() {
            override fun onSuccess(data: ArrayList<CivLiveAnchor>?) {
                applyListData(data, isLoadMore)
            }

            override fun onFailure(code: Int, error: String?) {
                // On failure, stops both indicators and re-enables load-more, leaving the list and
                // page unchanged.
                refreshLayout!!.finishRefresh()
                refreshLayout!!.finishLoadMore()
                refreshLayout!!.setNoMoreData(false)
            }
        })
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun applyListData(
        data: List<CivLiveAnchor>?, isLoadMore: Boolean,
    ) {
        if (isLoadMore) {
            // When this returns true, the method exits before page is advanced and before the list
            // is touched.
            if (StringBuilders.isLoadMoreFinished(refreshLayout, data)) {
                return
            }
            page += 1
            // The old size is taken before adding, so the inserted range starts right after the
            // existing rows. For example, with 10 rows and 10 new ones, this notifies an insert of
            // 10 items at position 10.
            val size: Int = list.size
            if (data != null) {
                list.addAll(data)
            }
            adapter.notifyItemRangeInserted(size, list.size - size)
            // Runs only when data is non-null, passing the count from this response rather than
            // the total.
            data?.size?.let { RefreshUpdater.updateLoadMoreState(refreshLayout, it, limit) }
        } else {
            refreshLayout!!.finishRefresh()
            if (!ListUtils.isEmpty(data)) {
                // After a refresh this moves page from 1 to 2, so the next load-more asks for page
                // 2.
                page += 1
                list.clear()
                if (data != null) {
                    list.addAll(data)
                }
                adapter.notifyDataSetChanged()
                statusLayout!!.hide()
                // After the clear, list.size equals the number of items this response returned.
                RefreshUpdater.updateLoadMoreState(refreshLayout, list.size, limit)
            } else {
                // An empty first page clears the list and shows the empty-data status view.
                list.clear()
                adapter.notifyDataSetChanged()
                statusLayout!!.show()
                StringBuilders.setStatusIcon(statusLayout, R.drawable.icon_empty_data)
                statusLayout!!.setHint(getString(R.string.status_layout_no_data))
            }
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        reloadData()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        loadData(page, true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommonEvent(event: CommonEvent?) {
        // A null event or a null message ends handling here.
        val auditAnchorEvent = event?.message ?: return
        // Reacts only while the condition from isResumed() holds; the parent is cast to
        // HomeStudentFragment, so this fragment must be hosted inside one.
        if ("click_re" == auditAnchorEvent.name && isResumed()) {
            (getParentFragment() as StudentLabelFragment).expandAppBar()
            recyclerView?.scrollToPosition(0)
        }

    }

    // 列表适配器，负责绑定主播数据
    class CommonAdapter(
        layoutResId: Int, data: MutableList<CivLiveAnchor>,
    ) : BaseQuickAdapter<CivLiveAnchor, BaseViewHolder>(layoutResId, data) {

        /**
         * Called for each bound row, and it builds a fresh LabelAdapter and layout manager on
         * every bind.
         */
        override fun convert(helper: BaseViewHolder, item: CivLiveAnchor) {

            helper.addOnClickListener(R.id.label_rv)
            helper.setText(R.id.tv_name, item.nickname)
            helper.setText(R.id.tv_describe, item.biography)
            // Casts mContext to Activity, so the adapter must be created with an Activity context.
            ImageLoader.loadAvatar(mContext as Activity, 5, item.avatar, helper.getView(R.id.img_cover), 0)
            val sex: ImageView? = helper.getView(R.id.img_sex)
            // A sex value of 1 picks the boy icon; every other value, 0 included, picks the girl
            // icon.
            sex?.setImageResource(if (item.sex == 1) R.mipmap.icon_label_boy else R.mipmap.icon_lable_girl)
            if (!ListUtils.isEmpty(item.dataLabelList)) {
                helper.setVisible(R.id.label_rv, true)
                val adapter: LabelAdapter = LabelAdapter(R.layout.layout_item_home_student_label,
                    item.dataLabelList as MutableList<DataLabelList>)
                val linearLayoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
                val recyclerView: RecyclerView = helper.getView<View>(R.id.label_rv) as RecyclerView
                recyclerView.setLayoutManager(linearLayoutManager)
                recyclerView.setAdapter(adapter)
                // Tapping a tag opens the same person page as the row, using the id of the bound
                // item.
                adapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View?, position: Int ->
                    run {
                        EventTracker.track("sister_content_click")
                        mContext?.let { ctx ->
                            item.id?.let { id -> CommonSkip.skipToPersonInfo(ctx, id) }
                        }
                    }
                }
            } else {
                helper.setVisible(R.id.label_rv, false)
            }
            helper.setText(R.id.tv_like, NumberFormatter.format(item.focusNum))
            // When there are videos, shows the formatted count plus a suffix text. At zero or
            // below, hides the count and shows a different message instead.
            if (item.videoNum > 0) {
                helper.setVisible(R.id.tv_num, true)
                helper.setText(R.id.tv_num, NumberFormatter.format(item.videoNum))
                helper.setText(R.id.tv_num_1, "个视频内容")
            } else {
                helper.setVisible(R.id.tv_num, false)
                helper.setText(R.id.tv_num_1, "暂无视频内容")
            }
        }
    }

    class LabelAdapter(layoutResId: Int, data: MutableList<DataLabelList>) :
        BaseQuickAdapter<DataLabelList, BaseViewHolder>(layoutResId, data) {

        override fun convert(helper: BaseViewHolder, item: DataLabelList) {
            val label: String = item.imageUrl
            // Loads the label image from imageUrl into img_label, and this also requires an
            // Activity context.
            ImageLoader.loadLabelImage(mContext as Activity, label, helper.getView(R.id.img_label), 0)
        }

    }
}
