/*
 * Lists a user's creation items and handles two kinds of tap: a tap on the row, and a tap on the
 * R.id.img_more child that convert registers. A row tap branches on the item's numeric status and
 * offShelf flag to show a toast, open CommonSkip.skipToShortVideoDetail, or start the delete flow.
 * The child tap checks statusName and otherwise always starts the delete flow. That flow chains
 * callbacks: a text input dialog, then a confirmation dialog after a 500 ms pause on the main
 * thread, then AnchorApi.deleteAiCreation, whose success removes the row.
 */
package app.ai.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.garlazo.kgc.common.skip.image.ImageLoader
import app.net.callback.AnchorApi
import app.net.callback.ResultCallback
import app.net.callback.TextListener
import com.garlazo.kgc.common.view.CommonSkip
import app.util.JudgeUtil
import app.util.dialog.DialogUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garlazo.kgc.R
import com.garlazo.kgc.bean.CreationData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@SuppressLint("SuspiciousIndentation")
class CreationAskAdapter(context: Context, layoutResId: Int, data: MutableList<CreationData>) : BaseQuickAdapter<CreationData, BaseViewHolder>(layoutResId, data) {

    /**
     * Kept for convert, which casts it to Activity to resolve the status colours, so the adapter
     * must be built with an Activity context or that cast fails.
     */
    private var context: Context? = context

    // 2: names are shown with the "[提问]" prefix
    private var type = 2
    init {
        // Checks run in order: status 1 blocks everything, then offShelf 1 blocks, then status 3
        // starts the delete flow and any other status opens the detail screen; e.g. status 2 with
        // offShelf 0 navigates.
        setOnItemClickListener { adapter, view, position ->
            val item = data[position]
            when(item.status){
                1->{
                    Toast.makeText(context, "内容正在审核中，不可编辑", Toast.LENGTH_SHORT).show()
                }
                else->{
                    // Runs before the status 3 check, so an off-shelf item can never be deleted
                    // from a row tap.
                    if(item.offShelf==1){
                        Toast.makeText(context, "该内容已被下架", Toast.LENGTH_SHORT).show()
                        return@setOnItemClickListener
                    }
                    if(item.status==3){
                        DialogUtils.showTextInput(context, object : TextListener {
                            override fun onSuccess(t: String) {
                                GlobalScope.launch(Dispatchers.Main) {
                                    // Puts 500 ms between the input dialog's callback and the
                                    // confirmation dialog, so the two are not opened at the same
                                    // instant.
                                    delay(500)
                                    DialogUtils.showConfirmDialog(context, "提示", "确定要删除吗本条内容吗？", object : TextListener {
                                        override fun onSuccess(t: String) {
                                            // Only the "ok" result from the confirmation dialog
                                            // triggers the delete, and an item with a null id is
                                            // skipped without any message.
                                            if (t == "ok") {
                                                item.id?.let {
                                                    AnchorApi.deleteAiCreation(it, object : ResultCallback<String>() {
                                                        override fun onSuccess(result: String?) {
                                                            // Removes by looking the item up again, not
                                                            // by the index captured at click time.
                                                            val index = getData().indexOf(item)
                                                            if (index >= 0) remove(index)
                                                        }

                                                        // A failed delete leaves the list as it was and
                                                        // shows nothing to the user.
                                                        override fun onFailure(errCode: Int, error: String?) {}
                                                    })
                                                }
                                            }
                                        }
                                    }, "确认删除", "取消")
                                }
                            }
                        }, "删除")
                    }else{
                        // Items without an id are not opened; contentType, id and status are all
                        // passed on to the detail screen.
                        item.id?.let {
                            CommonSkip.skipToShortVideoDetail(context, item.contentType, it, item.status)
                        }
                    }
                }
            }

        }

        // Fires only for R.id.img_more, the one child registered in convert. It gates on the
        // statusName text rather than the numeric status and does not check offShelf, so every
        // other item reaches the same delete chain.
        setOnItemChildClickListener { adapter, view, position ->
            val item = data[position]


            if (item.statusName=="审核中") {
                Toast.makeText(context, "内容正在审核中，不可编辑", Toast.LENGTH_SHORT).show()
                return@setOnItemChildClickListener
            }

            DialogUtils.showTextInput(context, object : TextListener {
                override fun onSuccess(t: String) {
                    GlobalScope.launch(Dispatchers.Main) {
                        delay(500)
                        DialogUtils.showConfirmDialog(context, "提示", "确定要删除吗本条内容吗？", object : TextListener {
                            override fun onSuccess(t: String) {
                                if (t == "ok") {
                                    item.id?.let {
                                        AnchorApi.deleteAiCreation(it, object : ResultCallback<String>() {
                                            override fun onSuccess(result: String?) {
                                                val index = getData().indexOf(item)
                                                if (index >= 0) remove(index)
                                            }

                                            override fun onFailure(errCode: Int, error: String?) {}
                                        })
                                    }
                                }
                            }
                        }, "确认删除", "取消")
                    }
                }
            }, "删除")
        }
    }

    override fun convert(helper: BaseViewHolder, item: CreationData) {
        // Registering the child here is what routes its taps to setOnItemChildClickListener
        // instead of the row click.
        helper.addOnClickListener(R.id.img_more)

        ImageLoader.blurView(helper.getView(R.id.img_more),50)

        // Writes an empty string when describe is empty, so a recycled row does not keep the
        // previous item's text.
        if (JudgeUtil.isNotEmpty(item.describe))helper.setText(R.id.tv_describe,item.describe) else helper.setText(R.id.tv_describe,"")
        // With type 2, a name "A" becomes "[提问]  A" with two spaces; any other type shows the name
        // alone.
        helper.setText(R.id.tv_name, if(type == 2) "[提问]  " + item.name else item.name.toString())
        helper.setText(R.id.tv_status, item.statusName)
        // Only these three status names set a colour; any other name leaves the text colour the
        // view already had.
        when(item.statusName){
            "审核中"->helper.setTextColor(R.id.tv_status, ContextCompat.getColor(context as Activity, R.color.c_ff8813))
            "已发布"->helper.setTextColor(R.id.tv_status, ContextCompat.getColor(context as Activity, R.color.c_35b724))
            "内容违规"->helper.setTextColor(R.id.tv_status, ContextCompat.getColor(context as Activity, R.color.c_ff4d4d))
        }
        // Shows publishTime as given, after the fixed "发布时间：" label.
        helper.setText(R.id.tv_time,"发布时间："+item.publishTime)


    }

    /**
     * Only rows bound after this call pick up the new type, because nothing here refreshes rows
     * already on screen.
     */
    fun setShowType(type: Int) {
        this.type = type
    }
}
