/*
 * Shows the user's one-to-one IM conversations, filtered by configured user-id lists, with
 * pull-to-refresh and load-more. initView copies the cached common data into callUserIds and
 * kolUserIds, wires the list and registers as an unread watcher, and initData then fetches the
 * first page. Every fetch goes through loadConversation; its success path runs filterConversations
 * and then inputNewData, which either replaces the list or appends to it. nextSeq is the shared
 * paging cursor: refresh and unread changes reset it to 0, while load-more reuses whatever the
 * last successful page left there.
 */
package com.garlazo.kgc.ui.activity.home

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.hjq.widget.layout.WrapRecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMConversationResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.garlazo.kgc.R
import com.garlazo.kgc.action.StatusAction
import com.garlazo.kgc.app.AppActivity
import com.garlazo.kgc.bean.CommonData
import com.garlazo.kgc.common.view.TitleBar
import com.garlazo.kgc.other.im.modules.conversation.ConversationManagerKit
import app.home.adapter.MyAskAnswerAdapter
import com.garlazo.kgc.widget.StatusLayout
import app.util.CommonUtil
import app.util.ContentRepository
import app.util2.ListUtils
import com.garlazo.kgc.manager.UserManager
import app.text.support.builder.StringBuilders

/**
 * 历史咨询
 */
