package com.garlazo.kgc.common.ai

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ai.adapter.ChatAnswerViews
import app.util.JudgeUtil
import com.garlazo.kgc.R
import com.garlazo.kgc.bean.BaseEventMap
import com.garlazo.kgc.bean.HomeAiChatData
import org.greenrobot.eventbus.EventBus

/**
 * AI 对话列表: the rows of a chat by [HomeAiChatData.iType] - 0 the user's question, 1 the model's
 * answer (dots while it waits, state 1; the text as it streams in; a copy button once done), 2 the
 * start of a new round, 3 the hint with recommended questions (a tap on one posts
 * CommonStringData("ai_chat_recommend", question), which the screen sends as if typed). A long
 * press on an answer offers to copy it; dismissPop / clearFocus close that offer.
 */
class HomeAiChatAdapter(private val context: Context, private val list: MutableList<HomeAiChatData>) :
    RecyclerView.Adapter<HomeAiChatAdapter.ViewHolder>() {

    /** Title of the scene chat; shown as the speaker of the answers in a scene chat. */
    private var title: String? = null

    /** Scene of the chat, -1 for the free chat. */
    private var sceneId: Long = -1

    private var popupWindow: PopupWindow? = null
    private var recyclerView: RecyclerView? = null

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    fun setTitle(title: String?) {
        this.title = title
    }

    fun setSceneId(sceneId: Long) {
        this.sceneId = sceneId
    }

    fun dismissPop() {
        popupWindow?.dismiss()
        popupWindow = null
    }

    /** Closes the copy offer and takes the focus (and any text selection) off the rows. */
    fun clearFocus() {
        dismissPop()
        recyclerView?.findFocus()?.clearFocus()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        dismissPop()
        this.recyclerView = null
        super.onDetachedFromRecyclerView(recyclerView)
    }

    override fun getItemCount(): Int = list.size

    override fun getItemViewType(position: Int): Int = list[position].iType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layout = when (viewType) {
            0 -> R.layout.layout_item_home_ai_chat_question
            2 -> R.layout.layout_item_home_ai_chat_new
            3 -> R.layout.layout_item_home_ai_chat_hint
            else -> R.layout.layout_item_home_ai_chat_answer
        }
        return ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]
        val view = holder.itemView
        when (item.iType) {
            0 -> view.findViewById<TextView>(R.id.tv_content).text = item.content
            2 -> {}
            3 -> bindHint(view, item)
            else -> bindAnswer(view, item)
        }
    }

    private fun bindHint(view: View, item: HomeAiChatData) {
        val titleView = view.findViewById<TextView>(R.id.tv_title)
        titleView.visibility = if (JudgeUtil.isNotEmpty(title)) View.VISIBLE else View.GONE
        titleView.text = title
        view.findViewById<TextView>(R.id.tv_content).text = item.content
        val tips = view.findViewById<LinearLayout>(R.id.ll_tips)
        tips.removeAllViews()
        item.tipsList?.forEach { tip ->
            val tipView = LayoutInflater.from(context).inflate(R.layout.layout_item_home_ai_chat_tip, tips, false) as TextView
            tipView.text = tip
            tipView.setOnClickListener {
                EventBus.getDefault().post(BaseEventMap.CommonStringData("ai_chat_recommend", tip))
            }
            tips.addView(tipView)
        }
    }

    private fun bindAnswer(view: View, item: HomeAiChatData) {
        // In a scene chat the answers speak under the scene's title.
        ChatAnswerViews.bindModel(view, item, if (sceneId != -1L) title else null)
        val contentView = ChatAnswerViews.bindContent(view, item)
        // The answer can be copied once it is complete (2) or comes from the history (3).
        val done = item.state == 2 || item.state == 3
        val copyView = view.findViewById<TextView>(R.id.tv_copy)
        copyView.visibility = if (done) View.VISIBLE else View.GONE
        copyView.setOnClickListener { ChatAnswerViews.copy(context, item.content) }
        contentView.setOnLongClickListener {
            if (!done) return@setOnLongClickListener false
            dismissPop()
            popupWindow = ChatAnswerViews.showCopyPop(context, contentView, item.content)
            true
        }
    }
}
