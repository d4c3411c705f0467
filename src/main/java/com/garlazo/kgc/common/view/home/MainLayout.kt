/*
 * Shows a vertical list of tab icons and keeps it in step with fragments shown in one container.
 * setDataWithFrameLayout must run first: it fills listTab, marks the starting tab, creates the
 * FragmentChangeManager and attaches the adapter with its click listener. After that, a tap or a
 * selectedPosition call rewrites every item's isSelected from defaultPosition, refreshes the list
 * and asks the manager to show the matching fragment. Before setup the manager is null, so
 * selection only updates flags.
 */
package com.garlazo.kgc.common.view.home

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.hjq.widget.layout.WrapRecyclerView
import com.garlazo.kgc.R
import com.garlazo.kgc.bean.HomeIconData
import com.garlazo.kgc.common.view.FragmentChangeManager
import app.home.icon.HomeIconAdapter

@SuppressLint("MissingInflatedId")
class MainLayout @JvmOverloads constructor(
    private val mContext: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(mContext, attrs, defStyleAttr) {

    private var listTab = mutableListOf<HomeIconData>()

    // 当前选中状态
    private var defaultPosition = 0

    private var mFragmentChangeManager: FragmentChangeManager? = null

    /**
     * Invoked only from a tap, after the flags are rewritten and before the list refreshes;
     * selectedPosition never calls it.
     */
    var selected: ((position: Int) -> Unit)? = null

    /**
     * Built on first access, with listTab as its data.
     */
    private val mAdapter: HomeIconAdapter by lazy {
        HomeIconAdapter(mContext, R.layout.layout_main_left_tab, listTab)
    }

    private var mRecyclerView: WrapRecyclerView? = null

    init {
        LayoutInflater.from(mContext).inflate(R.layout.layout_view_main_tab, this).apply {
            mRecyclerView = findViewById<WrapRecyclerView>(R.id.recycler_view)
        }
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        defaultPosition = position
        listTab.forEachIndexed { index, item ->
            item.isSelected = (index == defaultPosition)
        }
        selected?.invoke(position)

        mAdapter.notifyDataSetChanged()
        mFragmentChangeManager?.showFragment(position)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun selectedPosition(position: Int) {
        defaultPosition = position
        listTab.forEachIndexed { index, item ->
            item.isSelected = (index == defaultPosition)
        }
        mAdapter.notifyDataSetChanged()
        mFragmentChangeManager?.also { adapter ->
            if (position < adapter.count) {
                adapter.showFragment(position)
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setDataWithFrameLayout(
        titles: MutableList<HomeIconData>,
        fa: FragmentActivity,
        containerViewId: Int,
        fragments: List<Fragment>,
        setPosition: Int = 0,
    ) {
        // Either list being empty returns at once, so earlier tabs and manager stay as they were.
        if (titles.size <= 0 || fragments.isEmpty()) {
            return
        }
        // A start index at or past the fragment count falls back to 0: with 3 fragments,
        // setPosition 5 selects the first tab. The check is against fragments, not titles.
        defaultPosition = setPosition
        //0  第一个默认选中的
        if (setPosition >= fragments.size) {
            defaultPosition = 0
        }
        listTab.clear()
        listTab.addAll(titles)
        // Only the item at defaultPosition is set to selected; the return ends just that item's
        // lambda, and other items keep the flags the caller passed in.
        listTab.forEachIndexed { index, item ->
            if (index == defaultPosition) {
                item.isSelected = true
                return@forEachIndexed
            }
        }

        // The manager receives defaultPosition so its first fragment matches the highlighted tab.
        mFragmentChangeManager = FragmentChangeManager(fa.supportFragmentManager, containerViewId, fragments, defaultPosition)

        val layoutManager = LinearLayoutManager(mContext)
        mRecyclerView?.layoutManager = layoutManager
        mRecyclerView?.adapter = mAdapter
        mRecyclerView?.itemAnimator = null
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            onItemClick(adapter, view, position)
        }
    }

    fun setSelectedPosition(selected: (position: Int) -> Unit) {
        this.selected = selected
    }
}
