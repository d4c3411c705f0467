package app.ai.adapter

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import ai.creation.LoadingDotsView
import app.util.CommonUtil
import app.util.JudgeUtil
import com.garlazo.kgc.R
import com.garlazo.kgc.bean.HomeAiChatData
import com.garlazo.kgc.common.skip.image.ImageLoader
import com.hjq.toast.Toaster

/**
 * What the AI chat lists (HomeAiChatAdapter, LanguageChatAdapter) draw the same way in an answer
 * row: the model's logo and name, the waiting dots or the text, and the copy offer.
 */
object ChatAnswerViews {

    /** Logo and speaker name; [name] overrides the model's own name when given. */
    fun bindModel(view: View, item: HomeAiChatData, name: String? = null) {
        view.findViewById<TextView>(R.id.tv_model_name).text = when {
            JudgeUtil.isNotEmpty(name) -> name
            JudgeUtil.isNotEmpty(item.modelName) -> item.modelName
            else -> CommonUtil.languageModelName(item.modelType)
        }
        val logo = if (JudgeUtil.isNotEmpty(item.modelLogo)) item.modelLogo else CommonUtil.languageModeLogo(item.modelType)
        ImageLoader.showCircleImage(null, logo, view.findViewById(R.id.img_logo), 0)
    }

    /** State 1 (sent, nothing back yet) shows the dots; any other state the text so far. */
    fun bindContent(view: View, item: HomeAiChatData): TextView {
        val contentView = view.findViewById<TextView>(R.id.tv_content)
        val loadingView = view.findViewById<LoadingDotsView>(R.id.loading_view)
        loadingView.stopAnimation()
        if (item.state == 1) {
            contentView.visibility = View.GONE
            loadingView.visibility = View.VISIBLE
            loadingView.startAnimation()
        } else {
            loadingView.visibility = View.GONE
            contentView.visibility = View.VISIBLE
            contentView.text = item.content
        }
        return contentView
    }

    /** Offers "复制" under [anchor]; the caller keeps the window to close it later. */
    fun showCopyPop(context: Context, anchor: View, text: String?): PopupWindow {
        val popView = LayoutInflater.from(context).inflate(R.layout.layout_pop_ai_chat_copy, null)
        val pop = PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popView.findViewById<TextView>(R.id.tv_copy).setOnClickListener {
            copy(context, text)
            pop.dismiss()
        }
        pop.showAsDropDown(anchor)
        return pop
    }

    fun copy(context: Context, text: String?) {
        if (!JudgeUtil.isNotEmpty(text)) return
        context.getSystemService(ClipboardManager::class.java)
            .setPrimaryClip(ClipData.newPlainText("ai_chat", text))
        Toaster.show("复制成功")
    }
}
