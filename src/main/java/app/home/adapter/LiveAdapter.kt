/*
 * Fills each row from a LiveBroadData: cover image via ImageLoader, title, and a status text and
 * icon chosen by liveStatus. A row click may send a tracking event, then passes the item to
 * CommonSkip for playback. Whether the event is sent depends on homeLabel, which is set through
 * setHomeLabel.
 */
package app.home.adapter

import android.app.Activity
import android.content.Context
import android.widget.ImageView
import com.garlazo.kgc.common.view.CommonSkip
import com.garlazo.kgc.common.skip.image.ImageLoader
import app.util.EventTracker
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garlazo.kgc.R
import com.garlazo.kgc.bean.LiveBroadData

class LiveAdapter(c: Context, layoutResId: Int, data: MutableList<LiveBroadData>) :
    BaseQuickAdapter<LiveBroadData, BaseViewHolder>(layoutResId, data) {
    private var context: Context? = c
    private var homeLabel = -1
    override fun convert(helper: BaseViewHolder, item: LiveBroadData) {
        // The constructor's context must be an Activity, or this cast throws on every bind.
        ImageLoader.loadImage(context as Activity, 1, item.liveImage, helper.getView<ImageView>(R.id.img_cover), 0)
        helper.setText(R.id.tv_describe, item.liveTitle)
        // Only 2, 3 and 4 get their own text and icon; any other value, such as 0, uses the else
        // branch.
        when(item.liveStatus){
            2->{
                helper.setText(R.id.tv_status,"直播中")
                helper.setBackgroundRes(R.id.img_status,R.mipmap.icon_home_3)
            }
            3->{
                helper.setText(R.id.tv_status,"已结束")
                helper.setBackgroundRes(R.id.img_status,R.mipmap.icon_home_live_end)
            }
            4->{
                helper.setText(R.id.tv_status,"直播回放")
                helper.setBackgroundRes(R.id.img_status,R.mipmap.icon_home_live_replay)
            }
            else->{
                helper.setText(R.id.tv_status,"未开播")
                helper.setBackgroundRes(R.id.img_status,R.mipmap.icon_home_live_no)
            }
        }
    }

    fun setHomeLabel(homeLabel: Int){
        this.homeLabel = homeLabel
    }

    init {
        // homeLabel is read at click time and starts at -1, so no event is sent until
        // setHomeLabel(3) is called.
        setOnItemClickListener { _, _, position ->
            val data = data[position]
            // 首页标签为3时上报直播点击
            if (homeLabel == 3){
                EventTracker.track("sister_content_live_click")
            }
            CommonSkip.skipToLivePlayBack(c, data)
        }
    }
}
