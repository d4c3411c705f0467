package app.ai.adapter

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ai.creation.LoadingDotsView
import app.util.CommonUtil
import app.util.JudgeUtil
import com.garlazo.kgc.R
import com.garlazo.kgc.bean.HomeAiChatData
import com.garlazo.kgc.common.appraisal.LanguageShareActivity
import com.garlazo.kgc.common.skip.image.ImageLoader
import com.hjq.toast.Toaster

/**
 * 语言模型对话列表: a question (type 0) is followed by one answer per chosen model (type 1: the
 * model's logo and name, dots while it waits, the text as it streams in); type 2 closes a round.
 * itemType says where the list is shown:
 * - 0, the chat: a finished answer can be copied (long press) or shared, which opens the share
 *   screen with this chat and the answer picked;
 * - 1, the share screen: a tap picks or drops a row (isSelected, shown by its check mark);
 * - 2, the share preview: the rows only.
 */
class LanguageChatAdapter(private val context: Context, private val list: MutableList<HomeAiChatData>) :
    RecyclerView.Adapter<LanguageChatAdapter.ViewHolder>() {

    private var itemType = 0

    /** Start of the chat, in seconds; the share screen pages the history back from it. */
    private var enterTime: Long = 0

    private var popupWindow: PopupWindow? = null

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    fun setItemType(itemType: Int) {
        this.itemType = itemType
    }

    fun setEnterTime(enterTime: Long) {
        this.enterTime = enterTime
    }

    /** Removes the row from the list; the caller notifies the removal. */
    fun removeAt(position: Int) {
        if (position in list.indices) list.removeAt(position)
    }

    fun clearPop() {
        popupWindow?.dismiss()
        popupWindow = null
    }

    override fun getItemCount(): Int = list.size

    override fun getItemViewType(position: Int): Int = list[position].iType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layout = when (viewType) {
            0 -> R.layout.layout_item_home_ai_chat_question
            2, 3 -> R.layout.layout_item_home_ai_chat_new
            else -> R.layout.layout_item_language_chat_answer
        }
        return ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]
        val view = holder.itemView
        when (item.iType) {
            0 -> view.findViewById<TextView>(R.id.tv_content).text = item.content
            1 -> bindAnswer(view, item)
        }
        val check = view.findViewById<ImageView?>(R.id.img_check)
        check?.visibility = if (itemType == 1) View.VISIBLE else View.GONE
        check?.isSelected = item.isSelected
        if (itemType == 1) {
            view.setOnClickListener {
                item.isSelected = !item.isSelected
                notifyItemChanged(holder.bindingAdapterPosition)
            }
        } else {
            view.setOnClickListener(null)
        }
    }

    private fun bindAnswer(view: View, item: HomeAiChatData) {
        view.findViewById<TextView>(R.id.tv_model_name).text =
            if (JudgeUtil.isNotEmpty(item.modelName)) item.modelName else CommonUtil.languageModelName(item.modelType)
        val logo = if (JudgeUtil.isNotEmpty(item.modelLogo)) item.modelLogo else CommonUtil.languageModeLogo(item.modelType)
        ImageLoader.showCircleImage(null, logo, view.findViewById(R.id.img_logo), 0)

        val contentView = view.findViewById<TextView>(R.id.tv_content)
        val loadingView = view.findViewById<LoadingDotsView>(R.id.loading_view)
        // State 1: the question is sent and this model has not answered yet.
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
        view.findViewById<View>(R.id.tv_adopt).visibility = if (item.adoptFlag == 1) View.VISIBLE else View.GONE

        // Finished (2) or earlier-round (3) answers with a server id can be shared from the chat.
        val done = item.state == 2 || item.state == 3
        val shareView = view.findViewById<View>(R.id.tv_share)
        shareView.visibility = if (itemType == 0 && done && JudgeUtil.isNotEmpty(item.id)) View.VISIBLE else View.GONE
        shareView.setOnClickListener {
            LanguageShareActivity.skipTo(context as Activity, enterTime, item.id, ArrayList(list))
        }
        contentView.setOnLongClickListener {
            if (itemType != 0 || !done) return@setOnLongClickListener false
            showCopyPop(contentView, item.content)
            true
        }
    }

    private fun showCopyPop(anchor: View, text: String?) {
        clearPop()
        val popView = LayoutInflater.from(context).inflate(R.layout.layout_pop_ai_chat_copy, null)
        val pop = PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popView.findViewById<TextView>(R.id.tv_copy).setOnClickListener {
            if (JudgeUtil.isNotEmpty(text)) {
                context.getSystemService(ClipboardManager::class.java)
                    .setPrimaryClip(ClipData.newPlainText("ai_chat", text))
                Toaster.show("复制成功")
            }
            clearPop()
        }
        pop.showAsDropDown(anchor)
        popupWindow = pop
    }
}