class MyAskAnswerActivity : AppActivity(), OnRefreshLoadMoreListener,
    StatusAction, ConversationManagerKit.MessageUnreadWatcher {

    companion object {

        fun launch(activity: Activity) {
            val intent = Intent(activity, MyAskAnswerActivity::class.java)
            activity.startActivity(intent)
        }

        /**
         * The flag is stored under "type" and read back in initView; true switches the title, the
         * adapter and the filter to service mode.
         */
        fun launchWithType(activity: Activity, isService: Boolean = false) {
            val intent = Intent(activity, MyAskAnswerActivity::class.java)
            intent.putExtra("type", isService)
            activity.startActivity(intent)
        }
    }

    private var refreshLayout: SmartRefreshLayout? = null
    private var statusLayout: StatusLayout? = null
    private var titleBar:TitleBar?=null
    /**
     * Paging cursor returned by the SDK; when a page reports isFinished the previous value is
     * kept.
     */
    private var nextSeq = 0L
    /**
     * Size of the last page before filtering, so load-more state reflects what the SDK returned,
     * not what survived the filter.
     */
    private var lastPageSize = 0
    private var commonData: CommonData? = null
    private var isService = false

    //会话列表适配器
    private val mAdapter: MyAskAnswerAdapter by lazy {
        MyAskAnswerAdapter(
            this,
            R.layout.layout_item_my_ask_answer,
            conversations
        )
    }

    // 会话数据源
    private val conversations = mutableListOf<V2TIMConversation>()

    // 单次拉取会话的数量
    private val limit = 1000
    /**
     * Filled from the cached common data in initView and only read by filterConversations.
     */
    private val callUserIds = arrayListOf<String>()
    private val kolUserIds = arrayListOf<String>()
    override fun getLayoutId(): Int {
        return R.layout.activity_my_ask_answer
    }

    @SuppressLint("SuspiciousIndentation")
    override fun initView() {
        isService = getBoolean("type")
        commonData = ContentRepository.get("all_common_data", CommonData::class.java)
        callUserIds.clear()
        kolUserIds.clear()
        // A null or empty id list leaves the matching list empty, and then that mode's filter lets
        // no conversation through.
        commonData?.callUserId?.let {
            if (it.size > 0) {
                callUserIds.addAll(it)
            }
        }
        commonData?.kolUserId?.let {
            if (it.size > 0) {
                kolUserIds.addAll(it)
            }
        }
        statusLayout = findViewById(R.id.hl_status_layout)
        refreshLayout = findViewById(R.id.rl_refresh_layout)
        titleBar=findViewById(R.id.title_bar)
        if (isService){
            titleBar?.setTitleContent("客服")
        }
        val recyclerView = findViewById<WrapRecyclerView>(R.id.rl_base_list)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = mAdapter
        mAdapter.setIsService(isService)
        recyclerView.itemAnimator = null
        refreshLayout?.setOnRefreshLoadMoreListener(this)
        // Paired with the removal in onDestroy; while registered, every unread change reloads from
        // the first page.
        ConversationManagerKit.getInstance().addUnreadWatcher(this)
    }

    override fun initData() {
        loadConversation(nextSeq, false)
    }

    override fun onDestroy() {
        ConversationManagerKit.getInstance().removeUnreadWatcher(this)
        super.onDestroy()
    }

    override fun getStatusLayout(): StatusLayout {
        // statusLayout is only assigned in initView, so calling this earlier throws.
        return statusLayout!!
    }

    /**
     * The count is ignored; any unread change acts like a pull-to-refresh and replaces the whole
     * list.
     */
    override fun updateUnread(count: Int) {
        nextSeq = 0L
        loadConversation(nextSeq, false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        nextSeq = 0L
        loadConversation(nextSeq, false)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        loadConversation(nextSeq, true)
    }

    private fun loadConversation(seq: Long, loadMore: Boolean) {
        V2TIMManager.getConversationManager()
            .getConversationList(seq, limit, object : V2TIMValueCallback<V2TIMConversationResult> {
                override fun onSuccess(v2TIMConversationResult: V2TIMConversationResult) {
                    // Recorded before filtering, because filterConversations may drop most of the
                    // page.
                    lastPageSize = v2TIMConversationResult.conversationList.size
                    filterConversations(
                        v2TIMConversationResult.conversationList,
                        loadMore)
                    if (!v2TIMConversationResult.isFinished) {
                        nextSeq = v2TIMConversationResult.nextSeq
                    }
                }

                override fun onError(code: Int, desc: String) {
                    // A failed refresh shows the SDK's desc only when nothing is listed yet, so
                    // rows already on screen stay visible.
                    if (loadMore) {
                        refreshLayout?.finishLoadMore(false)
                    } else {
                        refreshLayout?.finishRefresh(false)
                        if (conversations.isEmpty()) {
                            statusLayout?.show()
                            statusLayout?.setHint(desc)
                        }
                    }
                }
            })
    }

    /**
     * 根据过滤器过滤会话
     */
    private fun filterConversations(
        list: List<V2TIMConversation>,
        loadMore: Boolean
    ) {
        val newData = mutableListOf<V2TIMConversation>()
        for (con in list) {
            // Only C2C conversations are considered; every other type is dropped.
            if (con.type == V2TIMConversation.V2TIM_C2C) {
                //客服模式
                if (isService) {//本人在备选医生列表中 可查看所有聊天记录
                    // A conversation passes if its peer is in callUserIds, or if the current user
                    // is, which lets all one-to-one conversations through. Example: callUserIds =
                    // [a, b] and current user b shows everything; current user c shows only chats
                    // with a or b.
                    if ((callUserIds.size >0 && callUserIds.contains(con.userID)) || callUserIds.contains(UserManager.getUserId())){
                        newData.add(con)
                    }
                }else {//医生模式 只显示本人是选中的被提问医生的聊天记录
                    // Same rule against kolUserIds: a current user in the list sees every C2C
                    // conversation, others only those whose peer is listed.
                    if (kolUserIds.contains(UserManager.getUserId())){
                        newData.add(con)
                    }else if (kolUserIds.size >0 && kolUserIds.contains(con.userID)){
                        newData.add(con)
                    }
                }
            }
        }
        inputNewData(newData, loadMore)
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun inputNewData(list: List<V2TIMConversation>, isLoadMore: Boolean) {
        if (isLoadMore) {
            // When this helper reports true, the page is discarded and nothing is appended.
            if (StringBuilders.isLoadMoreFinished(refreshLayout, list)) {
                return
            }
            // Inserting from the old size lets only the new rows bind instead of redrawing the
            // list.
            val oldSize = conversations.size
            conversations.addAll(list)
            mAdapter.notifyItemRangeInserted(
                oldSize, list.size
            )
            // The unfiltered page size is compared against limit to decide whether loading more
            // can continue.
            CommonUtil.updateLoadMoreState(refreshLayout, lastPageSize, limit)
        } else {
            refreshLayout?.finishRefresh()
            // An empty filtered first page does not clear conversations; the no-data status is
            // shown over whatever was listed before.
            if (!ListUtils.isEmpty(list)) {
                conversations.clear()
                conversations.addAll(list)
                mAdapter.notifyDataSetChanged()
                statusLayout?.hide()
                CommonUtil.updateLoadMoreState(refreshLayout, lastPageSize, limit)
            } else {
                statusLayout!!.show()
                StringBuilders.setStatusImage(statusLayout, R.mipmap.label_no_data_home_search)
                statusLayout!!.setHint(getString(R.string.status_layout_no_data))
            }
        }
    }
}
