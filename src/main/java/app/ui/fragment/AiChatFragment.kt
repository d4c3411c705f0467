/*
 * Runs an AI chat screen. Each send puts a user row and an empty reply row into mList, adds the
 * user turn to the arrayQuest context and posts that context through AnchorApi.sendAiMessage. The
 * reply comes back as EventBus events: fragments are appended to the last row, and a final event
 * marks that row done and adds the assistant turn to the context. sessionFinished allows only one
 * exchange at a time, and a remaining-chat counter in CommonUtil is checked and decremented before
 * each send. Pull-to-refresh puts older history pages at the top, and choosing another model
 * clears the context.
 */
package app.ui.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.base.TitleBarFragment
import app.util.ClickUtil
import app.util.CommonUtil
import com.garlazo.kgc.common.DateUtil
import app.util.DisplayUtils
import app.util.JudgeUtil
import app.util.VibrationHelper
import com.garlazo.kgc.common.ai.HomeAiChatAdapter
import app.ai.span.HomeInputDialogs
import app.ai.span.HomeModelPopups
import app.util.dialog.DialogUtils
import app.net.callback.AnchorApi
import app.net.callback.ResultCallback
import app.net.callback.TextListener
import com.garlazo.kgc.common.view.CommonSkip
import com.hjq.base.BaseDialog
import com.hjq.base.BasePopupWindow
import com.hjq.widget.layout.WrapRecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.garlazo.kgc.R
import com.garlazo.kgc.bean.AiModelFactory
import com.garlazo.kgc.bean.BaseEventMap
import com.garlazo.kgc.bean.HistoryAiDataAll
import com.garlazo.kgc.bean.HomeAiChatData
import com.garlazo.kgc.ui.activity.MainActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONObject
import java.util.Random

/**
 * 首页AI对话
 */
class AiChatFragment : TitleBarFragment<MainActivity>(), OnRefreshListener {
    /**
     * Assigned in initView and used for vibration, popups and the member page; it stays null until
     * initView runs.
     */
    private var mContext: Context? = null

    //刷新控件
    private var mRefreshLayout: SmartRefreshLayout? = null
    /**
     * Besides showing the list, this view's post queue orders list changes on the UI thread, so
     * stream appends and context writes run in the order they were posted.
     */
    private var mRecyclerView: WrapRecyclerView? = null

    //进入本页面的当前时间
    private var enterTime: Long = 0

    //软键盘是否弹出
    private var isOpenKeyBoard: Boolean = false

    //底部输入框
    private var homeInputDialog: HomeInputDialogs.HomeInputDialog? = null
    /**
     * 聊天列表
     */
    private val mList: MutableList<HomeAiChatData> = ArrayList()

    //适配器定义
    private val mAdapter: HomeAiChatAdapter? by lazy {
        // The adapter wraps this same mList, so every change to mList needs a matching notify
        // call. Lazy keeps the first result, so if context is null on first access the adapter
        // stays null.
        context?.let { HomeAiChatAdapter(it, mList) }
    }

    //记录现在这一次的内容
    private val arrayQuest: JSONArray = JSONArray()

    //上下文最多保留的记录条数
    private val maxQuestNum: Int = CommonUtil.instance.chatMaxNum

    //获取第几页，后台需要页数
    private var mPage: Int = 1
    /**
     * Each history record becomes two rows, a question and an answer, so one page of 3 records
     * adds up to 6 rows.
     */
    private val limit = 3//每次请求的历史记录条数
    /**
     * Set to false by startChat. It turns true again on the final reply event, on any other event
     * status, or on a send failure other than 2005.
     */
    private var sessionFinished: Boolean = true
    /**
     * initData picks one of these greetings at random for the first row.
     */
    private val textArray = arrayListOf<String>(
        "嘻嘻，你来啦！有什么话题想要和我讨论吗？或者有什么你喜欢的动漫、游戏想要分享？欢迎和我一起聊天哦～",
        "你来啦！我是你的AI小助手，有什么问题吗？欢迎随时向我提问哦～"
    )

    //当前使用的模型
    private var currentModelType = 1

    //模型列表
    private val aiModelList: MutableList<AiModelFactory> = ArrayList()

