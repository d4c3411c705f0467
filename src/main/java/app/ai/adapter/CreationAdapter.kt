/*
 * Shows a list of CreationData items and lets the user open or delete them. A row tap checks
 * status and offShelf: status 1 or offShelf 1 shows a toast, status 3 offers deletion, and
 * anything else opens the editor through CommonSkip. A tap on img_more offers the same deletion
 * unless statusText reads as under review. Deletion is a chain: an action dialog, then a confirm
 * dialog 500 ms later whose listener calls AnchorApi.deleteCreation only on "ok", then a
 * ResultCallback that removes the row at the tapped position on success.
 */
package app.ai.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import app.util.JudgeUtil
import app.util.dialog.DialogUtils
import app.net.callback.AnchorApi
import app.net.callback.ResultCallback
import com.garlazo.kgc.common.net.ModelListener2
import com.garlazo.kgc.common.view.CommonSkip
import com.garlazo.kgc.common.skip.image.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garlazo.kgc.R
import com.garlazo.kgc.bean.CreationData
import androidx.core.content.ContextCompat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@SuppressLint("SuspiciousIndentation")
class CreationAdapter(
    private val context: Context,
    layoutResId: Int,
    data: MutableList<CreationData>
) : BaseQuickAdapter<CreationData, BaseViewHolder>(layoutResId, data) {

    init {
        // Checks run in this order, so an item with status 1 gets the review toast even if it is
        // also off shelf, and status 3 is reached only after both early returns.
        setOnItemClickListener { adapter, view, position ->
            val item = data[position]
            if (item.status == 1) {
                Toast.makeText(context, "内容正在审核中，不可编辑", Toast.LENGTH_SHORT).show()
                return@setOnItemClickListener
            }
            if (item.offShelf == 1) {
                Toast.makeText(context, "该内容已被下架", Toast.LENGTH_SHORT).show()
                return@setOnItemClickListener
            }
            // A status 3 row cannot be edited from a row tap; its only action here is deletion.
            if (item.status == 3) {
                DialogUtils.showActionDialog(context, object : ModelListener2 {
                    override fun onSuccess(t: String) {
                        // After a short delay, ask for confirmation on the main thread
                        GlobalScope.launch(Dispatchers.Main) {
                            // The confirm dialog opens 500 ms after the action dialog reports a
                            // choice, on the main dispatcher because it builds UI.
                            delay(500)
                            DialogUtils.showConfirmDialog(
                                context,
                                "提示",
                                "确定要删除吗本条内容吗？",
                                DeleteResultListener(item, this@CreationAdapter, position),
                                "确认删除",
                                "取消"
                            )
                        }
                    }
                }, "删除")
            } else {
                // When id is null the tap does nothing.
                val id = item.id
                if (id != null) {
                    CommonSkip.skipToEdit(
                        context,
                        item.type,
                        id,
                        item.status
                    )
                }
            }
        }
        // This gate compares the display text statusText rather than the numeric status, so an
        // off-shelf or status 3 item can still reach deletion through img_more.
        setOnItemChildClickListener { adapter, view, position ->
            val item = data[position]
            if (item.statusText == "审核中") {
                Toast.makeText(context, "内容正在审核中，不可编辑", Toast.LENGTH_SHORT).show()
                return@setOnItemChildClickListener
            }
            DialogUtils.showActionDialog(context, object : ModelListener2 {
                override fun onSuccess(t: String) {
                    GlobalScope.launch(Dispatchers.Main) {
                        delay(500)
                        DialogUtils.showConfirmDialog(
                            context,
                            "提示",
                            "确定要删除吗本条内容吗？",
                            EditDeleteResultListener(item, this@CreationAdapter, position),
                            "确认删除",
                            "取消"
                        )
                    }
                }
            }, "删除")
        }
    }

    /**
     * Registering img_more here is what routes its taps to the child click listener set in init.
     */
    override fun convert(helper: BaseViewHolder, item: CreationData) {
        helper.addOnClickListener(R.id.img_more)
        helper.getView<View>(R.id.img_more).let {
            // Passes 50 to expandClickArea to widen the tap target of the small more icon.
            ImageLoader.expandClickArea(it, 50)
        }
        helper.getView<ImageView>(R.id.img_cover).let {
            // context is cast to Activity, so the adapter must be built with an Activity context
            // or this cast throws ClassCastException.
            ImageLoader.loadImage(
                context as Activity, item.cover,
                it, 0
            )
        }
        // The empty case still sets "" so a recycled view holder does not keep the previous row's
        // description.
        if (JudgeUtil.isNotEmpty(item.description)) {
            helper.setText(
                R.id.tv_describe,
                item.description
            )
        } else {
            helper.setText(
                R.id.tv_describe,
                ""
            )
        }
        // Type 1 gets the image-text prefix; every other type, including unknown values, gets the
        // video prefix.
        helper.setText(
            R.id.tv_name,
            if (item.type == 1) {
                "[图文]  " + item.name
            } else {
                "[视频]  " + item.name
            }
        )
        helper.setText(
            R.id.tv_status,
            item.statusText
        )
        // Only these three texts set a color; any other statusText leaves the view's current color
        // as it is.
        when (item.statusText) {
            "审核中" -> {
                helper.setTextColor(R.id.tv_status, ContextCompat.getColor(context as Activity, R.color.c_ff8813))
            }

            "已发布" -> {
                helper.setTextColor(R.id.tv_status, ContextCompat.getColor(context as Activity, R.color.c_35b724))
            }

            "内容违规" -> {
                helper.setTextColor(R.id.tv_status, ContextCompat.getColor(context as Activity, R.color.c_ff4d4d))
            }
        }
        helper.setText(
            R.id.tv_time,
            "上传时间：" + item.uploadTime
        )
    }

    /**
     * Removes the row at the position captured when the user tapped; a failure leaves the list as
     * it was.
     */
    class MoreRemoveListener(private val adapter: CreationAdapter, private val position: Int) :
        ResultCallback<String>() {

        override fun onSuccess(res: String?) {
            adapter.remove(position)
        }

        override fun onFailure(errCode: Int, errMsg: String?) {

        }
    }

    /**
     * Confirm listener for the row-tap path: only the exact result "ok" starts deletion, and a
     * null id skips the request.
     */
    class DeleteResultListener(
        private val item: CreationData,
        private val adapter: CreationAdapter,
        private val position: Int
    ) : ModelListener2 {
        override fun onSuccess(s: String) {
            if (s == "ok") {
                item.id?.let {
                    AnchorApi.deleteCreation(it, MoreRemoveListener(adapter, position))
                }
            }
        }
    }

    /**
     * Used by the img_more path; removes the captured position on success, like
     * MoreRemoveListener.
     */
    class EditRemoveListener(private val adapter: CreationAdapter, private val position: Int) :
        ResultCallback<String>() {

        override fun onSuccess(res: String?) {
            adapter.remove(position)
        }

        override fun onFailure(errCode: Int, errMsg: String?) {

        }
    }

    /**
     * Confirm listener for the img_more path, pairing the delete request with EditRemoveListener.
     */
    class EditDeleteResultListener(
        private val item: CreationData,
        private val adapter: CreationAdapter,
        private val position: Int
    ) : ModelListener2 {
        override fun onSuccess(s: String) {
            if (s == "ok") {
                item.id?.let { AnchorApi.deleteCreation(it, EditRemoveListener(adapter, position)) }
            }
        }
    }
}
