/*
 * Runs a chat screen where one question is sent to several user-selected language models at once
 * and their answers stream back into a shared list. Questions come from the inline input, the send
 * button or a popup input dialog; each path funnels into sendMessage, which checks busy state,
 * empty text, model selection and the daily quota before sendQuestion adds the rows and posts the
 * per-model history. Answer text arrives through EventBus events handled in onEventMain, which
 * fills the placeholder rows and counts finished models to clear the sessionFinished flag.
 * Pull-to-refresh pages older rounds in from the server above the current ones, and "new chat"
 * resets all round state.
 */
package app.ai.language

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.TitleBarFragment
import app.util.ClickUtil
import app.util.CommonUtil
import com.garlazo.kgc.common.DateUtil
import app.util.HistoryStore
import app.util.JudgeUtil
import app.util.VibrationHelper
import app.ai.span.HomeInputDialogs
import com.example.client.common.appraisal.adapter.AiCommonLanguageAdapter
import app.ai.adapter.LanguageChatAdapter
import app.util.dialog.DialogUtils
import app.net.callback.AnchorApi
import app.net.callback.ResultCallback
import app.net.callback.TextListener
import com.garlazo.kgc.common.view.CommonSkip
import com.google.gson.Gson
import com.hjq.base.BaseDialog
import com.hjq.widget.layout.WrapRecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.garlazo.kgc.R
import com.garlazo.kgc.bean.BaseEventMap
import com.garlazo.kgc.bean.ChatContentData
import com.garlazo.kgc.bean.HistoryLanguageData
import com.garlazo.kgc.bean.HomeAiChatData
import com.garlazo.kgc.bean.LanguageModelData
import com.garlazo.kgc.ui.activity.MainActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray

/**
 * Each chatList row's iType decides its role: 0 holds a question, 1 an answer, 2 is appended after
 * a finished round and removed before the next one, and 3 is the single starting row shown on an
 * empty chat.
 */
