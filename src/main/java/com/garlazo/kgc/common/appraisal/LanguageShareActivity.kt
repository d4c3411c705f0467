/*
 * Shows a chat transcript handed over in the intent, lets the user pick entries, and shares them
 * as a web link. initView reads the extras, sets up the list and refresh layout, copies the
 * entries into chatList and calls initData to preselect some of them. Each pull-to-refresh calls
 * getData, which puts older history pages, fetched relative to enterTime, at the top. The title
 * bar's right action runs share, which collects the selected entries and opens a share dialog. The
 * adapter, the fetch, the preselection and share all work on the one chatList, so every change to
 * it needs an adapter notify.
 */
package com.garlazo.kgc.common.appraisal

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import androidx.recyclerview.widget.LinearLayoutManager
import com.hjq.widget.layout.WrapRecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.hjq.umeng.UmengShare
import com.hjq.umeng.Platform
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.garlazo.kgc.R
import com.garlazo.kgc.app.AppActivity
import com.garlazo.kgc.bean.HistoryLanguageData
import com.garlazo.kgc.bean.HomeAiChatData
import app.util.CommonUtil
import com.garlazo.kgc.common.DateUtil
import app.util.JudgeUtil
import app.ai.adapter.LanguageChatAdapter
import app.skip.ShareDialogs
import app.net.callback.AnchorApi
import app.net.callback.ResultCallback
import com.garlazo.kgc.common.view.TitleBar1
import com.garlazo.kgc.manager.UserManager
import app.util2.TextSpanUtils

class LanguageShareActivity : AppActivity(), OnRefreshListener {

    /** 刷新布局  */
    private var refreshLayout: SmartRefreshLayout? = null

    /** RecyclerView 对象  */
    private var recyclerView: WrapRecyclerView? = null
    /**
     * getData overwrites this with a parsed millisecond time divided by 1000, so after a fetch it
     * holds seconds.
     */
    private var enterTime: Long = 0L //记录进入页面上一次的聊天记录时间

    /**
     * Kept oldest first: fetched history is inserted at index 0, so it appears above what is
     * already shown.
     */
    private val chatList: MutableList<HomeAiChatData> = ArrayList()
    /**
     * Built lazily on first use in initView, and null if context is null. It wraps chatList
     * itself, so later changes show after a notify without a new adapter.
     */
    private val adapterDelegate: LanguageChatAdapter? by lazy {
        context?.let {
            LanguageChatAdapter(it, chatList)
        }
    }
    private val adapter get() = adapterDelegate
    private var selectedId: String? = ""     //分享的id

    private var page = 1
    private val limit = 3

    companion object {
        /**
         * The extra keys "time", "id" and "code" must match what initView reads back.
         */
        fun skipTo(
            activity: Activity,
            enterTime: Long = 0,
            selectedId: String? = "",
            list: ArrayList<HomeAiChatData> = arrayListOf()
        ) {
            activity.startActivity(
                Intent(
                    activity,
                    LanguageShareActivity::class.java
                ).also {
                    it.putExtra("time", enterTime)
                    it.putExtra("id", selectedId)
                    // Sent as a Serializable extra, which is why the parameter is an ArrayList.
                    it.putExtra("code", list)
                })
        }
    }

