/*
 * Binds each drill row to show its time, its name followed by a coloured course-type label, and a
 * status view shown only in some cases. A tap either shows a toast for status 2 or opens the live
 * page for the row's liveId. The click listener is registered once in init and finds the tapped
 * row by position in the list passed to the constructor.
 */
package app.home.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import com.garlazo.kgc.common.view.CommonSkip
import com.garlazo.kgc.R
import com.garlazo.kgc.bean.DrillItemData
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hjq.toast.Toaster

@SuppressLint("SuspiciousIndentation")
class DrillPersonItemAdapter(c: Context, layoutResId: Int, data: MutableList<DrillItemData>) : BaseQuickAdapter<DrillItemData,BaseViewHolder>(layoutResId,data) {

    private var context: Context? = c

    init {
        setOnItemClickListener { adapter, view, position ->
            var data: DrillItemData = data[position]
            // Status 2 only shows the toast. Any other status goes on to the live page, but only
            // when a liveId is present.
            if(data.status.toInt()==2){
                Toaster.show("课程还未开放，请留意开课时间")
            }else{
                if(data.liveId !=null) {
                    CommonSkip.skipToLive(c, data.liveId.toString())
                }
            }
        }
    }

    override fun convert(helper: BaseViewHolder, item: DrillItemData) {
        helper.setText(R.id.tv_time, item.time)
        // Types 2 and 3 have their own labels. Type 1 and every unrecognised type share the same
        // live-course label.
        var type:String=when(item.type){
            1->{
                "[直播课]"
            }
            2->{
                "[视频课]"
            }
            3->{
                "[线下课]"
            }
            else->{
                "[直播课]"
            }
        }
        // A null name is concatenated as the text "null". In that case length below is null, so no
        // colour is applied.
        var name:String = item.name + type
        var builder: SpannableString = SpannableString(name)
        val length = item.name?.length
        if (length != null) {
            // colour the course type label that follows the name
            val colorSpan = ForegroundColorSpan(ContextCompat.getColor(context!!, R.color.c_ff8813))
            // The span runs from the end of the name to the end of the combined text, so only the
            // label is coloured. For example, name "Intro" (5 chars) plus a 5-char label gives a
            // span of 5..10.
            builder.setSpan(colorSpan, length, name.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        helper.setText(R.id.tv_name, builder)
        // The status view is visible only for status 1 on a course whose type is not 2.
        helper.setVisible(R.id.tv_status,if(item.status.toInt()==1 && item.type.toInt()!=2){
            true
        }else{
            false
        })
    }

}