class AiLanguageChatFragment : TitleBarFragment<MainActivity>(),
    OnRefreshListener {
    private var refreshLayout: SmartRefreshLayout? = null
    private var recyclerView: WrapRecyclerView? = null
    /**
     * Context captured in initView, later used for the member-page jump and for vibration after
     * callbacks.
     */
    private var hostContext: Context? = null


    /**
     * Seconds since the epoch; it is passed to the adapter and used as the anchor for history
     * paging, and "new chat" resets it.
     */
    private var enterTime: Long = 0    //进入时间
    private var isOpenKeyBoard: Boolean = false  //键盘是否展开
    private var homeInputDialog: HomeInputDialogs.HomeInputDialog? = null  //聊天输入框
    /**
     * Number of models that have sent their finishing event in the current round; it is reset to 0
     * by sendQuestion.
     */
    private var completeNum = 0

    private val modelList: MutableList<LanguageModelData> = ArrayList()

    private val modelAdapter: AiCommonLanguageAdapter? by lazy {
        context?.let {
            AiCommonLanguageAdapter(
                it,
                R.layout.layout_item_home_language_model, modelList
            )
        }
    }

    private val chatAdapter: LanguageChatAdapter? by lazy {
        context?.let {
            LanguageChatAdapter(
                it, chatList
            )
        }
    }
    private val chatList: MutableList<HomeAiChatData> = ArrayList()
    private val questArray = JSONArray()
    /**
     * Upper bound on a model's history list; past it, the oldest question/answer pair is dropped
     * before a new question is appended.
     */
    private val maxQuestNum = CommonUtil.chatMaxNum
    private var page = 1
    private val limit = 3
    /**
     * False from the moment a question is posted until every selected model has finished or the
     * post fails; while false, new questions and model toggles are refused.
     */
    private var sessionFinished = true //问答是否完成
    private val gson = Gson()
    /**
     * Conversation history per model id, each list alternating "user" and "assistant" entries; it
     * is serialized whole and sent with every question.
     */
    private val chatHistoryMap = HashMap<Int, ArrayList<ChatContentData>>()
    private val selectedList: MutableList<LanguageModelData> = ArrayList()  //上一次提问模型列表
    private val selectedClickList: MutableList<LanguageModelData> = ArrayList()   //当前选中列表

    /**
     * Empties the JSON array in place by removing the head element until its length is zero.
     */
    private fun clearQuestArray() {
        while (questArray.length() > 0) {
            questArray.remove(0)
        }
    }

    //比较两个语言模型列表
    private fun compareModelLists(
        list1: List<LanguageModelData>,
        list2: List<LanguageModelData>
    ): Boolean {
        if (list1.size != list2.size) {
            return false
        }
        for (i in list1.indices) {
            if (list1[i] != list2[i]) {
                return false
            }
        }
        return true
    }

    fun clearPop() {
        chatAdapter?.clearPop()
    }

    /**
     * A confirm dialog whose "ok" result opens the membership page; any other result just closes
     * it.
     */
    private fun showLimitDialog() {
        DialogUtils.showConfirmDialog(
            requireContext(),
            "",
            "今日已达到对话次数上限\n开通会员可享受无限制对话",
            object : TextListener {
                override fun onSuccess(message: String) {
                    if ("ok" == message) {
                        CommonSkip.skipToMember(hostContext as Activity, null)
                    }
                }
            })
    }

    /**
     * 发起提问
     *
     * @param question
     */
    private fun sendMessage(question: String?) {
        // Guard order matters: busy, then empty text, then no model selected, so that none of the
        // refused cases touches the quota.
        if (!sessionFinished) {
            toast("Busying! Please Wait")
            return
        }
        if (!JudgeUtil.isNotEmpty(question)) {
            toast("请输入问题")
            return
        }
        if (selectedClickList.size <= 0) {
            toast("至少选择一个语言模型")
            return
        }
        // A local count below 1 may be stale, so the server count is fetched again and only a
        // count still below 1 shows the limit dialog.
        if (CommonUtil.chatHistoryNum < 1) {
            AnchorApi.fetchChatNum(object : ResultCallback<Int>() {
                override fun onSuccess(respData: Int?) {
                    CommonUtil.chatHistoryNum = respData ?: 0
                    if (CommonUtil.chatHistoryNum < 1) {
                        showLimitDialog()
                        return
                    }
                    // The count is decremented before sendQuestion runs. A send with no model
                    // selected is refused earlier, before any of the daily count is used.
                    CommonUtil.chatHistoryNum = CommonUtil.chatHistoryNum - 1
                    sendQuestion(question)
                }

                override fun onFailure(code: Int, msg: String?) {
                    toast(msg)
                }
            })
            // The send continues asynchronously in the callback above, so the local decrement path
            // below must not also run.
            return
        }
        CommonUtil.chatHistoryNum = CommonUtil.chatHistoryNum - 1
        sendQuestion(question)
    }

    //发送提问
    private fun sendQuestion(question: String?) {
        // Repeats the selection check because onSend and the quota callback can reach here after
        // the selection has changed.
        if (selectedClickList.size <= 0) {
            toast("至少选择一个语言模型")
            return
        }
        completeNum = 0
        // When the chosen models differ from the last round, the new selection replaces
        // selectedList and all per-model history is dropped, so models never receive context from
        // a different set.
        if (!compareModelLists(selectedList, selectedClickList)) {
            selectedList.clear()
            selectedList.addAll(selectedClickList)
            //清空对话数据
            chatHistoryMap.clear()
        }
        // The trailing iType 2 row left by the previous round is removed before the new question
        // row is added.
        val index = chatList.size - 1
        if (index in chatList.indices && chatList[index].iType == 2) {
            chatAdapter?.removeAt(index)
            chatAdapter?.notifyItemRemoved(index)
        }
        //重置上一轮回答的状态
        for (i in chatList.indices.reversed()) {
            if (chatList[i].iType == 1) {
                chatList[i].adoptFlag = if (1 == chatList[i].adoptFlag) 1 else 0
                chatList[i].state = 3
                chatAdapter?.notifyItemChanged(i)
            } else
                break
        }
        //添加内容
        chatList.add(HomeAiChatData(0, question))
        chatAdapter?.notifyItemInserted(chatList.size - 1)
        // 清空输入框内容
        findViewById<TextView>(R.id.input).text = null
        findViewById<TextView>(R.id.input).hint = "你可以随时向我提问～"
        //为每个选中的模型预先添加待填充的回答
        for (i in selectedList.indices) {
            chatList.add(
                HomeAiChatData(
                    1,
                    "",
                    selectedList[i].getModelId(),
                    1,
                    DateUtil.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss")
                )
            )
            chatAdapter?.notifyItemInserted(chatList.size - 1)
        }
        // Delayed 300 ms so the inserted rows are laid out before scrolling to the last item.
        recyclerView?.postDelayed({
            CommonUtil.logDebug(
                "xun_fei_tag",
                "准备中........"
            )
            recyclerView?.smoothScrollToPosition(chatAdapter?.let { it.itemCount - 1 } ?: 0)
        }, 300)
        val contentData = ChatContentData("user", question)
        //追加数据
        if (chatHistoryMap.size > 0) {
            for (map in chatHistoryMap) {
                val strings = map.value
                if (strings.size > maxQuestNum && strings.size > 1) {
                    strings.removeAt(0)
                    strings.removeAt(0)
                }
                strings.add(contentData)
            }
        } else {
            for (i in selectedList.indices) {
                chatHistoryMap[selectedList[i].getModelId()] =
                    arrayListOf(contentData)
            }
        }
        // The success callback does nothing; answer rows are filled only by onEventMain, while a
        // failure reopens the session so the user can retry.
        AnchorApi.sendChatHistory(
            gson.toJson(chatHistoryMap),
            object : ResultCallback<String>() {
                override fun onSuccess(respData: String?) {

                }

                override fun onFailure(code: Int, msg: String?) {
                    sessionFinished = true
                    toast(msg)
                }
            })
        // Set after the request is issued; a failure callback that runs before this line would be
        // overwritten back to busy.
        sessionFinished = false
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home_ai_language
    }

    @SuppressLint("ClickableViewAccessibility", "NotifyDataSetChanged")
    override fun initView() {
        // Registration here is paired with the unregister in onDestroy; onEventMain only receives
        // events between the two.
        EventBus.getDefault().register(this)

        hostContext = context
        enterTime = System.currentTimeMillis() / 1000
        clearQuestArray()
        // The model picker is a horizontal strip; item animations are disabled on both lists so
        // frequent notifyItemChanged calls during streaming do not flash.
        findViewById<RecyclerView>(R.id.ry_view).setLayoutManager(
            LinearLayoutManager(
                context,
                LinearLayoutManager.HORIZONTAL, false
            )
        )
        findViewById<RecyclerView>(R.id.ry_view).adapter = modelAdapter
        findViewById<RecyclerView>(R.id.ry_view).itemAnimator = null
        refreshLayout = findViewById<SmartRefreshLayout>(R.id.rl_refresh_layout)
        recyclerView = findViewById<WrapRecyclerView>(R.id.rl_base_list)
        val linearLayoutManager = LinearLayoutManager(hostContext)
        recyclerView?.layoutManager = linearLayoutManager
        chatAdapter?.setEnterTime(enterTime)
        recyclerView?.adapter = chatAdapter
        recyclerView?.itemAnimator = null


        refreshLayout?.setOnRefreshListener(this)
        refreshLayout?.setEnableHeaderTranslationContent(false)
        refreshLayout?.setEnableLoadMore(false)

        //键盘发送
        findViewById<TextView>(R.id.input).setOnEditorActionListener { _: TextView?, actionId: Int, event: KeyEvent? ->
            if (actionId == EditorInfo.IME_ACTION_SEND //发送
                || actionId == EditorInfo.IME_ACTION_SEARCH //搜索
                || actionId == EditorInfo.IME_ACTION_DONE //完成
                || (event != null && KeyEvent.KEYCODE_ENTER == event.keyCode && event.action == KeyEvent.ACTION_DOWN)
            ) {
                sendMessage(
                    findViewById<TextView>(R.id.input).text.toString()
                )
            }
            true
        }
        //监听键盘高度变化，展示回答和问题
        findViewById<ConstraintLayout>(R.id.flRootView).getViewTreeObserver()
            .addOnGlobalLayoutListener {
                // Keyboard height is the root view height minus the bottom of the visible frame;
                // for example a root of 2400 px with visible bottom at 1500 gives 900, which is
                // over 100 and counts as open.
                val r = Rect()
                findViewById<ConstraintLayout>(R.id.flRootView).getWindowVisibleDisplayFrame(r)
                // 获取根视图的高度
                val screenHeight: Int =
                    findViewById<ConstraintLayout>(R.id.flRootView).getRootView().getHeight()
                // 计算键盘的高度
                val keyboardHeight = screenHeight - r.bottom

                // 如果键盘高度大于 100 像素，说明键盘已经展开
                if (keyboardHeight > 100) {
                    // isOpenKeyBoard makes the open and close branches run once per transition
                    // rather than on every layout pass.
                    if (!isOpenKeyBoard) {
                        isOpenKeyBoard = true
                        CommonUtil.logDebug(
                            "view_change_tag",
                            "AiLanguageFragment 111= $keyboardHeight"
                        )
                        //展示当前对话
                        if ((chatAdapter?.itemCount ?: 0) > 0) {
                            // Skips the scroll when layout passes fire within 50 ms of each other.
                            if (ClickUtil.isTooFast(50)) return@addOnGlobalLayoutListener
                            recyclerView?.post {
                                recyclerView?.smoothScrollToPosition(
                                    chatAdapter?.let { it.itemCount - 1 } ?: 0
                                )
                            }
                        }
                    }
                } else {
                    // 键盘收起
                    if (isOpenKeyBoard) {
                        isOpenKeyBoard = false
                        CommonUtil.logDebug(
                            "view_change_tag",
                            "AiLanguageFragment 222= $keyboardHeight"
                        )
                        // Closing the keyboard also closes the popup input dialog, and the
                        // reference is dropped so the next tap builds a new one.
                        if (homeInputDialog?.isShowing == true) {
                            homeInputDialog?.dismiss()
                            homeInputDialog = null
                        }
                    }
                }
            }
        //模型列表选中
        modelAdapter?.setOnItemClickListener { _, _, position ->
            if (!sessionFinished) {
                toast("测评进行中不可点击")
                return@setOnItemClickListener
            }
            val info = modelList[position]
            // Toggles the model's flag and keeps selectedClickList in click order; that order is
            // what compareModelLists and the answer rows use.
            info.setSelected(!info.isSelected())
            if (info.isSelected()) {
                selectedClickList.add(info)
            } else if (selectedClickList.contains(info)) {
                selectedClickList.remove(info)
            }
            modelAdapter?.notifyItemChanged(position)
        }
        setOnClickListener(
            findViewById<ImageView>(R.id.btn_send),
            findViewById<SmartRefreshLayout>(R.id.rl_refresh_layout),
            findViewById<ConstraintLayout>(R.id.cl_bottom),
            findViewById<TextView>(R.id.input),
            findViewById<TextView>(R.id.tv_new_chat)
        )
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


    @SuppressLint("NotifyDataSetChanged")
    override fun initData() {
        // Starts the chat with the single iType 3 row, which history loading or a new chat
        // replaces.
        chatList.add(
            HomeAiChatData(
                3,
                ""
            )
        )
        chatAdapter?.notifyDataSetChanged()
        selectedList.clear()
        selectedClickList.clear()
        //请求模型列表
        AnchorApi.fetchModelList(object : ResultCallback<ArrayList<LanguageModelData>>() {
            override fun onSuccess(respData: ArrayList<LanguageModelData>?) {
                if (respData != null) {
                    //模型列表存进内存备份
                    HistoryStore.saveLanguageModels(respData)
                    modelList.clear()
                    modelList.addAll(respData)
                    modelAdapter?.notifyDataSetChanged()
                }
            }

            override fun onFailure(code: Int, msg: String?) {

            }
        })
        // Primes the local daily count that sendMessage checks before each question; a null
        // response is stored as 0.
        AnchorApi.fetchChatNum(object : ResultCallback<Int>() {
            override fun onSuccess(respData: Int?) {
                CommonUtil.chatHistoryNum = respData ?: 0
            }

            override fun onFailure(code: Int, msg: String?) {
                toast(msg)
            }
        })
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onClick(view: View) {
        if (view == findViewById<ConstraintLayout>(R.id.cl_bottom) //点击提问
            || view == findViewById<TextView>(R.id.input)
        ) {
            // A new dialog is created on each tap and seeded with the inline input's text; it is
            // not cancelable, so it closes through its own actions or when the keyboard hides.
            homeInputDialog = HomeInputDialogs.HomeInputDialog(context)
            homeInputDialog
                ?.setListener(object : HomeInputDialogs.InputListener {
                    override fun onDismiss(input: String?) {
                        // On dismiss, any unsent text is copied back to the inline input,
                        // otherwise the input is cleared and gets the placeholder hint.
                        if (JudgeUtil.isNotEmpty(input)) {
                            findViewById<TextView>(R.id.input).text = input
                        } else {
                            findViewById<TextView>(R.id.input).text = null
                            findViewById<TextView>(R.id.input).hint = "你可以随时向我提问～"
                        }
                    }

                    override fun onSend(dialog: BaseDialog?, input: String?) {
                        if (selectedClickList.size <= 0) {
                            toast("至少选择一个语言模型")
                            return
                        }
                        // Clearing is posted to the input's queue, so it runs after the dialog's
                        // handling of this call.
                        findViewById<TextView>(R.id.input).post {
                            findViewById<TextView>(R.id.input).text = null
                            findViewById<TextView>(R.id.input).hint = "你可以随时向我提问～"
                        }
                        sendMessage(input)
                    }
                })
                ?.setInitialText(findViewById<TextView>(R.id.input).text.toString())
                ?.setCancelable(false)
                ?.show()
        } else if (view == findViewById<ImageView>(R.id.btn_send)) {
            sendMessage(findViewById<TextView>(R.id.input).text.toString())
        } else if (view == findViewById<TextView>(R.id.tv_new_chat)) {
            // A new chat resets the paging anchor and page, drops all history and the previous
            // selection, and re-enables pull-to-refresh; selectedClickList is kept, so the picked
            // models stay selected.
            enterTime = System.currentTimeMillis() / 1000
            page = 1
            chatAdapter?.setEnterTime(enterTime)
            sessionFinished = true
            chatHistoryMap.clear()
            selectedList.clear()
            refreshLayout?.setEnableRefresh(true)
            chatList.clear()
            chatList.add(HomeAiChatData(3, ""))
            chatAdapter?.notifyDataSetChanged()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Requests one page of limit (3) rounds anchored at enterTime; page is advanced only when
        // a page comes back non-empty.
        AnchorApi.fetchHistory(
            enterTime,
            -1,
            limit,
            page,
            object : ResultCallback<ArrayList<HistoryLanguageData>>() {
                override fun onSuccess(respData: ArrayList<HistoryLanguageData>?) {
                    this@AiLanguageChatFragment.refreshLayout?.finishRefresh()
                    if (JudgeUtil.isValidList(respData)) {
                        // The starting iType 3 row is removed once real history exists, so it does
                        // not sit beneath the loaded rounds.
                        if (chatList.size > 0 && chatList[chatList.size - 1].iType == 3) {
                            chatList.removeAt(chatList.size - 1)
                        }
                        this@AiLanguageChatFragment.refreshLayout?.setEnableRefresh(true)
                        // Every row is inserted at index 0, answers first and then the title, so
                        // for a response [A, B] where A has answers a1, a2 the list begins B, b2,
                        // b1, A, a2, a1, followed by the rows already shown.
                        for (info in respData!!) {
                            for (child in info.answers) {
                                chatList.add(
                                    0, HomeAiChatData(
                                        1,
                                        child.content,
                                        child.modelId,
                                        3,
                                        child.createTime,
                                        child.modelName,
                                        child.modelLogo,
                                        child.modelDescribe,
                                        child.firstWordTime,
                                        child.wholeTime
                                    )
                                )
                            }
                            //分组
                            chatList.add(
                                0, HomeAiChatData(
                                    0,
                                    info.title
                                )
                            )
                        }
                        chatAdapter?.notifyDataSetChanged()

                        page++
                    } else {
                        // An empty page means no older history, so pull-to-refresh is turned off
                        // until a new chat turns it back on.
                        this@AiLanguageChatFragment.refreshLayout?.setEnableRefresh(false)
                    }
                }

                override fun onFailure(code: Int, msg: String?) {
                    this@AiLanguageChatFragment.refreshLayout?.finishRefresh()
                }
            })
    }

    /**
     * EventBus 主线程匹配数据更新ui
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMain(event: BaseEventMap.BaseEvent) {
        when (event) {
            is BaseEventMap.CommonTypeData -> {
                val evData = event
                // Only events with status 1 are handled here; the rest are ignored.
                if (1 != evData.status) return //不在这里显示等待
                val id = evData.content
                val type = evData.type
                if (selectedList.size > 0) {
                    // Only the last selectedList.size rows are checked, which are the answer rows
                    // created for the current round; a row matches when it is an answer whose type
                    // equals the event's type.
                    for (i in chatList.size - selectedList.size until chatList.size) {
                        val item = chatList[i]
                        if (item.iType != 1 || item.type != type) continue
                        when (evData.action) {
                            1 -> {
                                // Action 1 is a streamed chunk: the row leaves the waiting state
                                // at once, and the text is appended on the list's queue.
                                chatList[i].state = 0
                                if (JudgeUtil.isNotEmpty(id)) {
                                    recyclerView?.post {
                                        chatList[i].content = chatList[i].content + id
                                        chatAdapter?.notifyItemChanged(i)
                                    }
                                }
                            }

                            2 -> {
                                // Action 2 appends any last text, sets state 2 and copies the
                                // timing fields and type from the event onto the row.
                                recyclerView?.post {
                                    chatList[i].state = 2
                                    if (JudgeUtil.isNotEmpty(id)) {
                                        chatList[i].content = chatList[i].content + id
                                    }
                                    val addOne = chatList[i]
                                    addOne.firstWordTime = evData.firstWordTime
                                    chatList[i].wholeTime = evData.wholeTime
                                    chatList[i].type = evData.type
                                    chatAdapter?.notifyItemChanged(i)
                                }
                            }

                            8 -> {
                                recyclerView?.post {
                                    // Action 8 finishes one model: its full answer text is
                                    // appended to that model's history as an assistant entry,
                                    // keyed by the row's type.
                                    if (chatHistoryMap.containsKey(item.type)) {
                                        val strings: ArrayList<ChatContentData>? =
                                            chatHistoryMap[item.type]
                                        strings?.add(ChatContentData("assistant", chatList[i].content))
                                    }
                                }
                                // For example, with three models selected, the third finishing
                                // event brings completeNum to 3, ends the session and triggers a
                                // 10 ms vibration.
                                completeNum++
                                if (completeNum >= selectedList.size) {
                                    sessionFinished = true
                                    hostContext?.let { VibrationHelper.vibrate(it, 10) }
                                }
                                // The event's content is stored as the row's id; only with a
                                // non-empty id does the last finishing event mark the round's
                                // answers and append the iType 2 row.
                                if (JudgeUtil.isNotEmpty(id)) {
                                    recyclerView?.post {
                                        chatList[i].id = id
                                        if (completeNum >= selectedList.size) {
                                            //标记本轮回答，并添加另起一行问题
                                            for (addIndex in chatList.indices.reversed()) {
                                                if (chatList[addIndex].iType == 1) {
                                                    chatList[addIndex].adoptFlag = 2
                                                    chatAdapter?.notifyItemChanged(addIndex)
                                                } else
                                                    break
                                            }
                                            chatList.add(
                                                HomeAiChatData(
                                                    2,
                                                    "",
                                                    0
                                                )
                                            )
                                            chatAdapter?.notifyItemInserted(chatAdapter?.let { it.itemCount - 1 } ?: 0)
                                        }
                                    }
                                }
                            }

                            else -> {
                                // Any other action only ends the session, and only once every
                                // selected model has already finished.
                                if (completeNum >= selectedList.size && !sessionFinished) {
                                    sessionFinished = true
                                }
                            }
                        }
                    }
                }
            }
        }
    }


}