    // 根据模型更新标题和图标
    @SuppressLint("SetTextI18n")
    private fun changeTitle(data: AiModelFactory) {
        // modelFactory maps the model type to the icon resource shown beside the title.
        requireView().findViewById<TextView>(R.id.tv_title).text = "AI助手（" + data.name + "）"
        requireView().findViewById<ImageFilterView>(R.id.img_choice)
            .setImageResource(CommonUtil.instance.modelFactory(data.modelType))
        // Changing the model also empties the context, so turns sent to one model are not sent to
        // the next.
        currentModelType = data.modelType
        //切换标题之后清空数据
        clearQuest()
    }

    //清除请求数据
    private fun clearQuest() {
        // Removes the head until the array is empty, so arrayQuest keeps the same instance while
        // losing all its turns.
        while (arrayQuest.length() > 0) {
            arrayQuest.remove(0)
        }
    }

    //关闭列表中的弹窗
    fun clearPop() {
        // Hands off to the adapter, which owns any popup opened from a chat row.
        mAdapter?.dismissPop()
    }

    /**
     * With MAIN thread mode, the list is changed on the UI thread even when the event is posted
     * from elsewhere.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMain(event: BaseEventMap.BaseEvent) {
        when (event) {

            is BaseEventMap.CommonTypeData -> {
                // Only events with eventType 1 belong to this chat; every other type is ignored.
                if (event.eventType != 1) return

                when (event.status) {
                    // Each fragment is added to the last row, which is the reply placeholder from
                    // startChat. For example, content "" then "Hel" then "lo" ends as "Hello".
                    1 -> { // 流式数据片段
                        // The state changes at once, but the text append is posted, so it lands
                        // behind any UI work already queued.
                        mList[mList.lastIndex].state = 0
                        val text = event.content
                        if (JudgeUtil.instance.isNotEmpty(text))
                            mRecyclerView?.post {
                                mList[mList.lastIndex].content = mList[mList.lastIndex].content + text
                                mAdapter?.let { it.notifyItemChanged(it.itemCount - 1) }
                            }
                    }

                    // Status 2 ends the exchange. Its content is appended like a fragment, and the
                    // row is marked done with state 2.
                    2 -> { // 完整回复
                        val finalText = event.content
                        mRecyclerView?.post {
                            mList[mList.lastIndex].state = 2
                            if (JudgeUtil.instance.isNotEmpty(finalText)) {
                                // This append runs before the notify below, so the redrawn item
                                // includes the final text.
                                mList[mList.lastIndex].content = mList[mList.lastIndex].content + finalText
                            }
                            mAdapter?.notifyItemChanged(mAdapter!!.itemCount - 1)
                            // 写入 arrayQuest（下次对话上下文）
                            mRecyclerView?.post {
                                arrayQuest.put(JSONObject().apply {
                                    put("role", "assistant")
                                    put("content", mList[mList.lastIndex].content)
                                })
                            }

                            // Unlocks sendContent; the short vibration and the scroll to the last
                            // row mark the end of the reply.
                            sessionFinished = true
                            mContext?.let { VibrationHelper.instance.vibrate(it, 10L) }
                            mRecyclerView?.smoothScrollToPosition((mAdapter?.itemCount ?: 1) - 1)
                        }
                    }

                    else -> {
                        // Any other status only releases the send lock and leaves the reply row as
                        // it is.
                        if (!sessionFinished) {
                            sessionFinished = true
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows the daily-limit dialog; only the "ok" result opens the member page, with mContext used
     * as the Activity.
     */
    private fun openVip() {
        DialogUtils.instance.showTipDialog(
            requireContext(),
            "",
            "今日已达到对话次数上限\n开通会员可享受无限制对话",
            object : TextListener {
                override fun onSuccess(text: String) {
                    if (text == "ok") {
                        CommonSkip.skipToMember(mContext as Activity, null)
                    }
                }
            })
    }

