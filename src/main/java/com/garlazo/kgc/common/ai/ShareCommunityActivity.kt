/*
 * Shows a screen for posting an AI chat answer or an AI drawing to the community, with an optional
 * topic and tags. skipTo packs the post's data into Intent extras, initView reads them back and
 * calls setView, which picks the layout branch and the releaseType. initData fetches the topic and
 * tag lists from AnchorApi. send collects the chosen tags, turns each value into JSON and posts it
 * all with releaseToCommunity. The screen state that send reads (sceneId, type, defaultPosition,
 * releaseType, uploadList) is set earlier by initView, setView and the topic click handler.
 */
package com.garlazo.kgc.common.ai

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.hjq.widget.layout.WrapRecyclerView
import com.garlazo.kgc.R
import com.garlazo.kgc.aop.SingleClick
import com.garlazo.kgc.app.AppActivity
import com.garlazo.kgc.bean.AiTalkData
import com.garlazo.kgc.bean.AiType
import com.garlazo.kgc.bean.PhotoItem
import com.garlazo.kgc.bean.TalkData
import com.garlazo.kgc.common.view.TitleBar1
import com.garlazo.kgc.common.view.fl.FlowViewGroup
import app.util2.ListUtils
import com.garlazo.kgc.ui.activity.media.ImagePreviewActivity
import app.util.CommonUtil
import app.util.JudgeUtil
import com.garlazo.kgc.common.skip.image.ImageLoader
import app.net.callback.AnchorApi
import app.net.callback.NetCallback
import app.net.callback.RequestParams
import app.net.callback.ResultCallback
import app.net.callback.RxHelper
import com.garlazo.kgc.util.net.ServiceLocator
import app.net.callback.TextListener

class ShareCommunityActivity : AppActivity() {
    /**
     * Filled in place rather than replaced, because topAdapter holds this same list instance.
     */
    private val topList: MutableList<TalkData> = mutableListOf()
    private var type = 0
    private var ask: String? = null
    private var answer: String? = null
    private val topAdapter: TopAdapter by lazy { TopAdapter(R.layout.layout_item_share_community_top, topList) }
    /**
     * -1 means no topic is chosen, and send then passes an empty topic id.
     */
    private var defaultPosition = -1
    /**
     * Ids of existing tags, rebuilt on every send.
     */
    private val talkListId = mutableListOf<String>()
    /**
     * Names of tags typed by the user (type 0), rebuilt on every send.
     */
    private val talkListIdNew = mutableListOf<String>()
    private var sceneId: Long = -1//-2绘画
    /**
     * setView overwrites this value: 4 when sceneId is -1, 5 for any other non-drawing scene, 6
     * for drawings (sceneId -2).
     */
    private var releaseType = 4
    private var labelTitle: String? = ""
    private var drawUrl: String? = ""
    /**
     * Holds at most one item, the drawing image added in initView. It is sent as JSON, or as ""
     * when empty.
     */
    private val uploadList: MutableList<PhotoItem> = mutableListOf()
    private fun getListData() {
        AnchorApi.getAiTalkData(object : ResultCallback<AiTalkData?>() {
            @SuppressLint("NotifyDataSetChanged")
            override fun onSuccess(data: AiTalkData?) {
                data?.run {
                    // Topics are replaced only when the response has some, so an empty list keeps
                    // what is already shown.
                    if (!ListUtils.isEmpty(data.topicList)) {
                        topList.clear()
                        topList.addAll(data.topicList)
                        topAdapter.notifyDataSetChanged()
                    }
                    if (!ListUtils.isEmpty(data.tagList)) {
                        findViewById<FlowViewGroup>(R.id.tfl_tag).addTalkItems(
                            data.tagList,
                            findViewById<FlowViewGroup>(R.id.tfl_tag),
                            1
                        )
                        // The delete listener is installed only after a non-empty tag list
                        // arrives. If no tags are returned, it is never set.
                        initLabel()
                    }
                }
            }

            override fun onFailure(code: Int, msg: String?) {}
        })
    }

