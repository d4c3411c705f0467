/*
 * Binds AiScienceData items into a BaseQuickAdapter list that shows a cover image and a
 * description. Tapping a row passes the item's id to CommonSkip.skipToAiScienceInfo. Tapping the
 * img_more child opens a confirm dialog. Confirming calls AnchorApi.cancelCollect, and on success
 * that item is removed from the list. The context passed in must be an Activity, because convert
 * casts it for ImageLoader.
 */
package app.home.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.widget.ImageView
import app.net.callback.AnchorApi
import app.net.callback.ResultCallback
import app.net.callback.TextListener
import com.garlazo.kgc.common.view.CommonSkip
import com.garlazo.kgc.common.skip.image.ImageLoader
import com.hjq.toast.Toaster
import app.util.dialog.DialogUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garlazo.kgc.R
import com.garlazo.kgc.bean.AiScienceData

@SuppressLint("SuspiciousIndentation")
class CollectionAdapter(c: Context, layoutResId: Int, data: MutableList<AiScienceData>)
    : BaseQuickAdapter<AiScienceData, BaseViewHolder>(layoutResId, data) {

    /**
     * Set once in init and used only for the Activity cast in convert.
     */
    private var context: Context? = null

    init {

        this.context = c

        // A null id ends the handler without navigating.
        setOnItemClickListener { adapter, view, position ->
            CommonSkip.skipToAiScienceInfo(c, data[position].id?:return@setOnItemClickListener)
        }
        setOnItemChildClickListener { adapter, view, position ->

            val aiScienceData = data[position]
            // The cancel request is sent only once the dialog reports onSuccess, and the string it
            // passes is not used.
            DialogUtils.showConfirmDialog(c, object : TextListener {
                override fun onSuccess(t: String) {
                    // The first argument is always 1, and the item's id is passed as it is, with
                    // no null check.
                    AnchorApi.cancelCollect(1, aiScienceData.id, object : ResultCallback<String>() {
                        override fun onSuccess(t: String?) {
                            Toaster.show("取消收藏")
                            // Looks up the tapped item's current position, so earlier removals
                            // do not shift which row is removed.
                            val index = this@CollectionAdapter.data.indexOf(aiScienceData)
                            if (index >= 0) this@CollectionAdapter.remove(index)
                        }

                        override fun onFailure(errCode: Int, error: String?) {

                        }
                    })
                }
            })
        }
    }

    override fun convert(helper: BaseViewHolder, item: AiScienceData) {

        // Registering img_more here is what lets the child-click listener set in init fire for
        // this view.
        helper.addOnClickListener(R.id.img_more)
        ImageLoader.setViewSize(helper.getView(R.id.img_more),50)

        ImageLoader.load(context as Activity, 1,
            item.cover, helper.getView<ImageView>(R.id.img_cover), 0)
        helper.setText(R.id.tv_describe,item.describe)
    }
}
