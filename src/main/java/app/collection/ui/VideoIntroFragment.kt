/*
 * Shows a video's course list and its recommendations inside VideoDetailActivity, and tells that
 * activity which course to play. setData copies new lists into the fields the two adapters already
 * hold, then refreshViews picks the playing course, fills the shared text views and shows or hides
 * the collection and recommendation sections by list size. Tapping a row repeats the text update
 * and playback for that row and moves the single playing flag to it. refreshViews calls
 * requireView, so setData must come after the fragment's view exists.
 */
package app.collection.ui

import android.annotation.SuppressLint
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.home.adapter.CourseAdapter
import app.util.JudgeUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garlazo.kgc.R
import com.garlazo.kgc.bean.CivCareerAdv
import com.garlazo.kgc.bean.CourseData
import com.garlazo.kgc.bean.VideoDetailData
import com.garlazo.kgc.ui.activity.home.VideoDetailActivity
import com.garlazo.kgc.action.ToastAction
import app.ui.base.TitleBarFragment

class VideoIntroFragment: TitleBarFragment<VideoDetailActivity>(), ToastAction {

    private var courseListView : RecyclerView?=null
    private var detailFrame :FrameLayout?=null
    /**
     * The adapter holds this same list object, so clear and addAll in setData change what it
     * shows, but the rows only redraw after a notify call.
     */
    private val courses:MutableList<CourseData> by lazy{ArrayList<CourseData>()}
    private val careers:MutableList<CivCareerAdv> by lazy { ArrayList<CivCareerAdv>()}
    private val adapter:CourseItemAdapter by lazy { CourseItemAdapter(R.layout.layout_item_video_detail,courses) }
    /**
     * The lazy block needs a non-null context on first access; initView triggers it while the
     * fragment is attached.
     */
    private val recommendAdapter :CourseAdapter by lazy{context?.let { CourseAdapter(it,R.layout.layout_item_home_course,careers) }!!}

    fun setData(data: VideoDetailData){
        // A list that JudgeUtil.isValidList rejects leaves the previous contents in place instead
        // of emptying them.
        if(JudgeUtil.isValidList(data.courseList)){
            courses.clear()
            courses.addAll(data.courseList)
        }
        if(JudgeUtil.isValidList(data.recommendList)){
            careers.clear()
            careers.addAll(data.recommendList)
        }
        refreshViews()
    }

    @SuppressLint("NotifyDataSetChanged", "SetTextI18n", "SuspiciousIndentation")
    private fun refreshViews(){
        //刷新数据
        if(courses.size > 0) {
            val data = courses.firstOrNull { it.playing } ?: courses[0]
            // The entry already playing is kept, else the first entry is marked as playing, so the
            // list shows it with the play icon before any tap.
            data.playing = true
            requireView().findViewById<TextView>(R.id.tv_describe).text = "${data.description}"
            requireView().findViewById<TextView>(R.id.tv_look).text = data.lookNum
            // With one course the time view shows its duration; with two or more, the collection
            // branch below overwrites it with a fixed label.
            if(courses.size == 1){
                requireView().findViewById<TextView>(R.id.tv_time).text = data.duration
            }
            (context as VideoDetailActivity).startPlay(data)
        }
        // Two or more courses show the list frame; zero or one hides it, and with zero courses the
        // text views keep their old values.
        detailFrame?.visibility = if(courses.size > 1) View.VISIBLE else View.GONE
        // 刷新标签和图片
        if(detailFrame?.visibility == View.VISIBLE){
            requireView().findViewById<ImageView>(R.id.img_status).setImageResource(R.mipmap.icon_video_label_all)
            requireView().findViewById<ImageView>(R.id.img_label).setImageResource(R.mipmap.icon_video_all)
            requireView().findViewById<TextView>(R.id.tv_time).text = "视频合集"
            adapter.notifyDataSetChanged()
        }else{
            requireView().findViewById<ImageView>(R.id.img_status).setImageResource(R.mipmap.icon_video_label_one)
            requireView().findViewById<ImageView>(R.id.img_label).setImageResource(R.mipmap.icon_video_one)
        }
        requireView().findViewById<ConstraintLayout>(R.id.cl_recommend)?.let{
            it.visibility =  if(careers.size > 0) View.VISIBLE else View.GONE
        }
        // This rereads the visibility set just above, so the recommendation grid only redraws when
        // there is at least one entry.
        if(requireView().findViewById<ConstraintLayout>(R.id.cl_recommend)?.visibility == View.VISIBLE){
            recommendAdapter.notifyDataSetChanged()
        }
    }

    @SuppressLint("SetJavaScriptEnabled", "SetTextI18n", "NotifyDataSetChanged")
    override fun initView() {
        courseListView = findViewById<RecyclerView>(R.id.rv_course_list)
        detailFrame = findViewById<FrameLayout>(R.id.fl_r)
        // The row's position indexes the shared courses list directly.
        adapter.setOnItemClickListener { _, _, position ->
            val data = courses[position]
            requireView().findViewById<TextView>(R.id.tv_describe).text = "${data.description}"
            requireView().findViewById<TextView>(R.id.tv_look).text = data.lookNum
            if(courses.size == 1){
                requireView().findViewById<TextView>(R.id.tv_time).text = data.duration
            }
            (context as VideoDetailActivity).startPlay(data)
            //播放list 只能有一个播放的状态
            for(i in 0 until courses.size){
                courses[i].playing = (i == position)
            }
            adapter.notifyDataSetChanged()
        }
        courseListView?.layoutManager = LinearLayoutManager(context)
        courseListView?.adapter = adapter
        // With no item animator, notifyDataSetChanged swaps the play and stop icons without the
        // default change animation.
        courseListView?.itemAnimator = null
        // The recommendations are laid out two per row.
        val recommendManager = GridLayoutManager(context, 2)
        val targetView = requireView().findViewById<RecyclerView>(R.id.rv_recommend_list)
        targetView.layoutManager = recommendManager
        targetView.adapter = recommendAdapter
        recommendAdapter.setHomeLabel(7)
        requireView().findViewById<RecyclerView>(R.id.rv_recommend_list)?.itemAnimator = null
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_video_introductory
    }

    override fun initData() {

    }

    class CourseItemAdapter(layoutResId: Int, data:List<CourseData>) : BaseQuickAdapter<CourseData, BaseViewHolder>(layoutResId, data) {

        override fun convert(helper: BaseViewHolder, item: CourseData) {
            helper.setImageResource(R.id.img_icon,if(item.playing) R.mipmap.icon_play_item_play else R.mipmap.icon_play_item_stop)
            helper.setText(R.id.tv_describe,item.description)
            // The divider is hidden only on the last row; with three items, rows 0 and 1 show it
            // and row 2 does not.
            helper.setVisible(R.id.v_line,(helper.layoutPosition != data.size - 1))
        }
    }
}
