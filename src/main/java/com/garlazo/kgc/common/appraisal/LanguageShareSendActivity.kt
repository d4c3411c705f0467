/*
 * Shows a list of chat messages and lets the user post it as a share, with an optional hot topic
 * and a set of tags. The messages come in through the launch intent and are shown in a list with
 * no refresh or load-more. At start, topics and tags are loaded from the server. The user can add
 * a tag from the text field, and deleting a tag is sent to the server at once. On submit, the
 * selected tags are split into existing ids and new names, and everything is sent along with the
 * messages as JSON.
 */
package com.garlazo.kgc.common.appraisal

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import com.hjq.widget.layout.WrapRecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.garlazo.kgc.R
import com.garlazo.kgc.app.AppActivity
import com.garlazo.kgc.bean.AiTalkData
import com.garlazo.kgc.bean.HomeAiChatData
import com.garlazo.kgc.bean.TalkData
import app.util.JudgeUtil
import com.garlazo.kgc.common.ai.ShareCommunityActivity
import app.ai.adapter.LanguageChatAdapter
import app.net.callback.AnchorApi
import app.net.callback.NetCallback
import app.net.callback.RequestParams
import app.net.callback.ResultCallback
import app.net.callback.RxHelper
import com.garlazo.kgc.util.net.ServiceLocator
import app.net.callback.TextListener
import com.garlazo.kgc.common.view.TitleBar1
import com.garlazo.kgc.common.view.fl.FlowViewGroup
import com.garlazo.kgc.ui.activity.MainActivity
import app.util2.ListUtils

class LanguageShareSendActivity : AppActivity() {

    private var refreshLayout: SmartRefreshLayout? = null // 刷新
    private var recyclerView: WrapRecyclerView? = null // 滚动

    // 数据集合
    private val mList: MutableList<HomeAiChatData> = ArrayList()

    override fun getLayoutId(): Int = R.layout.activity_lanaguage_share_send

    /**
     * Null when context is null, so every use goes through a safe call. Built over mList itself,
     * so items added to mList later are the ones it shows.
     */
    private val adapterDelegate: LanguageChatAdapter? by lazy {
        context?.let { LanguageChatAdapter(it, mList) }
    }

    /**
     * topList is declared below this property; lazy defers reading it until first access, by which
     * time the list exists.
     */
    private val topAdapterDelegate: ShareCommunityActivity.TopAdapter by lazy {
        ShareCommunityActivity.TopAdapter(R.layout.layout_item_share_community_top, topList)
    }

    /**
     * -1 means no hot topic is chosen, and submitTalkRequest then sends an empty topic id.
     */
    private var defaultPosition = -1
    /**
     * Both lists are cleared and refilled on each submit: ids of existing tags here, names of tags
     * the user typed in the next one.
     */
    private val talkListId: MutableList<String> = ArrayList()
    private val talkListIdNew: MutableList<String> = ArrayList()
    private val topList: MutableList<TalkData> = mutableListOf()


    private fun getAdapter() = adapterDelegate

    private fun getTopAdapter() = topAdapterDelegate

    @SuppressLint("NotifyDataSetChanged")
    override fun initData() {
        loadShareData()
    }

    @SuppressLint("SuspiciousIndentation", "ClickableViewAccessibility")
    override fun initView() {
        // Reads the list that skipTo stores under the same "code" key.
        val transferList: java.util.ArrayList<HomeAiChatData> = intent.getSerializableExtra("code") as java.util.ArrayList<HomeAiChatData>
        findViewById<TitleBar1>(R.id.title_bar).setRightTextColor(R.color.c_34)


        setupInputViews()
        refreshLayout = findViewById<SmartRefreshLayout?>(R.id.rl_refresh_layout)
        recyclerView = findViewById(R.id.rl_base_list)
        val layoutManager = LinearLayoutManager(this)
        // creates a vertical layout by default

        recyclerView?.setLayoutManager(layoutManager) // 添加一个线性布局规则

        getAdapter()?.setItemType(2)
        recyclerView?.setAdapter(getAdapter()) // adapter配置

        recyclerView?.setItemAnimator(null)

        refreshLayout?.setEnableHeaderTranslationContent(false)
        refreshLayout?.setEnableRefresh(false)
        refreshLayout?.setEnableLoadMore(false)
        // Fills the same list the adapter was built over, after the adapter has been attached.
        mList.addAll(transferList!!)
        initData()

        findViewById<TitleBar1>(R.id.title_bar).setOnRight {
            // 跳转投稿
            submitTalkRequest()
        }
    }

    /**
     * 加载分享数据
     */
    private fun loadShareData() {
        // Only a non-empty list replaces its view's contents. A null result leaves the topic row
        // and the tags untouched, and a failure is ignored.
        AnchorApi.getAiTalkData(object : ResultCallback<AiTalkData?>() {
            @SuppressLint("NotifyDataSetChanged")
            override fun onSuccess(result: AiTalkData?) {
                if (result != null) {
                    if (!ListUtils.isEmpty(result.hotTalkList)) {
                        topList.clear()
                        topList.addAll(result.hotTalkList)
                        getTopAdapter().notifyDataSetChanged()
                    }//获取话题数据
                    if (!ListUtils.isEmpty(result.talkList)) {
                        findViewById<FlowViewGroup>(R.id.tfl_tag)
                            .addTalkItems(result.talkList, findViewById<FlowViewGroup>(R.id.tfl_tag), 1)
                        // The delete listener is bound only after a non-empty tag list has been
                        // added.
                        bindTagRemoveListener()
                    }
                }
            }

            override fun onFailure(errorCode: Int, errorMessage: String?) {

            }
        })
    }

