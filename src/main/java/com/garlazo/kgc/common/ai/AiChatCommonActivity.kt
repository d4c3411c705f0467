/*
 * Runs a full-screen AI chat in which each question is posted through AnchorApi.sendMessage and
 * the reply streams back as EventBus CommonTypeData events that append text to the last row of
 * mList. The list is shown by HomeAiChatAdapter. Its final element is the answer placeholder that
 * every send adds and every reply event edits. initView must run before initData, because it fills
 * sceneId, keyword, typeFrom and the hint fields from the intent extras that initData relies on.
 * sessionFinished allows one outstanding reply at a time, and CommonUtil.chatHistoryNum holds a
 * local copy of the remaining chat quota that is refreshed from the server when it runs out.
 */
package com.garlazo.kgc.common.ai

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.hjq.base.BasePopupWindow
import com.hjq.widget.layout.WrapRecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.garlazo.kgc.R
import com.garlazo.kgc.app.AppActivity
import com.garlazo.kgc.bean.AiModelFactory
import com.garlazo.kgc.bean.AiUseData
import com.garlazo.kgc.bean.BaseEventMap
import com.garlazo.kgc.bean.HistoryAiDataAll
import com.garlazo.kgc.bean.HomeAiChatData
import app.util.CommonUtil
import com.garlazo.kgc.common.DateUtil
import app.util.DisplayUtils
import app.util.JudgeUtil
import app.util.VibrationHelper
import app.ai.span.HomeModelPopups
import app.util.dialog.DialogUtils
import app.net.callback.AnchorApi
import app.net.callback.ResultCallback
import app.net.callback.TextListener
import com.garlazo.kgc.common.view.CommonSkip
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONObject

/**
 * AI通用类应用对话界面（非对话框，是以文本进行生成的界面）
 */
class AiChatCommonActivity: AppActivity(), OnRefreshListener {
    /**
     * Both views are looked up in initView and stay null until it runs, which is why every use is
     * null-safe.
     */
    private var mRefreshLayout: SmartRefreshLayout? = null
    private var mRecyclerView: WrapRecyclerView? = null
    /**
     * Conversation rows in display order. The first constructor argument marks the row kind as
     * used here: 0 for a question, 1 for an answer and 3 for the hint row. Reply events and send
     * failures always edit the last element.
     */
    private val mList: MutableList<HomeAiChatData> = ArrayList()
    private var civAiSceneTipsList: ArrayList<String>? = null
    /**
     * Created on first access, which is in initView. It is null if context is null, and every use
     * is null-safe.
     */
    private val mAdapter: HomeAiChatAdapter? by lazy {
        context?.let { HomeAiChatAdapter(it, mList) }
    }
    /**
     * Passed to every sendMessage call. It starts as the "code" extra and is replaced by the
     * prompt that getAiUse returns.
     */
    private var keyword: String = ""
    /**
     * The "id" extra; -1 when the caller passes none.
     */
    private var sceneId: Long = -1
    /**
     * Seconds since the epoch, captured once in initView, so every history page request sends the
     * same value.
     */
    private var enterTime: Long = 0
    private var aiAideDescription = ""
    // Flag indicating if the session with the AI is finished
    private var sessionFinished = true
    //是否是历史记录
    private var typeFrom = false
    /**
     * Cleared after the first history response, so the hint row is appended only once, below the
     * first page.
     */
    private var isFirstAddData = true

    /**
     * Page size for getHistory. mPage starts at 1 and advances only after a non-empty page
     * arrives.
     */
    private val limit = 10
    private var mPage = 1
    private val aiModelList: MutableList<AiModelFactory> = mutableListOf()
    /**
     * Model type sent with each message and stamped on new rows. It is 1 until changeTitle sets it
     * from a chosen or fetched model.
     */
    private var currentModelType = 1
    /**
     * JSON text of the last question. A retry with isRepeat reuses it instead of rebuilding it.
     */
    private var askContent: String? = ""
    //聊天标题
    private var titleContent = ""

    companion object {
        /**
         * Opens this screen with each argument in a fixed extra key: title→"title", sceneId→"id",
         * keyword→"code", aiAideDescription→"name", tips→"describe", isHistory→"type". initView
         * reads these keys back.
         */
        fun skipTo(
            activity:Activity,
            title: String? = "",
            sceneId: Long = -1,
            keyword: String? = "",
            aiAideDescription: String? = "",
            civAiSceneTipsList: ArrayList<String>? = null,
            isHistory: Boolean = false,
        ) {
            activity.apply {
                startActivity(Intent(this, AiChatCommonActivity::class.java).apply {
                    putExtra("title", title)
                    putExtra("id",sceneId)
                    putExtra("code",keyword)
                    putExtra("name",aiAideDescription)
                    putStringArrayListExtra("describe", civAiSceneTipsList)
                    putExtra("type", isHistory)
                })
            }
        }
    }