    /**
     * 发送消息
     */
    private fun sendContent(content: String?) {
        // Refuses a new send while a reply is still arriving, so two replies never append into the
        // same last row.
        if (!sessionFinished) {
            toast("Busying! Please Wait")
            return
        }
        if (JudgeUtil.instance.isNotEmpty(content)) {
            //判断是否还有对话次数
            if (CommonUtil.instance.chatHistoryNum < 1) {
                AnchorApi.instance.getChatCount(object : ResultCallback<Int?>() {
                    override fun onSuccess(count: Int?) {
                        CommonUtil.instance.chatHistoryNum = count ?: 0
                        if (CommonUtil.instance.chatHistoryNum < 1) {
                            openVip()//弹窗显示
                        } else {
                            CommonUtil.instance.chatHistoryNum = CommonUtil.instance.chatHistoryNum - 1
                            startChat(content)
                        }
                    }

                    override fun onFailure(code: Int, msg: String?) {
                        toast(msg)
                    }
                })
            } else {
                // While local credit remains, one use is taken without a server call.
                CommonUtil.instance.chatHistoryNum = CommonUtil.instance.chatHistoryNum - 1
                startChat(content)
            }
        } else {
            // Empty or blank input only shows a prompt; no row or context entry is added.
            toast("请输入问题")
        }
    }

    /**
     * 开始对话
     */
    private fun startChat(usrInputText: String?, isRepeat: Boolean = false) {
        // A retry has isRepeat true and skips this block, because the user row and the reply
        // placeholder already exist from the first try.
        if (!isRepeat) {
            // Type 0 is the user row. The type 1 row after it, with state 1 and a timestamp, is
            // the placeholder that the stream events fill.
            mList.add(HomeAiChatData(type = 0, content = usrInputText, modelType = currentModelType))
            mAdapter?.let {
                it.notifyItemInserted(it.itemCount - 1)
            }
            requireView().findViewById<TextView>(R.id.input).text = null
            requireView().findViewById<TextView>(R.id.input).hint = "你可以随时向我提问～"
            mList.add(
                HomeAiChatData(
                    type = 1,
                    content = "",
                    modelType = currentModelType,
                    state = 1,
                    time = DateUtil.instance.formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss")
                )
            )
            mAdapter?.let {
                it.notifyItemInserted(it.itemCount - 1)
            }
            // After 300 ms the list scrolls to the new placeholder; with no adapter, the fallback
            // of 1 gives position 0.
            mRecyclerView?.postDelayed({
                CommonUtil.instance.logDebug("xun_fei_tag", "准备中........")
                mRecyclerView?.smoothScrollToPosition((mAdapter?.itemCount ?: 1) - 1)
            }, 300)//准备中
        }
        // The user turn is added to the context before the length check, so the check counts it.
        arrayQuest.put(JSONObject().apply {
            put("role", "user")
            put("content", usrInputText)
        })
        // Trims only when the length is above both maxQuestNum and 1, and then drops the two
        // oldest entries, a user and assistant pair. For example, with maxQuestNum 10 an 11th
        // entry gives length 11, which is cut to 9.
        if (arrayQuest.length() > 0 && arrayQuest.length() > maxQuestNum && arrayQuest.length() > 1) {
            arrayQuest.remove(0)
            arrayQuest.remove(0)
        }
        // The whole context goes out as JSON text with the current model type. onSuccess does
        // nothing here; the reply text reaches the list through onEventMain.
        AnchorApi.instance.sendAiMessage(
            currentModelType,
            arrayQuest.toString(),
            null,
            -1L,
            object : ResultCallback<String>() {
                override fun onSuccess(t: String?) {
                }

                override fun onFailure(code: Int, msg: String?) {
                    //重新请求发送
                    if (code == 2005) {
                        clearQuest()
                        startChat(usrInputText, isRepeat = true)
                    } else {
                        // On any other failure the placeholder shows the error message and sending
                        // is unlocked. The last context entry, the user turn just added, is
                        // removed so the next request does not carry it.
                        mRecyclerView?.post {
                            mList[mList.lastIndex].content = msg
                            mList[mList.lastIndex].state = 0
                            mAdapter?.let {
                                it.notifyItemChanged(it.itemCount - 1)
                            }
                        }
                        sessionFinished = true
                        mContext?.let { VibrationHelper.instance.vibrate(it, 10L) }
                        if (arrayQuest.length() > 0) {
                            arrayQuest.remove(arrayQuest.length() - 1)
                        }
                    }
                }
            })
        // Set after the send call returns, and it stays false until a final event or a failure
        // releases it.
        sessionFinished = false
    }

