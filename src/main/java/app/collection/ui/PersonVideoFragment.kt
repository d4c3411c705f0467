/*
 * Shows a two-column grid of CivCareerAdv items that only the host fills, by calling setData; the
 * fragment loads nothing itself. initView binds the status, refresh and list views and gives the
 * grid the lazily built adapter. setData then refills the items list that the adapter was built
 * with, and switches between the grid and an empty-state hint.
 */
package app.collection.ui

import com.garlazo.kgc.ui.activity.home.PersonInfoActivity

import android.annotation.SuppressLint
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.garlazo.kgc.action.StatusAction
import app.ui.base.TitleBarFragment
import app.home.adapter.CourseAdapter
import app.util.EventTracker
import app.util.JudgeUtil
import app.util2.ResourceUtils
import com.hjq.widget.layout.WrapRecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.garlazo.kgc.R
import com.garlazo.kgc.bean.CivCareerAdv
import com.garlazo.kgc.widget.StatusLayout

class PersonVideoFragment : TitleBarFragment<PersonInfoActivity>(), StatusAction {

    companion object {
        @JvmStatic
        fun newInstance(): PersonVideoFragment {
            return PersonVideoFragment()
        }
    }

    private var refreshLayout: SmartRefreshLayout? = null

    private var statusLayout: StatusLayout? = null

    /**
     * Built on first access and holds the same items list, so setData only has to notify it.
     */
    private val adapter: CourseAdapter? by lazy {
        context?.let { CourseAdapter(it, R.layout.layout_item_home_course, items) }
    }
    /**
     * Declared after the adapter, but the lazy block reads it only on first access, by which time
     * it exists.
     */
    private val items = ArrayList<CivCareerAdv>()

    override fun getLayoutId(): Int {
        return R.layout.base_list_layout_new
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setData(data: ArrayList<CivCareerAdv>) {
        // Cleared first so that empty input leaves an empty grid rather than stale items.
        items.clear()
        if (JudgeUtil.isValidList(data)) {
            items.addAll(data)
            statusLayout?.hide()
            adapter?.notifyDataSetChanged()
        } else {
            // Before attach the lazy adapter would be built as null and stay null.
            if (context != null) adapter?.notifyDataSetChanged()
            statusLayout?.show()
            statusLayout?.setIcon(ResourceUtils.getDrawable(R.mipmap.label_no_data_home_search))
            statusLayout?.setHint(getString(R.string.status_layout_no_data))
        }
    }

    override fun getStatusLayout(): StatusLayout {
        // Throws if called before initView has assigned the status layout.
        return statusLayout!!
    }

    override fun initView() {
        EventTracker.track("sister_content_mp4_title_click")
        statusLayout = findViewById(R.id.hl_status_layout)
        refreshLayout = findViewById(R.id.rl_refresh_layout)
        val recyclerView = findViewById<WrapRecyclerView>(R.id.rl_base_list)
        recyclerView.setLayoutManager(GridLayoutManager(context, 2))
        recyclerView.adapter = adapter
        adapter?.setLabelId("")
        adapter?.setHomeLabel(5)
        recyclerView.setItemAnimator(null)
        // Both gestures are off because data only arrives through setData.
        refreshLayout?.setEnableLoadMore(false)
        refreshLayout?.setEnableRefresh(false)


    }

    override fun initData() {
        // 数据在外面传进来 setData
    }


    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    override fun onDestroyView() {
        super.onDestroyView()
        // 清除缓存中的View引用
        clearViews()
    }

    fun clearViews() {
        viewCache.clear()
    }

    fun findCachedView(id: Int): View? {
        // Only hits are cached; a miss returns null without storing anything, and the cache is
        // emptied in onDestroyView so a recreated view never gets old references.
        viewCache[id]?.let { return it }
        val found = view?.findViewById<View>(id) ?: return null
        viewCache[id] = found
        return found
    }


}
