/*
 * Shows each FansEntity row's avatar and name, and opens a user's info page when a row is tapped.
 * The click listener reads type at tap time, not at bind time. So a call to setType changes which
 * user id later taps use, and the rows do not need to be rebound.
 */
package app.ui.adapter.community

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import com.garlazo.kgc.common.view.CommonSkip
import com.garlazo.kgc.common.skip.image.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener
import com.chad.library.adapter.base.BaseViewHolder
import com.garlazo.kgc.R
import com.garlazo.kgc.http.response.community.FansEntity

@SuppressLint("SuspiciousIndentation")
class FansAdapter(c: Context, layoutResId: Int, data: List<FansEntity>) :
    BaseQuickAdapter<FansEntity, BaseViewHolder>(layoutResId, data) {

    private var context: Context? = c

    // 0: open the followed user's page, otherwise the fan's own page
    private var type: Int = 0
    override fun convert(helper: BaseViewHolder, item: FansEntity) {
        // The stored context is cast to Activity, so the adapter must be built with an Activity
        // context or binding a row throws a ClassCastException.
        ImageLoader.load(context as Activity, item.avatar, helper.getView(R.id.img_cover), 0)
        helper.setText(R.id.tv_name, item.userName)

    }

    fun setType(type: Int) {
        this.type = type
    }

    init {
        onItemClickListener = OnItemClickListener { adapter, view, position ->
            val fansEntity = data[position]
            val userId: String
            // For example, with type 0 a tap opens focusUserId; with 1 or any other value it opens
            // the fan's own userId.
            if (type == 0) {
                userId = fansEntity.focusUserId
            } else {
                userId = fansEntity.userId
            }
            CommonSkip.skipToInfo(
                c,
                userId
            )
        }
    }
}