    /**
     * 给定一个初始化数据
     */
    override fun initData() {
        // The first row is a random greeting from textArray.
        val random = Random()
        mList.add(
            HomeAiChatData(
                type = 1,
                content = textArray[random.nextInt(textArray.size)],
                modelType = currentModelType
            )
        )
        mAdapter?.notifyDataSetChanged()
        aiModelList.clear()
        // When the model list arrives, its first entry is applied through changeTitle, which also
        // clears the context. A failure leaves the default model from initView.
        AnchorApi.instance.getAiModelList(object : ResultCallback<ArrayList<AiModelFactory>?>() {
            override fun onSuccess(data: ArrayList<AiModelFactory>?) {
                if (null != data) {
                    aiModelList.addAll(data)
                    if (aiModelList.size > 0) {
                        changeTitle(aiModelList[0])
                    }
                }
            }

            override fun onFailure(code: Int, msg: String?) {

            }

        })
        // Loads the server's remaining chat count so sendContent can decrement it locally.
        AnchorApi.instance.getChatCount(object : ResultCallback<Int?>() {
            override fun onSuccess(count: Int?) {
                CommonUtil.instance.chatHistoryNum = count ?: 0
            }

            override fun onFailure(code: Int, msg: String?) {
                toast(msg)
            }
        })
    }


