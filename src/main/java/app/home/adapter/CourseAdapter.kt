/*
 * Shows CivCareerAdv items with a cover, a description, a formatted play count and a label that
 * sets type 2 entries apart from the rest. Tapping a row first records a tracking event chosen by
 * homeLabel. It then passes id, labelId and cover to CommonSkip.skipToVideoDetail. Both homeLabel
 * and labelId are read at click time, so the setters affect later taps without any rebinding. The
 * context must be an Activity, because convert casts it.
 */
package app.home.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.widget.ImageView
import com.garlazo.kgc.common.view.CommonSkip
import com.garlazo.kgc.common.skip.image.ImageLoader
import app.util.EventTracker
import app.util.NumberFormatter
import app.util2.ListUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garlazo.kgc.R
import com.garlazo.kgc.bean.CivCareerAdv

@SuppressLint("SuspiciousIndentation")
class CourseAdapter(c: Context, layoutResId: Int, data: MutableList<CivCareerAdv>)
    : BaseQuickAdapter<CivCareerAdv, BaseViewHolder>(layoutResId, data) {

    private var labelId: String? = null

    /**
     * The default of -1 matches none of the tracked values 3, 4, 5 or 7, so no event is sent until
     * setHomeLabel is called with one of them.
     */
    private var homeLabel = -1

    private var context: Context? = null

    init {

        this.context = c

        setOnItemClickListener { adapter, view, position ->
            data[position].apply {
                // report the click for the home tab this list is shown in
                if(homeLabel==3){
                    EventTracker.track("workplace_content_click")
                }
                else if(homeLabel==4){
                    EventTracker.track("classroom_content_click")
                }
                else if(homeLabel==5){
                    EventTracker.track("sister_content_mp4_click")
                }
                else if(homeLabel==7){
                    EventTracker.track("mp4_recommend_click")
                }

                // Tracking runs before the null-id check, so a row with no id still records its
                // event but does not navigate.
                CommonSkip.skipToVideoDetail(c,id?:return@setOnItemClickListener,labelId,cover)
            }
        }
    }

    override fun convert(helper: BaseViewHolder, item: CivCareerAdv) {

        ImageLoader.load(context as Activity, 1,
            item.cover, helper.getView<ImageView>(R.id.img_cover), 0)
        helper.setText(R.id.tv_describe,item.describe)
        // A null playCount becomes 0, so the formatter always gets a number; for example, a null
        // playCount shows NumberFormatter.format(0) followed by the plays suffix.
        helper.setText(R.id.tv_num,NumberFormatter.format((item.playCount?.toInt()?:0))+"次播放")
        // Type 2 rows get the collection icon and fixed text in tv_time, and every other type is
        // treated as a single video.
        if(item.type == 2){
            helper.setImageResource(R.id.img_video_label,R.mipmap.icon_video_all)
            helper.setText(R.id.tv_time,"合集")
        }
        else{
            helper.setImageResource(R.id.img_video_label,R.mipmap.icon_video_one)
            // When courseList is empty the time text is cleared so a recycled view shows no
            // stale value.
            if(!ListUtils.isEmpty(item.courseList)){
                // Only the first entry's duration is shown, however many courses the list holds.
                helper.setText(R.id.tv_time,item.courseList[0].duration)
            }
            else{
                helper.setText(R.id.tv_time,"")
            }

        }
    }

    fun setLabelId(label: String?) {
        this.labelId = label
    }
    fun setHomeLabel(homeLabel: Int) {
        this.homeLabel = homeLabel
    }
}
