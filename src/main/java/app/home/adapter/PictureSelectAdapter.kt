/*
 * Binds PhotoItem slots of a picture picker. A slot without a path shows the add icon on a plain
 * color. A slot with a path shows the delete icon, loads its bitmap through Glide and shows a
 * progress bar until po reaches 100. Each load goes into a PictureBitmapTarget that is stored as a
 * tag on the row, so a recycled row shows only the bitmap from its latest bind.
 */
package app.home.adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import app.util.JudgeUtil
import com.garlazo.kgc.common.skip.image.ImageLoader
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garlazo.kgc.R
import com.garlazo.kgc.bean.PhotoItem
import com.garlazo.kgc.common.view.RoundProgressBar

class PictureSelectAdapter(c: Context, layoutResId: Int, data: MutableList<PhotoItem>) :
    BaseQuickAdapter<PhotoItem, BaseViewHolder>(layoutResId, data) {
    private var context: Context? = c
    override fun convert(helper: BaseViewHolder, item: PhotoItem) {
        ImageLoader.setRoundRadius(helper.getView(R.id.img_delete),30)
        // Taps on the delete icon reach the adapter's child-click listener, not its item-click
        // listener.
        helper.addOnClickListener(R.id.img_delete)

        helper.setVisible(R.id.img_add,!JudgeUtil.isNotEmpty(item.path))
        helper.setVisible(R.id.img_delete, JudgeUtil.isNotEmpty(item.path))
        // Clearing the tag first makes a row that is rebound to an empty slot ignore any load
        // still running for its earlier item.
        helper.itemView.setTag(R.id.img, null)
        if (JudgeUtil.isNotEmpty(item.path)) {
            if (context != null) {
                val target = PictureBitmapTarget(item, helper)
                helper.itemView.setTag(R.id.img, target)
                Glide.with(context!!)
                    .asBitmap()
                    .load(item.path)
                    .into(target)
            }
        } else {
            helper.setImageResource(R.id.img, R.color.c_f6f8fa)
        }
        val imageProgressBar = helper.getView<RoundProgressBar>(R.id.img_progress_bar)
        // For example, po 40 with a path shows the bar, po 100 hides it, and an empty path hides
        // it at any po.
        helper.setVisible(
            R.id.img_progress_bar,
            if (item.po >= 100) false else JudgeUtil.isNotEmpty(item.path)
        )
        // Progress is pushed when above 0; otherwise the bar is reset to 0.
        if(item.po>0){
            imageProgressBar.setProgress(item.po)
        } else {
            imageProgressBar.setProgress(0)
        }
    }

    internal class PictureBitmapTarget
    (
        /**
         * 图片条目
         */
        private val photoItem: PhotoItem,
        /**
         * 显示图片的ViewHolder
         */
        private val holder: BaseViewHolder
    ) : CustomTarget<Bitmap>() {
        // The size is recorded before the tag check, so the item gets it even when the row was
        // rebound; a width of 1 or more that is already stored is kept.
        override fun onResourceReady(loadedBitmap: Bitmap, glideAnimation: Transition<in Bitmap>?) {
            // 尚未记录宽高时取加载后的图片尺寸
            if (photoItem.width < 1) {
                photoItem.width = loadedBitmap.width
                photoItem.height = loadedBitmap.height
            }
            // This is a reference check: if a newer bind put a different target, or null, on the
            // row, this bitmap is dropped.
            if (holder.itemView.getTag(R.id.img) !== this) return
            holder.setImageBitmap(R.id.img, loadedBitmap)
        }

        override fun onLoadCleared(placeholder: Drawable?) {}
    }
}
