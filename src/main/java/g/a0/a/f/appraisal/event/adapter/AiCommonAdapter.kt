/*
 * Binds AppraisalData items to rows that show an image or a placeholder, a rank, a title, content,
 * a count and a recommendation text. A tap on a row opens the common info screen through
 * CommonSkip with the row's id and the current labelType, which setLabelType can change at any
 * time.
 */
package g.a0.a.f.appraisal.event.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garlazo.kgc.R
import com.garlazo.kgc.bean.AppraisalData
import com.garlazo.kgc.common.view.CommonSkip
import app.util.JudgeUtil
import com.garlazo.kgc.common.skip.image.ImageLoader

@SuppressLint("SuspiciousIndentation", "NotifyDataSetChanged")
class AiCommonAdapter(c: Context, layoutResId: Int, data: List<AppraisalData>) :
    BaseQuickAdapter<AppraisalData, BaseViewHolder>(layoutResId, data) {

    /**
     * Read when a row is tapped, not when the adapter is built, so a later setLabelType call
     * affects later taps.
     */
    private var labelType: String? = ""

    private var mContext: Context? = null

    init {
        mContext = c
        // The row is looked up by position in the constructor's data list; a row whose id is null
        // ignores the tap.
        setOnItemClickListener { _, _, position ->
            data[position].id?.let { CommonSkip.skipToAppraisalCommonInfo(c, it, labelType) }
        }
    }

    fun setLabelType(labelType: String?) {
        this.labelType = labelType
    }

    /**
     * The rank is layoutPosition + 1, so the first row shows "1". Both image calls cast mContext
     * to Activity, so a non-Activity context throws ClassCastException here.
     */
    override fun convert(helper: BaseViewHolder, item: AppraisalData) {
        // logo
        if (JudgeUtil.isNotEmpty(item.image)) {
            ImageLoader.load(
                mContext as Activity,
                item.image,
                helper.getView(R.id.img_logo),
                0
            )
        } else {
            ImageLoader.loadPlaceholder(
                mContext as Activity,
                helper.getView(R.id.img_logo),
                R.mipmap.icon_me_head_defaulf
            )
        }

        // 排名
        helper.setText(R.id.tv_ph, (helper.layoutPosition + 1).toString())

        // 标题
        helper.setText(R.id.tv_title, item.title)

        // 异象内容
        helper.setText(R.id.tv_content, item.content)

        // 相似总数
        helper.setText(R.id.tv_num, item.num)

        // 推荐话
        helper.setText(R.id.tv_describe, item.describe)

    }
}
