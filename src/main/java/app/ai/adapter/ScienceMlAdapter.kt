/*
 * An expandable two-level adapter whose chapter rows show a title and an arrow, and whose lesson
 * rows show a title with a selected state. Its behaviour depends on state set before binding:
 * initParams or setup supply canPlay, scienceId and expandAll, and setOnItemClickListener supplies
 * an optional tap handler. A lesson tap first goes to that handler, and falls back to opening the
 * video page only when canPlay is true. With expandAll set, every notifyDataSetChanged first
 * expands any collapsed chapter.
 */
package app.ai.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import chen.you.expandable.ExpandableRecyclerView
import com.garlazo.kgc.R
import com.garlazo.kgc.bean.AiCourseGroupData
import com.garlazo.kgc.bean.AiCourseItemData
import com.garlazo.kgc.common.view.CommonSkip

/**
 * 科学课程目录: the course's chapters (groups) and their lessons (children), for ScienceMlActivity,
 * ScienceMlFragment and AiScienceVideoActivity. A lesson tap goes to the item listener when one is
 * set (the video page plays it), else, when the course is open to the user, to the video page.
 */
class ScienceMlAdapter(private val context: Context, private val list: List<AiCourseGroupData>) :
    ExpandableRecyclerView.ExpandableAdapter<ScienceMlAdapter.GroupHolder, ScienceMlAdapter.ChildHolder>() {

    /**
     * Until initParams or setup runs, canPlay is false and expandAll is false. In that state a
     * lesson tap does nothing unless a listener is set.
     */
    private var canPlay = false
    private var scienceId: String? = null
    private var expandAll = false
    private var listener: ((AiCourseItemData) -> Unit)? = null

    /** [canPlay]: lessons open; [expandAll]: every chapter starts expanded. */
    fun initParams(canPlay: Boolean, scienceId: String?, expandAll: Boolean = false) {
        this.canPlay = canPlay
        this.scienceId = scienceId
        this.expandAll = expandAll
    }

    /**
     * Because setup omits expandAll, its default of false applies. Calling setup after
     * initParams(..., true) therefore switches expand-all off again.
     */
    fun setup(canPlay: Boolean, scienceId: String?) = initParams(canPlay, scienceId)

    fun setOnItemClickListener(listener: (AiCourseItemData) -> Unit) {
        this.listener = listener
    }

    override fun getGroupCount(): Int = list.size

    /**
     * A chapter whose itemList is null counts as having zero lessons, so no child rows are bound
     * for it.
     */
    override fun getChildCount(groupPos: Int): Int = list[groupPos].itemList?.size ?: 0

    override fun onCreateGroupViewHolder(parent: ViewGroup): GroupHolder =
        GroupHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_science_ml_group, parent, false))

    override fun onCreateChildViewHolder(parent: ViewGroup): ChildHolder =
        ChildHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_science_ml_child, parent, false))

    override fun onBindGroupViewHolder(holder: GroupHolder, groupPos: Int, isExpanded: Boolean) {
        holder.itemView.findViewById<TextView>(R.id.tv_title).text = list[groupPos].title
        // The arrow turns 180 degrees while the chapter is open and returns to 0 when it is
        // collapsed.
        holder.itemView.findViewById<ImageView>(R.id.img_arrow).rotation = if (isExpanded) 180f else 0f
    }

    override fun onBindChildViewHolder(holder: ChildHolder, groupPos: Int, childPos: Int) {
        val item = list[groupPos].itemList[childPos]
        val title = holder.itemView.findViewById<TextView>(R.id.tv_title)
        title.text = item.title
        title.isSelected = item.isSelected
        holder.itemView.setOnClickListener {
            // The listener is read when the tap happens, not when the row is bound. A listener set
            // later still receives taps on rows already on screen.
            val l = listener
            if (l != null) {
                l(item)
            } else if (canPlay) {
                // Both positions are passed so the video page can find the tapped lesson inside
                // the same chapter structure.
                CommonSkip.skipToAiScienceVideoActivity(context, scienceId, groupPos, childPos)
            }
        }
    }

    override fun notifyDataSetChanged() {
        if (expandAll) {
            // Chapters are expanded before the super call so the refresh draws them open. The
            // isGroupExpanded check expands only closed chapters.
            for (i in list.indices) if (!isGroupExpanded(i)) expandGroup(i)
        }
        super.notifyDataSetChanged()
    }

    class GroupHolder(view: View) : ExpandableRecyclerView.GroupViewHolder(view)

    class ChildHolder(view: View) : ExpandableRecyclerView.ChildViewHolder(view)
}