    private fun bindTagRemoveListener() {
        findViewById<FlowViewGroup>(R.id.tfl_tag).setDeleteListener { talkId ->
            // 删除标签事件
            deleteTag(talkId)
        }
    }

    /**
     * Sends the deletion to the server; neither the reply nor an error is used here.
     */
    private fun deleteTag(talkId: String?) {
        RxHelper.getInstance().subscribe3(
            ServiceLocator.getInstance().create(RequestParams::class.java)?.deleteTalk(talkId),
            object : NetCallback<String?>() {
                override fun handleData(data: String?) {}
                override fun handleError(code: Int, error: String) {
                }
            })
    }

    private fun submitTalkRequest() {
        // 投稿
        val gson = com.google.gson.Gson()

        showDialog()

        talkListId.clear()
        talkListIdNew.clear()
        // Type 0 marks tags typed by the user (see onClick), so only their names are sent. For
        // example, selecting the typed tag "#cats" and an existing tag with id "7" gives names
        // ["#cats"] and ids ["7"].
        for (item in findViewById<FlowViewGroup>(R.id.tfl_tag).getSelectedItems()) {
            if (item.type == 0) {
                item.name?.let {
                    talkListIdNew.add(it)
                }
            } else {
                talkListId.add(item.id)
            }
        }

        val talkIdsJson: String = gson.toJson(talkListId)
        val newTalkNamesJson: String = gson.toJson(talkListIdNew)
        // The topic id comes from the hot item at defaultPosition, and the messages, new names and
        // existing ids are each sent as a JSON string.
        AnchorApi.submitShare(9, "",
            ""
            , if (defaultPosition>-1) topList[defaultPosition].id else ""
            , ""
            , gson.toJson(mList), // datas
            newTalkNamesJson, //_talkListName
            talkIdsJson,  // _talkListId
            "",
            object : TextListener {
                override fun onSuccess(result: String) {
                    // The dialog is hidden on any reply. Only the exact string "success" shows the
                    // toast and leaves this screen.
                    hideDialog()
                    if (result == "success") {
                        toast("投稿成功，内容正在审核中")

                        MainActivity.skipTo(this@LanguageShareSendActivity,1)
                    }
                }
            }
        )
    }

    override fun onClick(view: View) {
        // Trimmed text that is not empty becomes a new tag with an empty id, a "#" prefix and type
        // 0. For example, "cats " becomes "#cats". The field is then cleared.
        if (view === findViewById<ImageView?>(R.id.img_talk)) {
            if (JudgeUtil.isNotEmpty(findViewById<EditText>(R.id.et_add).getText().toString().trim())) {
                val text: String = findViewById<EditText>(R.id.et_add).getText().toString().trim()
                val addData: TalkData = TalkData("", "#$text", 0)
                findViewById<FlowViewGroup>(R.id.tfl_tag).addItem(
                    addData,
                    findViewById<FlowViewGroup>(R.id.tfl_tag),
                    true
                )
                findViewById<EditText>(R.id.et_add).setText("")
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun setupInputViews() {
        val topManager = LinearLayoutManager(this)
        topManager.setOrientation(LinearLayoutManager.HORIZONTAL)
        findViewById<WrapRecyclerView>(R.id.rl_rop).setLayoutManager(topManager)
        findViewById<WrapRecyclerView>(R.id.rl_rop).setAdapter(getTopAdapter())
        findViewById<WrapRecyclerView>(R.id.rl_rop).setItemAnimator(null)
        // Records the tapped row and marks only that item as selected, then redraws the whole row
        // so the previous choice is cleared.
        getTopAdapter().setOnItemClickListener { adapter, itemView, position ->
            defaultPosition = position
            var index = 0
            for (item: TalkData in topList) {
                item.isSelect = index == defaultPosition
                index++
            }
            getTopAdapter().notifyDataSetChanged()
        }


        // 监听输入内容更改
        findViewById<EditText>(R.id.et_add).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
                // Nothing to do before text change
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            // The send icon shows its selected image only while the field has text.
            override fun afterTextChanged(s: Editable) {
                // 根据s的大小切换图标
                if (s.length == 0) {
                    findViewById<ImageView>(R.id.img_talk).setImageResource(R.mipmap.icon_send_right)
                } else {
                    findViewById<ImageView>(R.id.img_talk).setImageResource(R.mipmap.icon_send_right_select)
                }
            }
        })
        // Registers the send icon so its taps reach onClick.
        setOnClickListener(findViewById<ImageView>(R.id.img_talk))
    }

    companion object {
        /**
         * 跳转到自身
         */
        fun skipTo(activity: Activity, list: java.util.ArrayList<HomeAiChatData> = java.util.ArrayList<HomeAiChatData>()) {
            // Calling with the default empty list opens the screen with no messages to share.
            val intent = Intent(activity, LanguageShareSendActivity::class.java)
            intent.putExtra("code", list)
            activity.startActivity(intent)

        }
    }

}
