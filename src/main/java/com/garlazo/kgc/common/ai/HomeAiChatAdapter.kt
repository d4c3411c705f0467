package com.garlazo.kgc.common.ai

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ai.creation.LoadingDotsView
import app.util.CommonUtil
import app.util.JudgeUtil
import com.garlazo.kgc.R
import com.garlazo.kgc.bean.BaseEventMap
import com.garlazo.kgc.bean.HomeAiChatData
import com.garlazo.kgc.common.skip.image.ImageLoader
import com.hjq.toast.Toaster
import org.greenrobot.eventbus.EventBus

/**
 * AI 对话列表: the rows of a chat by [HomeAiChatData.type] - 0 the user's question, 1 the model's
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

    override fun getItemViewType(position: Int): Int = list[position].type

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
        when (item.type) {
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
        val name = if (sceneId != -1L && JudgeUtil.isNotEmpty(title)) title
            else if (JudgeUtil.isNotEmpty(item.modelName)) item.modelName
            else CommonUtil.languageModelName(item.modelType)
        view.findViewById<TextView>(R.id.tv_model_name).text = name
        val logo = if (JudgeUtil.isNotEmpty(item.modelLogo)) item.modelLogo else CommonUtil.languageModeLogo(item.modelType)
        ImageLoader.showCircleImage(null, logo, view.findViewById<ImageView>(R.id.img_logo), 0)

        val contentView = view.findViewById<TextView>(R.id.tv_content)
        val loadingView = view.findViewById<LoadingDotsView>(R.id.loading_view)
        // State 1: the question is sent and nothing has come back yet.
        if (item.state == 1) {
            contentView.visibility = View.GONE
            loadingView.visibility = View.VISIBLE
            loadingView.stopAnimation()
            loadingView.startAnimation()
        } else {
            loadingView.stopAnimation()
            loadingView.visibility = View.GONE
            contentView.visibility = View.VISIBLE
            contentView.text = item.content
        }
        // The answer can be copied once it is complete (2) or comes from the history (3).
        val done = item.state == 2 || item.state == 3
        val copyView = view.findViewById<TextView>(R.id.tv_copy)
        copyView.visibility = if (done) View.VISIBLE else View.GONE
        copyView.setOnClickListener { copy(item.content) }
        contentView.setOnLongClickListener {
            if (!done) return@setOnLongClickListener false
            showCopyPop(contentView, item.content)
            true
        }
    }

    private fun showCopyPop(anchor: View, text: String?) {
        dismissPop()
        val popView = LayoutInflater.from(context).inflate(R.layout.layout_pop_ai_chat_copy, null)
        val pop = PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popView.findViewById<TextView>(R.id.tv_copy).setOnClickListener {
            copy(text)
            dismissPop()
        }
        pop.showAsDropDown(anchor)
        popupWindow = pop
    }

    private fun copy(text: String?) {
        if (!JudgeUtil.isNotEmpty(text)) return
        val clipboard = context.getSystemService(ClipboardManager::class.java)
        clipboard.setPrimaryClip(ClipData.newPlainText("ai_chat", text))
        Toaster.show("复制成功")
    }
}