    /**
     * Appends the hint row. If a description came in the intent, it builds the row locally with
     * the passed tips. Otherwise it fetches the scene from getAiUse, and on failure no hint row is
     * added.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun addHintData(){
        if(JudgeUtil.isNotEmpty(aiAideDescription)){
            mList.add(
                HomeAiChatData(
                    3,
                    aiAideDescription,
                    currentModelType,
                    0,
                    "",
                    "",
                    "",
                    "",
                    0,
                    "",
                    false,
                    civAiSceneTipsList
                )
            )
            mAdapter?.notifyDataSetChanged()
            // Returning here skips the getAiUse request, so the title and keyword from the intent
            // stay in effect.
            return
        }
        AnchorApi.getAiUse(sceneId, object : ResultCallback<AiUseData>(){
            override fun onSuccess(data: AiUseData?) {
                data?.apply {
                    findViewById<TextView>(R.id.tv_title).text = this.title
                    // The title is read back from the TextView, so the adapter gets exactly the
                    // text that is displayed.
                    titleContent = findViewById<TextView>(R.id.tv_title).text.toString()
                    mAdapter?.setTitle(titleContent)
                    // Replaces the intent keyword, so later sendMessage calls use the scene's
                    // prompt.
                    keyword = this.prompt.toString()
                    val hintItem = HomeAiChatData(3, this.hint,currentModelType, 0, "","","", "",0,"",false,tips)
                    mList.add(hintItem)
                    mAdapter?.notifyDataSetChanged()
                }
            }

            override fun onFailure(code: Int, msg: String?) {
            }

        })
    }

    /**
     * Only swaps the model icon and sets currentModelType. The title text is not touched, and
     * later sends use the new type.
     */
    @SuppressLint("SetTextI18n")
    private fun changeTitle(data: AiModelFactory) {
        findViewById<ImageFilterView>(R.id.img_choice).apply {
            setImageResource(CommonUtil.modelFactory(data.modelType))
        }
        currentModelType = data.modelType
    }

    /**
     * Requests history page mPage. It runs on first load in history mode and on every
     * pull-to-refresh.
     */
    private fun getData() {
        showKeyboard(findViewById(R.id.input))
        AnchorApi.getHistory(enterTime, sceneId,limit, mPage,object : ResultCallback<HistoryAiDataAll>(){
            @SuppressLint("NotifyDataSetChanged")
            override fun onSuccess(data: HistoryAiDataAll?) {
                mRefreshLayout?.finishRefresh()
                val result = data?.list
                if(JudgeUtil.isValidList(result)){
                    mRefreshLayout?.setEnableRefresh(true)
                    result?.apply {
                        // Each item is inserted at index 0, answer first and then question, so the
                        // question stays above its answer. Example: a page [A, B] gives qB, aB,
                        // qA, aA above the rows already shown.
                        for(item in result){
                            mList.add(0, HomeAiChatData(1,item.answer,item.modelType,2,item.time))
                            mList.add(0, HomeAiChatData(0,item.question,item.modelType,0,item.time))
                        }
                    }
                    mAdapter?.notifyDataSetChanged()
                    mPage++
                }else{
                    // An empty or invalid page turns pull-to-refresh off, so no further pages are
                    // requested.
                    mRefreshLayout?.setEnableRefresh(false)
                }
                // On the first history response only, the hint row goes below the history and the
                // list scrolls to the last item.
                if(typeFrom && isFirstAddData){
                    addHintData()
                    mRecyclerView?.smoothScrollToPosition(mAdapter?.itemCount?.minus(1) ?: 0)
                }
                isFirstAddData = false
            }

            // A failed first load still adds the hint row, but without scrolling.
            override fun onFailure(code: Int, msg: String?) {
                mRefreshLayout?.finishRefresh()
                if(typeFrom && isFirstAddData){
                    addHintData()
                }
                isFirstAddData = false
            }
        })
     }


    //当前主推vip 带阻断的弹窗
    private fun openVip(){
        // Blocking confirm dialog for the daily limit. Only the "ok" result opens the membership
        // screen; any other result does nothing.
        DialogUtils.showConfirmDialog(this,"","今日已达到对话次数上限\n开通会员可享受无限制对话",object : TextListener {
            override fun onSuccess(result: String) {
                if (result == "ok") {
                    CommonSkip.skipToMember(this@AiChatCommonActivity,null)
                }
            }
        })
    }

