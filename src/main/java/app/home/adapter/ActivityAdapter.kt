package app.home.adapter

import android.app.Activity
import android.content.Context
import android.widget.ImageView
import com.garlazo.kgc.common.skip.image.ImageLoader
import app.util.JudgeUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garlazo.kgc.R
import com.garlazo.kgc.bean.ActivityData
import com.garlazo.kgc.ui.activity.common.BrowserActivity
import com.garlazo.kgc.ui.activity.competition.CompetitionDetailActivity

/**
 * Binds the activity (competition) cards: poster, name, game, sign-up period and status. A tap
 * opens the activity's own page when it has one, else the competition's detail screen. The context
 * must be an Activity, since convert casts it on every bind.
 */
class ActivityAdapter(c: Context, layoutResId: Int, data: MutableList<ActivityData>) :
    BaseQuickAdapter<ActivityData, BaseViewHolder>(layoutResId, data) {
    private var context: Context? = c

    override fun convert(helper: BaseViewHolder, item: ActivityData) {
        ImageLoader.loadImage(context as Activity, 1, item.gamePicture, helper.getView<ImageView>(R.id.img_cover), 0)
        helper.setText(R.id.tv_title, item.competitionName)
        helper.setText(R.id.tv_game, item.gameName)
        helper.setText(R.id.tv_time, "报名时间：" + item.applyBeginTimeString + " - " + item.applyEndTimeString)
        // The same statuses as the competition lists: 1 sign-up, 2 not started, 3 running, 4 over.
        helper.setText(
            R.id.tv_status, when (item.status) {
                1 -> "报名中"
                2 -> "未开赛"
                3 -> "进行中"
                4 -> "已结束"
                else -> ""
            }
        )
    }

    init {
        setOnItemClickListener { _, _, position ->
            val data = data[position]
            if (JudgeUtil.isNotEmpty(data.url)) {
                BrowserActivity.start(c, data.url)
            } else if (data.id != null) {
                CompetitionDetailActivity.start(c, data.id)
            }
        }
    }
}