    private fun initLabel() {
        // For each deleted tag, its talkId goes to the RequestParams service's search call. Both
        // callbacks are empty, so neither result changes the screen.
        findViewById<FlowViewGroup>(R.id.tfl_tag).setDeleteListener { talkId ->
            RxHelper.getInstance().subscribe3(
                ServiceLocator.getInstance().getService<RequestParams>(
                    RequestParams::class.java
                )
                    ?.search(talkId), object : NetCallback<String?>() {
                    override fun handleError(errorCode: Int, errorMessage: String) {
                    }

                    override fun handleData(t: String?) {
                    }
                }
            )
        }
    }

    companion object {
        /**
         * The extra keys must match the reads in initView. With the defaults (sceneId -1, empty
         * strings), setView shows the creation layout with releaseType 4.
         */
        fun skipTo(
            activity: Activity,
            ask: String? = "",
            answer: String? = "",
            type: Int,
            sceneId: Long = -1,
            labelTitle: String? = "",
            drawUrl: String? = ""
        ) = activity.startActivity(
            Intent(
                activity,
                ShareCommunityActivity::class.java
            ).apply {
                putExtra("title", ask)
                putExtra("chat_info", answer)
                putExtra("type", type)
                putExtra("id", sceneId)
                putExtra("name", labelTitle)
                putExtra("cover", drawUrl)
            }
        )
    }

    override fun getLayoutId() = R.layout.activity_share_community

    override fun initData() = getListData()