    private fun getData() {
        AnchorApi.instance.getHistoryLanguage(enterTime, -1, limit, page, object : ResultCallback<ArrayList<HistoryLanguageData>>(){
            @SuppressLint("NotifyDataSetChanged")
            override fun onSuccess(list: ArrayList<HistoryLanguageData>?) {
                refreshLayout?.finishRefresh()
                if (JudgeUtil.instance.isValidList(list)){
                    refreshLayout?.setEnableRefresh(true)
                    // Each item's answers are inserted first and its title last, all at index 0.
                    // An item with answers A, B becomes title, B, A, and a later item in the
                    // response ends up above an earlier one.
                    list!!.forEach {
                        it.answers.forEach { chat->
                            chatList.add(0, HomeAiChatData(1, chat.content, chat.modelId, 3, chat.createTime, chat.modelName, chat.modelLogo, chat.modelDescribe, chat.firstWordTime, chat.wholeTime))
                        }
                        chatList.add(0, HomeAiChatData(0, it.title, 0, 0))
                    }
                    // A full notify is needed because inserting at the head shifts every existing
                    // position.
                    adapter?.notifyDataSetChanged()
                    page++
                    // the oldest loaded chat message becomes the start time of the next page
                    chatList.forEach {
                        // After the prepends, the first type-1 entry from the top is the
                        // newest-inserted answer, and the loop stops there.
                        if (it.iType == 1) {
                            enterTime = DateUtil.parseTime(it.time, "yyyy-MM-dd HH:mm:ss") / 1000
                            // Older entries than the moved cursor start again at its first page.
                            page = 1
                            return
                        }
                    }
                }else{
                    // An empty result turns pull-to-refresh off, so no more requests are made.
                    refreshLayout?.setEnableRefresh(false)
                }
            }
            // page and enterTime stay as they were, so the next pull repeats the same request.
            override fun onFailure(code: Int, message: String?) {
                refreshLayout?.finishRefresh()
            }
        })
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun initData() {
        // Title entries (iType 0) are always selected. The scan stops at the first answer if
        // selectedId is empty, otherwise at the answer whose id matches. For [T, A(id 5), B(id 7)]
        // with selectedId "7", T and B are selected and A is not.
        if (chatList.size > 0){
            for (it in chatList) {
                if (it.iType == 0) {
                    it.isSelected = true
                    continue
                }
                if (!JudgeUtil.instance.isNotEmpty(selectedId)) {
                    break
                }
                if (it.id == selectedId) {
                    it.isSelected = true
                    break
                }
            }

            adapter?.notifyDataSetChanged()
        }
    }


    @SuppressLint("SuspiciousIndentation", "ClickableViewAccessibility")
    override fun initView() {
        selectedId = getString("id")
        enterTime = getLong("time")
        // Expects the "code" extra that skipTo sets. The non-null cast needs it to be present.
        var list: ArrayList<HomeAiChatData> = getIntent().getSerializableExtra("code") as ArrayList<HomeAiChatData>
        findViewById<TitleBar1>(R.id.title_bar).setRightTextColor(R.color.c_34)
        refreshLayout = findViewById(R.id.rl_refresh_layout)
        recyclerView = findViewById(R.id.rl_base_list)

        val layoutManager: LinearLayoutManager = LinearLayoutManager(this)
        recyclerView?.setLayoutManager(layoutManager)
        adapter?.setItemType(1)
        recyclerView?.setAdapter(adapter)
        recyclerView?.setItemAnimator(null)

        refreshLayout?.setOnRefreshListener(this)
        refreshLayout?.setEnableHeaderTranslationContent(false)
        // Only the pull-down gesture is used, to load older history; paging from the bottom is
        // off.
        refreshLayout?.setEnableLoadMore(false)

        // Must come before initData, which scans chatList.
        chatList.addAll(list)
        initData()

        findViewById<TitleBar1>(R.id.title_bar).setOnRight {
            share()
        }
    }

    /**
     * Cleared and refilled on each share, then handed to LanguageShareSendActivity if the dialog
     * reports no platform.
     */
    private val selectedList = arrayListOf<HomeAiChatData>()
    private fun share() {
        selectedList.clear()
        // Only selected answers with a non-null id add to this string. For selected ids 5 and 7 it
        // becomes "5,7"; titles join selectedList but add nothing here.
        var ids: String = ""
        chatList.forEach {
            if (it.isSelected) {
                selectedList.add(it)
                if (it.iType == 1) {
                    it.id?.let { id ->
                        if (JudgeUtil.instance.isNotEmpty(ids)) {
                            ids = "$ids,$id"
                        } else {
                            ids = id
                        }
                    }
                }
            }
        }

        // The dialog opens whenever anything is selected. This includes a title alone, in which
        // case ids stays empty.
        if (selectedList.size > 0) {
            val link = TextSpanUtils.concat(
                "https://share.example/",
                "newShare/shareAiTestDialog?id=$ids&userId=${UserManager.getUserId()}"
            )

            ShareDialogs.ShareDialog(
                this@LanguageShareActivity,
                selectedId,
                "222"
            ).setWebMedia(UMWeb(link).apply {
                setTitle(CommonUtil.instance.appName())
                // Uses the first selected entry in list order, which is the topmost one.
                setDescription(selectedList[0].content)
                if (TextUtils.isEmpty("")) {
                    setThumb(UMImage(this@LanguageShareActivity, R.mipmap.launcher_ic))
                } else {
                    setThumb(UMImage(this@LanguageShareActivity, TextSpanUtils.getFirstItem("")))
                }
            })
                .setShareListener(object : UmengShare.OnShareListener {
                    // A non-null platform ends with a toast and closes the screen; a null one
                    // opens LanguageShareSendActivity with the selected entries.
                    override fun onSucceed(platform: Platform?) {
                        if (platform != null) {
                            toast("分享成功")
                            finish()
                        } else {
                            LanguageShareSendActivity.skipTo(
                                this@LanguageShareActivity, selectedList
                            )
                        }
                    }

                    override fun onCancel(platform: Platform) {
                        toast("分享取消")
                    }

                    override fun onError(platform: Platform, t: Throwable) {
                        // Shows the error's message.
                        toast(t.message)
                    }
                })
                .show()
        } else {
            toast("请选择要分享的数据")
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_lanaguage_share
    }

    /**
     * Each pull fetches one more page through getData.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        getData()
    }
}
