package app.home.adapter

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.garlazo.kgc.common.skip.image.ImageLoader
import app.util2.ChatNavigator
import com.garlazo.kgc.common.DateUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMMessage
import com.garlazo.kgc.R
import com.garlazo.kgc.other.im.modules.chat.base.CustomMessageEntity

class MyAskAnswerAdapter(c: Context, layoutResId: Int, data: MutableList<V2TIMConversation>) :
    BaseQuickAdapter<V2TIMConversation, BaseViewHolder>(layoutResId, data) {
    private var context: Context? = c
    private var isService = false
    override fun convert(helper: BaseViewHolder, item: V2TIMConversation) {
        ImageLoader.loadAvatar(context as Activity, item.faceUrl, helper.getView<ImageView>(R.id.img_header),0)
        helper.setText(R.id.tv_name, item.showName)
        if (item.unreadCount == 0) {
            helper.setVisible(R.id.tv_mine_message_count, false)
        } else {
            helper.setVisible(R.id.tv_mine_message_count, true)
            helper.setText(R.id.tv_mine_message_count, item.unreadCount.toString() + "")
        }
        // The status badge is hidden in service mode and shown otherwise.
        helper.setVisible(R.id.cl_status,!isService)
        // Status text, color and background are reset on every bind because recycled rows may
        // still carry the ended style.
        helper.setText(R.id.tv_status,"进行中")
        helper.setTextColor(R.id.tv_status,ContextCompat.getColor(context as Activity, R.color.c_ff8813))
        helper.setBackgroundRes(R.id.cl_status,R.drawable.shape_80_5_1)
        if (item.lastMessage.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
            //自定义消息
            val customElem = item.lastMessage.customElem
            // The extension is parsed as JSON; a parse failure is swallowed and leaves the entity
            // null, so the time line is not updated.
            if (customElem != null && customElem.extension != null) {
                var customMessageEntity: CustomMessageEntity? = null
                try {
                    customMessageEntity = Gson().fromJson(
                        String(customElem.extension),
                        CustomMessageEntity::class.java
                    )
                } catch (ignored: Exception) {
                }
                if (customMessageEntity != null && customMessageEntity.type != null ) {
                    // A conversation shows as ended only for a type 1 custom message whose content
                    // is exactly this text; anything else keeps the "in progress" style set above.
                    if (customMessageEntity.type != null && customMessageEntity.type==1 && customMessageEntity.content == "对话已结束"){
                        helper.setText(R.id.tv_status,"已结束")
                        helper.setTextColor(R.id.tv_status,ContextCompat.getColor(context as Activity, R.color.c_80))
                        helper.setBackgroundRes(R.id.cl_status,R.drawable.shape_80_5)
                    }
                    helper.setText(
                        R.id.tv_time, DateUtil.formatMonthDayTime(item.lastMessage.timestamp).toString() + "   " +
                                customMessageEntity.content
                    )
                }
            }
        } else {
            // Any non-custom last message is read through textElem, so the line shows time
            // followed by the text.
            helper.setText(
                R.id.tv_time, DateUtil.formatMonthDayTime(item.lastMessage.timestamp).toString() + "   " +
                        item.lastMessage.textElem.text
            )
        }
    }

    fun setIsService(isService: Boolean) {
        this.isService = isService
    }

    init {
        // The unread badge is hidden at once on click; the count itself is not changed here. In
        // service mode the chat title is always "客服" instead of the peer's name.
        setOnItemClickListener { _, view, position ->
            val conversation = data[position]
            view.findViewById<TextView>(R.id.tv_mine_message_count).visibility = View.GONE
            ChatNavigator.getInstance()
                .startServiceChat(
                    1,
                    conversation.getUserID(),
                    if (isService) "客服" else conversation.showName,
                    isService,
                    false
                )
        }
    }
}