    @SuppressLint("NotifyDataSetChanged", "SetTextI18n")
    override fun initView() {
        // The extras must be read before setView runs, because setView branches on sceneId and
        // type.
        sceneId = getLong("id")
        type = getInt("type")
        ask = getString("title")
        answer = getString("chat_info")
        labelTitle = getString("name")
        drawUrl = getString("cover")
        // For example, a drawing opened with a cover URL puts one PhotoItem carrying that URL into
        // uploadList, and send then uploads it.
        if (JudgeUtil.isNotEmpty(drawUrl)) {
            uploadList.add(PhotoItem("").apply { url = drawUrl })
        }
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = RecyclerView.HORIZONTAL
        findViewById<WrapRecyclerView>(R.id.rl_rop).layoutManager = layoutManager
        findViewById<WrapRecyclerView>(R.id.rl_rop).adapter = topAdapter
        findViewById<WrapRecyclerView>(R.id.rl_rop).itemAnimator = null
        findViewById<TitleBar1>(R.id.titleBar1).setOnRight {
            send()
        }
        // Topic choice is single-select. Only the tapped item is marked, and the full refresh
        // clears the highlight from the item picked before.
        topAdapter.setOnItemClickListener { adapter, v, position ->
            defaultPosition = position
            run {
                topList.forEachIndexed { index, checkBean ->
                    checkBean.isSelected = index == defaultPosition
                }
            }
            topAdapter.notifyDataSetChanged()
        }
        setView()
        setOnClickListener(findViewById<ImageView>(R.id.img_talk))
        // Swaps the add icon to its selected version whenever the input has any text.
        findViewById<EditText>(R.id.et_add).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (s.isEmpty()) {
                    findViewById<ImageView>(R.id.img_talk).setImageResource(R.mipmap.icon_send_right)
                } else {
                    findViewById<ImageView>(R.id.img_talk).setImageResource(R.mipmap.icon_send_right_select)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    @SingleClick
    override fun onClick(view: View) {
        when (view) {
            findViewById<ImageView>(R.id.img_talk) -> {
                // Input that is only whitespace is ignored. Otherwise the trimmed text gets a "#"
                // prefix, so "  cats " becomes "#cats". It is added as a type 0 TalkData, which
                // send treats as a new tag.
                if (JudgeUtil.isNotEmpty(findViewById<EditText>(R.id.et_add).getText().toString().trim())) {
                    val s = "#" + findViewById<EditText>(R.id.et_add).getText().trim()
                    findViewById<FlowViewGroup>(
                        R.id.tfl_tag
                    ).addItem(
                        TalkData(
                            "",
                            s,
                            0
                        ),
                        findViewById<FlowViewGroup>(R.id.tfl_tag),
                        true
                    )
                    // Clearing the field fires afterTextChanged again, so the icon goes back to
                    // its unselected state.
                    findViewById<EditText>(R.id.et_add).setText("")
                }
            }
        }
    }

    private fun send() {
        // The dialog is hidden only inside onSuccess below.
        showDialog()
        val gson = Gson()
        talkListId.clear()
        talkListIdNew.clear()
        findViewById<FlowViewGroup>(R.id.tfl_tag).getSelectedItems().forEach {
            // Type 0 tags are sent by name and all others by id. A type 0 tag with a null name is
            // skipped through return@forEach.
            if (it.type == 0) {
                talkListIdNew.add(it.name ?: return@forEach)
            } else {
                talkListId.add(it.id)
            }
        }
        // The scene is sent as a one-element JSON list. For example, sceneId -1 with type 3
        // becomes a list holding AiType(-1, 3). The topic id is "" when defaultPosition is still
        // -1.
        AnchorApi.releaseToCommunity(
            releaseType, ask,
            gson.toJson(listOf(AiType(sceneId, type))),
            if (defaultPosition > -1) topList[defaultPosition].id else "",
            if (uploadList.isNotEmpty()) gson.toJson(uploadList) else "",
            answer, gson.toJson(talkListIdNew),
            gson.toJson(talkListId),
            "",
            object : TextListener {
                override fun onSuccess(t: String) {
                    hideDialog()
                    // Only the exact reply "success" shows the toast and closes the screen. Any
                    // other reply just hides the dialog and leaves the user here.
                    if (t == "success") {
                        toast("投稿成功，内容正在审核中")
                        finish()
                    }
                }
            })
    }

    @SuppressLint("SetTextI18n")
    private fun setView() {
        // The two layouts exclude each other: the drawing layout shows only when sceneId is -2,
        // and the creation layout shows for every other value.
        findViewById<ConstraintLayout>(R.id.cl_creation).visibility =
            if (sceneId != -2L) View.VISIBLE else View.GONE
        findViewById<ConstraintLayout>(R.id.cl_drawing).visibility =
            if (sceneId == -2L) View.VISIBLE else View.GONE
        if (findViewById<ConstraintLayout>(R.id.cl_creation).visibility == View.VISIBLE) {
            // For example, sceneId 12 gives releaseType 5, and the default -1 gives 4.
            releaseType = if (sceneId == -1L) 4 else 5
            findViewById<ImageView>(R.id.img_label).setImageResource(CommonUtil.modelFactory(type))
            findViewById<TextView>(R.id.tv_content).text =
                if (JudgeUtil.isNotEmpty(labelTitle)) labelTitle else CommonUtil.modelDescribeName(type)
            findViewById<TextView>(R.id.tv_ask).text = "问：$ask"
            findViewById<TextView>(R.id.tv_answer).text = "答：$answer"
        } else {
            releaseType = 6
            findViewById<TextView>(R.id.tv_content_d).text = "AI绘画 StableDiffusion"
            findViewById<TextView>(R.id.tv_ask_d).text = ask
            findViewById<TextView>(R.id.tv_answer_d).text = answer
            findViewById<ImageFilterView>(R.id.img_d).run {
                ImageLoader.loadImage(this@ShareCommunityActivity, drawUrl, this, 0)
                // Tapping the image opens the preview only when drawUrl is not empty.
                setOnClickListener {
                    if (JudgeUtil.isNotEmpty(drawUrl))
                        ImagePreviewActivity.start(this@ShareCommunityActivity, drawUrl)
                }
            }
        }
    }

    class TopAdapter(layoutResId: Int, data: MutableList<TalkData>) :
        BaseQuickAdapter<TalkData, BaseViewHolder>(layoutResId, data) {
        /**
         * Copying isSelected onto the TextView lets the item layout style the chosen topic. It is
         * reapplied on every bind because views are reused.
         */
        override fun convert(helper: BaseViewHolder, item: TalkData) {
            val contentTab = helper.getView<TextView>(R.id.tvContent)
            contentTab.text = item.name
            contentTab.isSelected = item.isSelected
        }
    }
}