    // Sends the user's input to the AI for processing
    private fun sendContent(content: String?) {
        // Return if the session is not finished
        if (!sessionFinished) {
            // Only one reply may be pending at a time. sessionFinished goes false at the end of
            // startChat and true when a reply ends or fails.
            toast("Busying! Please Wait")
            return
        }
        // Return if the content is empty
        if (!JudgeUtil.isNotEmpty(content)) {
            toast("请输入问题")
            return
        }
        //判断是否展示弹窗
        if(CommonUtil.chatHistoryNum < 1){
            AnchorApi.getChatCount(object : ResultCallback<Int>(){
                override fun onSuccess(result: Int?) {
                    CommonUtil.chatHistoryNum = result ?: 0
                    if(CommonUtil.chatHistoryNum < 1){
                       //弹出充值阻断弹窗
                        openVip()
                    }else{
                       //未超出限制次数
                        CommonUtil.chatHistoryNum = CommonUtil.chatHistoryNum - 1
                        startChat(content)
                    }
                }
                // If the count request fails, only the message is shown and nothing is sent.
                override fun onFailure(code: Int, msg: String?) {
                    toast(msg)
                }
            })
        }else{
            //未超出限制次数
            CommonUtil.chatHistoryNum = CommonUtil.chatHistoryNum - 1
            startChat(content)
        }
    }

    /**
     * Sends a question. With isRepeat false it first adds the user row and an empty answer
     * placeholder, with state 1 and the current time. With isRepeat true it resends askContent
     * without adding rows.
     */
    private fun startChat(usrInputText: String?, isRepeat: Boolean = false) {
        // Only add user input to the list if it's not a resend
        if(!isRepeat){
            // add user entry
            mList.add(HomeAiChatData(0, usrInputText,currentModelType))
            mAdapter?.let { it.notifyItemInserted(it.itemCount - 1) }
            // Clear the input field after the user sends a message
            findViewById<EditText>(R.id.input).setText(null)
            // Set hint text for the input field
            findViewById<EditText>(R.id.input).hint = "你可以随时向我提问～"
            // Add a placeholder for the AI response in the list
            mList.add(HomeAiChatData(1, "",currentModelType,1,DateUtil.format(System.currentTimeMillis(),"yyyy-MM-dd HH:mm:ss")))
            mAdapter?.let { it.notifyItemInserted(it.itemCount - 1) }
            // Scroll to the end of the conversation list
            mRecyclerView?.postDelayed({
                CommonUtil.logDebug("xun_fei_tag","准备中........")
                mRecyclerView?.smoothScrollToPosition(mAdapter?.itemCount?.minus(1) ?: 0)
            },300)
            // Wraps the text as a one-element array. Example: "hi" becomes
            // [{"role":"user","content":"hi"}].
            val userMessage = JSONObject()
            userMessage.put("role","user")
            userMessage.put("content",usrInputText)
            val jsonArray = JSONArray()
            jsonArray.put(userMessage)
            askContent = jsonArray.toString()
        }
        //发送消息到服务端 等待回复
        AnchorApi.sendMessage(currentModelType,askContent,keyword,sceneId, object : ResultCallback<String>(){

            override fun onFailure(code: Int, msg: String?) {
               // Code 2005 sends the same askContent again, leaving the rows and sessionFinished
               // as they are.
               if(code == 2005){
                  // 出现错误，再次请求
                   startChat(usrInputText,true)
                   return
               }else{
                   // Posted to the view so the edit of the placeholder runs on the main thread.
                   // The error message replaces the placeholder text and state 0 ends its waiting
                   // state.
                   mRecyclerView?.post{
                       mList.last().content = msg
                       mList.last().state = 0
                       mAdapter?.notifyItemChanged(mAdapter?.itemCount?.minus(1) ?: 0)
                   }
                   sessionFinished = true
                   VibrationHelper.vibrate(this@AiChatCommonActivity, 10)
               }
            }
            override fun onSuccess(result: String?) {
            }
        })
        // Set the flag to indicate the session is in progress
        sessionFinished = false
    }
    // Load the initial data
    override fun initData() {
        // Clearing first makes a repeat call start from an empty conversation.
        mList.clear()
        if(typeFrom){
            getData()
        }else{
            //不为空时候才执行，否者会继续走接口数据
            addHintData()
        }
        // When the fetch returns, the first model replaces the default type 1 chosen in initView.
        aiModelList.clear()
        AnchorApi.getModelFactories(object : ResultCallback<ArrayList<AiModelFactory>>(){
            override fun onSuccess(result: ArrayList<AiModelFactory>?) {
                if (result != null) {
                    aiModelList.addAll(result)
                    if(aiModelList.size>0){
                        changeTitle(aiModelList[0])
                    }
                }
            }

            override fun onFailure(code: Int, msg: String?) {
                toast(msg)
            }
        })

        AnchorApi.getModelDetail(sceneId)
    }
    
