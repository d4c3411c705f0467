/*
 * Builds a search panel from an inflated layout with a history section of string tags in a flow
 * group and a hot list in a RecyclerView. Callers push data through setHistoryData and setHotData
 * and register callbacks for the clear button and hot-item taps. The adapter reads straight from
 * hotList, which is refreshed in place.
 */
package com.garlazo.kgc.ui.activity.home.search

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garlazo.kgc.R
import com.garlazo.kgc.bean.SearchHotData
import com.garlazo.kgc.common.view.fl.FlowViewGroup
import app.home.adapter.SearchHotAdapter

@SuppressLint("Recycle", "CustomViewStyleable")
class SearchView @JvmOverloads constructor(private val mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
	: ConstraintLayout(mContext,attrs,defStyleAttr) {

	private var tagFlow : FlowViewGroup? = null
	private var clearButton : TextView? = null

	private var historyLayout : ConstraintLayout? = null
	private var hotLayout : ConstraintLayout? = null

	/**
	 * The adapter wraps this same list instance, so setHotData must change it in place rather than
	 * replace it.
	 */
	private val hotList by lazy { arrayListOf<SearchHotData>() }
	private val hotAdapter by lazy {
		SearchHotAdapter(mContext, R.layout.layout_item_search_hot, hotList)
	}

	private var clickListener: (() -> Unit)? = null
	private var contentListener: ((SearchHotData) -> Unit)? = null

	fun getOnClick() = clickListener
	fun getOnContent() = contentListener

	private var recycler : RecyclerView? = null

	fun getFlow() = tagFlow

	init {
			initViews()
	}

	@SuppressLint("MissingInflatedId")
	private fun initViews() {
		val view = LayoutInflater.from(mContext).inflate(R.layout.layout_search_view,this)

		clearButton = view.findViewById(R.id.tv_clear)
		historyLayout = view.findViewById(R.id.cl_history)
		hotLayout = view.findViewById(R.id.cl_hot)
		tagFlow = view.findViewById(R.id.tfl_tag)
		recycler = view.findViewById(R.id.rc)

		// The listener is read at tap time, so a callback set after construction still takes
		// effect.
		clearButton
			?.setOnClickListener { clickListener?.invoke() }

		recycler?.setLayoutManager(LinearLayoutManager(mContext))
		recycler?.adapter = hotAdapter
		recycler?.itemAnimator = null
		// Position indexes hotList directly, which matches the adapter's rows because both share
		// one list.
		hotAdapter.setOnItemClickListener { adapter, view, position ->
			contentListener
				?.let { contentListener?.invoke(hotList[position]) }
		}
	}

	fun setHistoryData(list : List<String>?) {
		this.historyLayout
			?.setVisibility(if (list.isNullOrEmpty()) View.GONE else View.VISIBLE)

		// This reads the visibility set just above: a null or empty list hides the section and
		// adds no tags.
		if (historyLayout?.visibility == View.VISIBLE) {
			tagFlow?.addTextItems(list, tagFlow)
		}
	}

	@SuppressLint("NotifyDataSetChanged")
	fun setHotData(l : List<SearchHotData>?) {
		// Null or empty input leaves the list empty, so the refresh shows no rows.
		hotList.clear()

		if (!l.isNullOrEmpty()) {
			hotList.addAll(l)
		}
		hotAdapter.notifyDataSetChanged()
	}

	fun setOn(onContent: (SearchHotData) -> Unit){
		this.contentListener = onContent
	}

	/**
	 * This and setOnClick write the same field, so whichever is called last wins.
	 */
	fun setOnClearClick(onClick : () -> Unit){
		this.clickListener = onClick
	}

	fun setOnClick(onClick : (() -> Unit)?){
		this.clickListener = onClick
	}

	fun setOnContent(onContent: ((SearchHotData) -> Unit)?){
		this.contentListener = onContent
	}
}
