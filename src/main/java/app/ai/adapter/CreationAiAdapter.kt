/*
 * Binds CreationData items into list rows and wires tapping and deleting them. Tapping a row opens
 * its content detail. Tapping img_more runs DialogUtils.verifyThen; on success, a confirm dialog
 * is shown after a delay on the main thread. Its ConfirmDeleteListener sends the delete request,
 * and DeleteResultCallback then removes the row from this adapter. convert fills the cover,
 * description, label and time, and parses articleContent as a JSON list for type 9 items.
 */
package app.ai.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.View
import androidx.constraintlayout.utils.widget.ImageFilterView
import app.util.JudgeUtil
import app.util.dialog.DialogUtils
import app.net.callback.TextListener
import com.garlazo.kgc.common.view.CommonSkip
import com.garlazo.kgc.common.skip.image.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.garlazo.kgc.R
import com.garlazo.kgc.bean.CreationData
import com.garlazo.kgc.bean.HomeAiChatData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@SuppressLint("SuspiciousIndentation")
class CreationAiAdapter(c: Context, layoutResId: Int, data: MutableList<CreationData>) :
    BaseQuickAdapter<CreationData, BaseViewHolder>(layoutResId, data) {
    /**
     * convert casts this to Activity when loading covers, so the adapter must be built with an
     * Activity context.
     */
    private var mContext: Context? = null

    init {
        mContext = c
        onItemClickListener = OnItemClickListener { adapter, view, position ->
            val itemBen = data[position]
            val slSignKey = itemBen.creationId
            // Rows without a creationId do nothing when tapped; otherwise the item's type and
            // detailParam choose the detail screen.
            if (slSignKey != null) {
                CommonSkip.skipToContentDetail(c, itemBen.type, slSignKey, itemBen.detailParam)
            }
        }
        // This fires only for child views registered through addOnClickListener in convert, which
        // here means img_more.
        onItemChildClickListener =
            OnItemChildClickListener { adapter, view, position ->
                val itemBen = data[position]
                DialogUtils.verifyThen(c, object : TextListener {
                    override fun onSuccess(text: String) {
                        GlobalScope.launch(Dispatchers.Main) {
                            // The confirm dialog appears half a second after verifyThen reports
                            // success; position is the row index captured when the row was tapped.
                            delay(500)
                            DialogUtils.showConfirmDialog(
                                c,
                                "提示",
                                "确定要删除吗本条内容吗？",
                                ConfirmDeleteListener(itemBen, this@CreationAiAdapter, position),
                                "确认删除",
                                "取消"
                            )
                        }
                    }
                }, "删除")
            }
    }

    override fun convert(helper: BaseViewHolder, item: CreationData) {
        helper.addOnClickListener(R.id.img_more)
        val imgMore = helper.getView<View>(R.id.img_more)
        ImageLoader.setCornerRadius(imgMore, 50)
        val imgCover = helper.getView<ImageFilterView>(R.id.img_cover)
        // Rows without a cover URL collapse the image view and skip loading it.
        imgCover.visibility =
            if (JudgeUtil.isNotEmpty(item.coverUrl)) View.VISIBLE else View.GONE
        if (imgCover.visibility == View.VISIBLE) {
            ImageLoader.loadImage(mContext as Activity, item.coverUrl, imgCover, 0)
        }
        // For type 9, articleContent holds a JSON array; its first entry's content becomes the
        // description. If it is empty or fails to parse, tv_describe is cleared.
        if (item.type == 9) {
            helper.setText(R.id.tv_describe, "")
            if (JudgeUtil.isNotEmpty(item.articleContent)) {
                try {
                    val gson = Gson()
                    // The token supplies the full generic list type, which a plain class literal
                    // cannot carry past erasure.
                    val personBeanList: List<HomeAiChatData> = gson.fromJson(item.articleContent, HomeAiChatTypeToken().type)
                    if (personBeanList.size > 0) {
                        helper.setText(R.id.tv_describe, personBeanList[0].content)
                    }
                } catch (e: Exception) {
                    Log.w("CreationAiAdapter", "Failed to parse article content", e)
                }
            }
        } else {
            helper.setText(R.id.tv_describe, item.description)
        }
        // Type 9 rows get a fixed label; other rows bracket typeName, so "Video" becomes
        // "[Video]".
        helper.setText(
            R.id.tv_name,
            if (item.type == 9) "[AI工具-语言模型]" else "[" + item.typeName + "]"
        )
        // The prefix marks publish time for type 9 and upload time otherwise, followed by
        // createTime as given.
        helper.setText(
            R.id.tv_time,
            (if (item.type == 9) "发布时间：" else "上传时间：") + item.createTime
        )
    }
}