    /**
     * 初始化视图
     */
    @SuppressLint("ClickableViewAccessibility", "NotifyDataSetChanged")
    override fun initView() {
        // Registering here lets onEventMain receive reply events; onDestroy unregisters the same
        // instance.
        EventBus.getDefault().register(this)
        // Stored in seconds and passed to getHistoryList by each pull-to-refresh request.
        enterTime = System.currentTimeMillis() / 1000
        mContext = getContext()
        clearQuest()
        mRefreshLayout = findViewById(R.id.rl_refresh_layout)
        mRecyclerView = findViewById(R.id.rl_base_list)

        val linearLayoutManager = LinearLayoutManager(mContext)
        mRecyclerView?.layoutManager = linearLayoutManager
        mRecyclerView?.adapter = mAdapter
        // With no item animator, the frequent notifyItemChanged calls during streaming redraw the
        // row without change animations.
        mRecyclerView?.itemAnimator = null
        mRefreshLayout?.setOnRefreshListener(this)//下拉刷新
        // The refresh header does not move the list content, and load-more is off, so only pulling
        // down loads older history.
        mRefreshLayout?.setEnableHeaderTranslationContent(false)
        mRefreshLayout?.setEnableLoadMore(false)
        // Sends on IME send, search or done, or on an Enter key-down. Returning true consumes
        // every editor action, including ones that do not send.
        requireView().findViewById<TextView>(R.id.input)
            .setOnEditorActionListener { _: TextView?, actionId: Int, event: KeyEvent? ->
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || (event != null && KeyEvent.KEYCODE_ENTER == event.keyCode && KeyEvent.ACTION_DOWN == event.action)) {
                    sendContent(requireView().findViewById<TextView>(R.id.input).text.toString())
                }
                true
            }
        // Treats the keyboard as open when the root view height minus the visible frame bottom is
        // above 100 px. For example, 2400 − 1500 = 900 counts as open. isOpenKeyBoard makes each
        // branch act only once per change.
        requireView().findViewById<ConstraintLayout>(R.id.flRootView).viewTreeObserver
            .addOnGlobalLayoutListener {
                val r = Rect()
                val activityRoot = requireView().findViewById<ConstraintLayout>(R.id.flRootView)
                val layoutParams =
                    activityRoot.rootView
                activityRoot.getWindowVisibleDisplayFrame(r)
                val heightDiff =
                    layoutParams.height - r.bottom
                if (heightDiff > 100) {
                    if (!isOpenKeyBoard) {
                        isOpenKeyBoard = true
                        CommonUtil.instance.logDebug("view_change_tag", "AiChatFragment 111= $heightDiff")
                        if ((mAdapter?.itemCount ?: 0) > 0) {
                            // Skips the scroll when ClickUtil.isTooFast(50) reports a call too
                            // soon after the last one; the open flag is already set either way.
                            if (ClickUtil.isTooFast(50)) return@addOnGlobalLayoutListener//过快点击拦截
                            mRecyclerView?.post {
                                mRecyclerView?.smoothScrollToPosition((mAdapter?.itemCount ?: 1) - 1)
                            }
                        }
                    }
                } else {
                    if (isOpenKeyBoard) {
                        isOpenKeyBoard = false
                        CommonUtil.instance.logDebug("view_change_tag", "AiChatFragment 222= $heightDiff")
                        // When the keyboard closes, the bottom input dialog is dismissed and
                        // released, so a later tap creates a fresh one.
                        if (homeInputDialog != null && homeInputDialog!!.isShowing()) {
                            homeInputDialog?.dismiss()
                            homeInputDialog = null
                        }
                    }
                }
            }
        // Shows model type 1 until the server list arrives; this call also clears the context.
        changeTitle(AiModelFactory(1, "讯飞星火"))
        // 设置点击监听器
        setOnClickListener(
            requireView().findViewById<ImageView>(R.id.btn_send),
            requireView().findViewById<SmartRefreshLayout>(R.id.rl_refresh_layout),
            requireView().findViewById<ConstraintLayout>(R.id.clRight),
            requireView().findViewById<TextView>(R.id.tv_new_chat),
            requireView().findViewById<ConstraintLayout>(R.id.cl_bottom),
            requireView().findViewById<TextView>(R.id.input)
        )
    }

    /**
     * Unregisters from EventBus to match the registration in initView.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home_ai_chat
    }

    /**
     * Tapping the bottom bar or the input field opens an input dialog filled with the current
     * text. onSend clears the field and calls sendContent. onDismiss copies the dialog text back,
     * or restores the hint when it is empty.
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun onClick(view: View) {
        // 处理点击事件
        if (view == requireView().findViewById<ConstraintLayout>(R.id.cl_bottom) || view == requireView().findViewById<TextView>(
                R.id.input
            )
        ) {
            val input = R.id.input
            homeInputDialog = HomeInputDialogs.HomeInputDialog(context)
            homeInputDialog!!.setListener(object : HomeInputDialogs.InputListener {
                    override fun onSend(inputDialog: BaseDialog?, content: String?) {
                        val inputTextView = requireView().findViewById<TextView>(input)
                        // 确保在主线程更新UI
                        inputTextView.post {
                            inputTextView.text = null
                            inputTextView.hint = "你可以随时向我提问～"
                        }
                        sendContent(content)
                    }

                    override fun onDismiss(inputText: String?) {
                        if (JudgeUtil.instance.isNotEmpty(inputText)) {
                            requireView().findViewById<TextView>(input).text = inputText
                        } else {
                            requireView().findViewById<TextView>(input).text = null
                            requireView().findViewById<TextView>(input).hint = "你可以随时向我提问～"
                        }
                    }
                })?.setInitialText(requireView().findViewById<TextView>(input).text.toString())
                ?.allowCancel(false)
                ?.show()
        } else if (view == requireView().findViewById<TextView>(R.id.tv_new_chat)) {
            //开启新的聊天
            if (arrayQuest.length() < 1) {
                // A new chat is refused while the context is empty, since there is nothing to
                // reset.
                toast("已经是新的对话了")
                return
            }
            // The list is rebuilt with a type 2 row followed by the greeting, and pull-to-refresh
            // is turned back on.
            mRefreshLayout?.setEnableRefresh(true)
            mList.clear()
            mList.add(
                HomeAiChatData(
                    type = 2,
                    content = "",
                    modelType = currentModelType
                )
            )
            mList.add(
                HomeAiChatData(
                    type = 1,
                    content = "嘻嘻，你来啦！有什么话题想要和我讨论吗？或者有什么你喜欢的动漫、游戏想要分享？欢迎和我一起聊天哦～",
                    modelType = currentModelType
                )
            )
            mAdapter?.notifyDataSetChanged()
            // The context is cleared and mPage is reset, so history pages load again from the
            // first page.
            mPage = 1
            clearQuest()
        } else if (view == requireView().findViewById<ConstraintLayout>(R.id.clRight)) {
            // Uses the cached model list when there is one; otherwise it fetches the list and then
            // shows the same popup. The arrow icon points up while the popup is open and down
            // again on dismiss.
            if (aiModelList.size > 0) {
                HomeModelPopups.AiModelPopup(mContext, true)
                    .setModels(aiModelList)
                    .setItemSelectedListener(object :
                        HomeModelPopups.OnModelSelectedListener<AiModelFactory> {
                        override fun onItemSelected(
                            popupWindow: BasePopupWindow?,
                            position: Int,
                            t: AiModelFactory?
                        ) {
                            // Picking a model switches the title, icon and currentModelType, and
                            // clears the context.
                            changeTitle(t as AiModelFactory)
                        }

                        override fun onDismiss() {
                            requireView().findViewById<ImageView>(R.id.img_right_label)
                                .setImageResource(R.mipmap.icon_mai_chat_down)
                        }
                    })
                    .setYOffset(DisplayUtils.instance.dpToPx(5f))
                    .showAsDropDown(requireView().findViewById<ConstraintLayout>(R.id.clRight)) // 以clRight为锚点显示
                requireView().findViewById<ImageView>(R.id.img_right_label)
                    .setImageResource(R.mipmap.icon_main_chat_up)
            } else {
                AnchorApi.instance.getAiModelList(object : ResultCallback<ArrayList<AiModelFactory>?>() {
                    override fun onSuccess(data: ArrayList<AiModelFactory>?) {
                        if (null != data) {
                            aiModelList.clear()
                            aiModelList.addAll(data)
                            HomeModelPopups.AiModelPopup(mContext, true)
                                .setModels(aiModelList)
                                .setItemSelectedListener(object :
                                    HomeModelPopups.OnModelSelectedListener<AiModelFactory> {
                                    override fun onItemSelected(
                                        popupWindow: BasePopupWindow?,
                                        position: Int,
                                        t: AiModelFactory?
                                    ) {
                                        changeTitle(t as AiModelFactory)
                                    }

                                    override fun onDismiss() {
                                        requireView().findViewById<ImageView>(R.id.img_right_label)
                                            .setImageResource(R.mipmap.icon_mai_chat_down)
                                    }
                                })
                                .setYOffset(DisplayUtils.instance.dpToPx(5f))
                                .showAsDropDown(requireView().findViewById<ConstraintLayout>(R.id.clRight)) // 以clRight为锚点显示
                            requireView().findViewById<ImageView>(R.id.img_right_label)
                                .setImageResource(R.mipmap.icon_main_chat_up)
                        }
                    }

                    override fun onFailure(code: Int, msg: String?) {

                    }

                })
            }
        } else if (view == requireView().findViewById<ImageView>(R.id.btn_send)) {
            // The send button takes the same path as the keyboard send action.
            sendContent(requireView().findViewById<TextView>(R.id.input).text.toString())
        }
    }

    /**
     * 下拉刷新
     * 刷新历史记录
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun onRefresh(refreshLayout: RefreshLayout) { //处理下拉刷新事件 加载数据
        // Requests page mPage with limit records. Each record is added at index 0 as the answer
        // and then the question, so the question sits above its answer, and later records in the
        // response end up higher. For example, [A, B] gives qB, aB, qA, aA above the old rows.
        AnchorApi.instance.getHistoryList(
            enterTime,
            -1,
            limit,
            mPage,
            object : ResultCallback<HistoryAiDataAll?>() {
                override fun onSuccess(historyAiDataAll: HistoryAiDataAll?) {
                    mRefreshLayout?.finishRefresh()
                    val list = historyAiDataAll?.list
                    if (JudgeUtil.instance.isValidList(list)) {
                        mRefreshLayout?.setEnableRefresh(true)
                        for (data in list!!) {
                            mList.add(
                                0,
                                HomeAiChatData(
                                    type = 1,
                                    content = data.answer,
                                    modelType = data.modelType,
                                    state = 2,
                                    time = data.time
                                )
                            )
                            mList.add(
                                0,
                                HomeAiChatData(
                                    type = 0,
                                    content = data.question,
                                    modelType = data.modelType,
                                    state = 0,
                                    time = data.time
                                )
                            )
                        }
                        mAdapter?.notifyDataSetChanged()

                        // 获取下一页的方法
                        mPage++
                    } else {
                        // An empty or invalid page turns pull-to-refresh off, which stops further
                        // history requests until a new chat turns it back on.
                        mRefreshLayout?.setEnableRefresh(false)
                    }
                }

                override fun onFailure(code: Int, msg: String?) {
                    // A failure only stops the spinner; mPage stays the same, so the next pull
                    // asks for the same page again.
                    mRefreshLayout?.finishRefresh()
                }
            })
    }
}