    // Initialize the view with all necessary settings and listeners
    @SuppressLint("SuspiciousIndentation", "ClickableViewAccessibility")
    override fun initView() {
        // Divided by 1000 to get whole seconds.
        enterTime = System.currentTimeMillis() / 1000
        // Registration lets onEventMain receive reply chunks. It is undone in onDestroy.
        EventBus.getDefault().register(this)

        titleContent = getString("title")
        sceneId = getLong("id")
        keyword = getString("code")
        typeFrom = getBoolean("type")
        aiAideDescription = getString("name")
        civAiSceneTipsList = getStringArrayList("describe")

        // An empty title leaves the layout text as it is. addHintData may set the title later from
        // getAiUse.
        if(JudgeUtil.isNotEmpty(titleContent)){
            findViewById<TextView>(R.id.tv_title).text = titleContent
            mAdapter?.setTitle(titleContent)
        }

        mRefreshLayout = findViewById(R.id.rl_refresh_layout)
        mRecyclerView = findViewById(R.id.rl_base_list)

        mRecyclerView?.layoutManager = LinearLayoutManager(this)
        mAdapter?.setSceneId(sceneId)
        mRecyclerView?.adapter = mAdapter
        // With no item animator, the repeated notifyItemChanged calls for each streamed chunk
        // redraw the row without running change animations.
        mRecyclerView?.itemAnimator = null

        // Pull-down only loads older history; load-more at the bottom is disabled.
        mRefreshLayout?.let {
            it.setOnRefreshListener(this)
            it.setEnableHeaderTranslationContent(false)
            it.setEnableLoadMore(false)
        }
        // Send, search and done IME actions, as well as an Enter key press, all submit the field
        // text. Returning true consumes every editor action.
        findViewById<EditText>(R.id.input).setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEND ||
                actionId == EditorInfo.IME_ACTION_SEARCH ||
                actionId == EditorInfo.IME_ACTION_DONE ||
                event != null && KeyEvent.KEYCODE_ENTER == event.keyCode &&
                event.action == KeyEvent.ACTION_DOWN
            ) {
                sendContent(findViewById<EditText>(R.id.input).text.toString())
            }
            true
        }
        // Touching the input scrolls to the last row after 250 ms. Returning false lets the
        // EditText still take focus and open the keyboard.
        findViewById<EditText>(R.id.input).setOnTouchListener { v, event ->
            if ((mAdapter?.itemCount ?: 0) > 0) {
                mRecyclerView?.postDelayed({
                    mRecyclerView?.smoothScrollToPosition(mAdapter?.itemCount?.minus(1) ?: 0)
                },250)
            }
            false
        }

        // Set click listeners
        setOnClickListener(findViewById(R.id.iv_back),findViewById(R.id.clRight), findViewById(R.id.btn_send))

        // Default model until getModelFactories returns a list.
        changeTitle(AiModelFactory(1,"讯飞星火")) // 默认选择讯飞星火模型
    }

    // Handle touch events to clear focus in the list
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // On action down, clear focus from text fields
        if (ev.action == MotionEvent.ACTION_DOWN) {
            // Every touch-down anywhere on screen first clears focus inside the adapter's rows,
            // then normal dispatch continues.
            mAdapter?.clearFocus()
        }
        return super.dispatchTouchEvent(ev)
    }

    // Event handling from EventBus
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMain(event: BaseEventMap.BaseEvent) {
        // Delivered on the main thread, so mList and sessionFinished are changed on the UI thread.
        when (event) {
            // Handling received AI responses and errors
            is BaseEventMap.CommonTypeData ->{
                // Only events with type 2 belong to this screen; all others are ignored.
                if(event.type != 2){
                    return
                }
                val result = event.content
                when (event.status) {
                    // Status 1 is a streamed chunk. The state changes at once, while the text
                    // append is posted so that it follows earlier posted work.
                    1 -> {
                        mList.last().state = 0
                        if (JudgeUtil.isNotEmpty(result)) {
                            mRecyclerView?.post {
                                mList.last().content += result
                                mAdapter?.let { adapter -> adapter.notifyItemChanged(adapter.itemCount.minus(1)) }
                            }
                        }
                    }
                    // Status 2 ends the reply: it marks the row done, re-enables sending, vibrates
                    // and scrolls to the end.
                    2 -> {
                        mRecyclerView?.post {
                            mList.last().state = 2
                            if (JudgeUtil.isNotEmpty(result)) {
                                // Chunk posts queued earlier have already run, so the final chunk
                                // is appended here, before the notify below redraws the row.
                                mList.last().content += result
                            }
                            mAdapter?.let { adapter -> adapter.notifyItemChanged(adapter.itemCount.minus(1)) }
                            sessionFinished = true
                            VibrationHelper.vibrate(this@AiChatCommonActivity, 10)
                            // Scroll to the end of the conversation list
                            mRecyclerView?.smoothScrollToPosition(mAdapter?.itemCount?.minus(1) ?: 0)
                        }
                    }
                    else -> {
                        // Any other status only re-enables sending, leaving the last row as it
                        // was.
                        if (!sessionFinished){
                            sessionFinished = true
                        }
                    }
                }
            }
            //点击推荐数据
            is BaseEventMap.CommonStringData ->{
                // A tapped recommendation goes through sendContent, so the busy, empty and quota
                // checks all apply.
                if(event.type == "ai_chat_recommend"){
                    if(JudgeUtil.isNotEmpty(event.content)) event.content?.let { sendContent(it) }
                }
            }
        }
    }
    // Handle click events for various views
    override fun onClick(view: View) {
        // Each branch compares the clicked view with the views registered in initView.
        when (view) {
            findViewById<ImageView>(R.id.iv_back) -> {
                // 返回按钮的处理
                finish()
            }
            // Opens the model picker. The arrow icon points up while the picker is open and back
            // down on dismiss.
            findViewById<ConstraintLayout>(R.id.clRight) -> {
                //选择模型
                if(aiModelList.size>0){
                    HomeModelPopups.AiModelPopup(context,true)
                        .setModels(aiModelList)
                        .setItemSelectedListener(object :
                            HomeModelPopups.OnModelSelectedListener<AiModelFactory> {
                            override fun onItemSelected(popupWindow: BasePopupWindow?, position: Int, t: AiModelFactory?) {
                                changeTitle(t as AiModelFactory)
                            }
                            override fun onDismiss() {
                                //是否需要图标切换
                                findViewById<ImageView>(R.id.img_right_label).apply {
                                    this.setImageResource(R.mipmap.icon_mai_chat_down)
                                }
                            }
                        })
                        .setRadius(DisplayUtils.dp(5f))
                        .showAt(findViewById<ConstraintLayout>(R.id.clRight))
                    findViewById<ImageView>(R.id.img_right_label).apply {
                        this.setImageResource(R.mipmap.icon_main_chat_up)
                    }
                }else{
                    // If no models are loaded yet, they are fetched first and the picker opens
                    // only on success. A failure does nothing.
                    AnchorApi.getModelFactories(object : ResultCallback<ArrayList<AiModelFactory>>(){
                        override fun onSuccess(result: ArrayList<AiModelFactory>?) {
                            if (result != null) {
                                aiModelList.addAll(result)
                                HomeModelPopups.AiModelPopup(context,true)
                                    .setModels(aiModelList)
                                    .setItemSelectedListener(object :
                                        HomeModelPopups.OnModelSelectedListener<AiModelFactory> {
                                        override fun onItemSelected(popupWindow: BasePopupWindow?, position: Int, t: AiModelFactory?) {
                                            changeTitle(t as AiModelFactory)
                                        }
                                        override fun onDismiss() {
                                            //是否需要图标切换
                                            findViewById<ImageView>(R.id.img_right_label).apply {
                                                this.setImageResource(R.mipmap.icon_mai_chat_down)
                                            }
                                        }
                                    })
                                    .setRadius(DisplayUtils.dp(5f))
                                    .showAt(findViewById<ConstraintLayout>(R.id.clRight))
                                findViewById<ImageView>(R.id.img_right_label).apply {
                                    this.setImageResource(R.mipmap.icon_main_chat_up)
                                }
                            }
                        }
                        override fun onFailure(code: Int, msg: String?) {
                        }
                    })
                }
            }
            findViewById<ImageView>(R.id.btn_send) -> {
                //发送按钮的处理
                sendContent(findViewById<EditText>(R.id.input).text.toString())
            }
        }
    }

    // Handling the destruction of the activity
    override fun onDestroy() {
        super.onDestroy()
        // Unregister from the event bus
        EventBus.getDefault().unregister(this)
    }

    /**
     * Each pull loads the next older page through getData, which also shows the keyboard.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        getData()
    }


    /**
     * Layout that provides every view ID looked up in this class.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_ai_chat_common
    }

}
