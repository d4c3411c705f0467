/*
 * Binds CommonCommentData items to rows with an image, name, description and time, plus a delete
 * button that is visible only when type is 1. convert registers the delete button as a child
 * click, and init handles that click. The handler asks for confirmation, calls
 * AnchorApi.deleteComment with the row's id, and on success removes the row at the tapped position
 * and posts CommentMsg(2) on the default EventBus.
 */
package g.a0.a.f.appraisal.event.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garlazo.kgc.R
import com.garlazo.kgc.bean.BaseEventMap
import com.garlazo.kgc.bean.CommonCommentData
import app.net.callback.AnchorApi
import app.net.callback.ResultCallback
import app.net.callback.TextListener
import app.util.JudgeUtil
import app.util.dialog.DialogUtils
import com.garlazo.kgc.common.skip.image.ImageLoader
import com.hjq.toast.Toaster
import org.greenrobot.eventbus.EventBus

@SuppressLint("SuspiciousIndentation", "NotifyDataSetChanged")
class AiCommonCommentAdapter(c: Context, layoutResId: Int, data: List<CommonCommentData>) :
    BaseQuickAdapter<CommonCommentData, BaseViewHolder>(layoutResId, data) {

    private var mContext: Context? = null

    init {
        mContext = c
        setOnItemChildClickListener { _, view, position ->
            val bean = data[position]
            when (view.id) {
                R.id.tv_delete -> {
                    // The confirm dialog gets an empty title, a confirm button labelled "删除" and a
                    // cancel button labelled "取消".
                    DialogUtils.showConfirm(c,"","确认要删除当前评论吗？",
                        object : TextListener {
                            override fun onSuccess(text: String) {
                                // Only the text "ok" leads to the delete request; any other text
                                // from the dialog does nothing.
                                if (text == "ok") {
                                    AnchorApi.deleteComment(bean.id, object : ResultCallback<String>() {
                                        override fun onSuccess(t: String?) {
                                            // The row is removed only after the server reports
                                            // success, so the list never drops a comment that
                                            // still exists on the server.
                                            remove(position)
                                            // The event is posted after the local removal, so any
                                            // subscriber runs after the row is gone from this
                                            // adapter.
                                            EventBus.getDefault().post(BaseEventMap.CommentMsg(2))
                                        }

                                        override fun onFailure(errorCode: Int, msg: String?) {
                                            // On failure the row stays and msg is passed to Toaster.show.
                                            Toaster.show(msg)
                                        }

                                    })
                                }
                            }
                        },"删除","取消")
                }
            }
        }
    }


    override fun convert(helper: BaseViewHolder, item: CommonCommentData) {
        // Without this registration, taps on tv_delete never reach the child click listener set up
        // in init. Rows whose type is not 1 hide the button, so they cannot trigger a delete.
        helper.addOnClickListener(R.id.tv_delete)
        // 评论图
        if (JudgeUtil.isNotEmpty(item.image)) {
            // mContext is cast to Activity here and in the placeholder branch, so the adapter must
            // be built with an Activity context or this throws ClassCastException.
            ImageLoader.load(
                mContext as Activity,
                item.image,
                helper.getView(R.id.img_header),
                0
            )
        } else {
            ImageLoader.loadPlaceholder(
                mContext as Activity,
                helper.getView(R.id.img_header),
                R.mipmap.icon_ai_common_empty
            )
        }
        // 是否显示删除
        helper.setVisible(R.id.tv_delete, item.type == 1)

        // 名称
        helper.setText(R.id.tv_name, item.name)

        // 描述
        helper.setText(R.id.tv_describe, item.describe)

        // 时间
        helper.setText(R.id.tv_time, item.time)
    }
}
