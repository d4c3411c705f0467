/*
 * Shows one article's detail screen: a header built from the article detail, with a paged list of
 * comments below it. initView reads the intent extras and wires the views. initData and onLoadMore
 * go through getListData, which first fetches the detail and hands it to setHeader, then fetches
 * one comment page that ListCallback passes to inputNewData. The last loaded article is kept in
 * info; share, collect, follow and like results change its counts in place and push them into
 * imgHeader. mList, mAdapter and mPage are shared by paging and comment posting, and initView must
 * run before any load because the loaders use the views it looks up.
 */
package com.garlazo.kgc.ui.activity.home

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.recyclerview.widget.LinearLayoutManager
import com.hjq.widget.layout.WrapRecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.umeng.socialize.ShareAction
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.garlazo.kgc.R
import com.garlazo.kgc.action.StatusAction
import com.garlazo.kgc.app.AppActivity
import com.garlazo.kgc.bean.CivLifeBroad
import com.garlazo.kgc.bean.CommentVoList
import app.util.ClickUtil
import app.util.CommonUtil
import app.util.EventTracker
import app.util.JudgeUtil
import ai.creation.ImgTextAiHeader
import app.net.callback.AnchorApi
import app.net.callback.ResultCallback
import app.net.callback.TextListener
import com.garlazo.kgc.common.view.TitleBar1
import app.skip.CommentInputDialog
import app.skip.ShareDialogs.ShareDialog
import com.garlazo.kgc.common.skip.image.ImageLoader
import com.garlazo.kgc.http.api.common.OneCommentApi
import app.home.adapter.ImgTextAdapter
import com.garlazo.kgc.ui.activity.user.ReportActivity
import com.garlazo.kgc.manager.UserManager
import app.util2.ListUtils
import app.util2.TextSpanUtils
import com.garlazo.kgc.widget.StatusLayout

/**
 *    desc   : AI图文详情
 */
class ImageTextActivity :AppActivity(), OnRefreshLoadMoreListener, StatusAction, () -> Unit {

    companion object {
        /**
         * Puts the extras that initView reads back, so the keys here and there must match;
         * commentId and reCommentId may be null and are passed on to every comment-page request.
         */
        fun skipTo(
            activity: Activity,
            articleId: String,
            auditStatus: Int,
            commentId: String?,
            reCommentId: String?,
            type: Int = 1
        ) {
            activity.startActivity(
                Intent(activity, ImageTextActivity::class.java)
                    .putExtra("id", articleId)
                    .putExtra("audit_status", auditStatus)
                    .putExtra("notify_skip_comment_id", commentId)
                    .putExtra("notify_skip_recomment_id", reCommentId)
                    .putExtra("type", type)
            )
        }
    }

    /** 标题栏 */
    private var titleBar: TitleBar1? = null

    /**
     * Created on the first non-load-more detail result and reused after that; it also receives
     * this screen's pause, resume and destroy calls.
     */
    private var imgHeader: ImgTextAiHeader? = null

    /** footer */
    private var footer: View? = null
    /**
     * True while the footer view is shown as the adapter's empty view. The next non-empty first
     * page clears it and adds the footer as a real footer instead.
     */
    private var isHasFooter = false
    /** 刷新布局 */
    private var mRefreshLayout: SmartRefreshLayout? = null
    /** 列表控件 */
    private var mRecyclerView: WrapRecyclerView? = null

    /** 状态布局 */
    private var mStatusLayout: StatusLayout? = null
    /**
     * Null until the first detail arrives; collect, gz and like do nothing while it is null.
     */
    private var info: CivLifeBroad? = null
    private var articleId: String? = null
    private var auditStatus: Int = -2
    private var commentId: String? = null // 需要定位的评论id
    private var reCommentId: String? = null // 需要定位的评论id
    private var type: Int = 1
    /**
     * Lazy, so the adapter is built on first use in initView, after mList below is initialized; it
     * shares mList, which is why every change to mList is followed by a notify call.
     */
    private val mAdapter: ImgTextAdapter by lazy { ImgTextAdapter(this, R.layout.layout_item_img_text_ai, mList, 0) }
    private val mList: MutableList<CommentVoList> = mutableListOf()
    /**
     * Next page to request. It starts at 1 and moves on only when a page returns items: a first
     * page of 10 comments sets it to 2, so the next load-more asks for page 2.
     */
    private var mPage = 1
    private val limit = 10


    /**
     * The blacklist check is made against the article author (info.userId); only a result of 1
     * blocks the comment, and any other value, null included, posts it.
     */
    private fun addOneComment(content: String) {
        AnchorApi.checkBlacklist(info?.userId,object : ResultCallback<Int>(){
            override fun onSuccess(result: Int?) {
               if (result!=1){
                   val params = OneCommentApi()
                       .setArticleId(info?.id ?: "")
                       .setType(1)
                       .setUserId(UserManager.getUserId())
                       .setContent(content)
                   com.hjq.http.EasyHttp.post(this@ImageTextActivity)
                       .api(params)
                       .request(CommentCallback(this@ImageTextActivity))
               }else{
                   toast("你已被拉黑，评论失败")
               }
            }

            // A failed blacklist check sends no comment and shows the returned message.
            override fun onFailure(code: Int, message: String?) {
                toast(message)
            }

        })

    }

    /**
     * Two requests in a row: the article detail is fetched for every page, and the comment page is
     * asked for only after a non-null detail. Without an article id, nothing is requested.
     */
    private fun getListData(mPage: Int, isLoadMore: Boolean) {
        val id = articleId ?: return
        AnchorApi.getArticleDetail(id, type, limit, mPage, object : ResultCallback<CivLifeBroad>() {
            override fun onSuccess(broad: CivLifeBroad?) {
                // The status layout is hidden on any success, even when the detail is null.
                mStatusLayout!!.hide()
                if (broad != null) {
                    setHeader(broad, isLoadMore)
                    AnchorApi.notifyComment(id, 1, commentId, reCommentId, limit, mPage, ListCallback(this@ImageTextActivity, isLoadMore))
                } else {
                    mRefreshLayout!!.finishRefresh()
                    mRefreshLayout!!.finishLoadMore()
                }
            }

            override fun onFailure(code: Int, message: String?) {
                // Code 2005 finishes the screen after showing the server message; a failed
                // load-more stops its spinner and shows the message; any other failure shows a
                // retry that restarts from initData.
                if (code == 2005) {
                    toast(message)
                    finish()
                } else if (isLoadMore) {
                    mRefreshLayout!!.finishLoadMore()
                    toast(message)
                } else {
                    showError {
                        initData()
                    }
                }
            }

        })
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun inputNewData(data: MutableList<CommentVoList>, isLoadMore: Boolean) {
        if (isLoadMore) {
            mRefreshLayout?.finishLoadMore()
            if (!ListUtils.isEmpty(data)) {
                mPage++
                val size: Int = mList.size
                mList.addAll(data)
                // Positions are shifted past the header rows: with 10 comments, 1 header and 5 new
                // items, the range starts at 11 and holds 5 items.
                mAdapter.notifyItemRangeInserted(size + mAdapter.headerLayoutCount, data.size)
            }
            // Gets the size of this page, so a page shorter than limit can end load-more.
            CommonUtil.updateLoadMoreState(mRefreshLayout, data.size, limit)
        } else {
            mRefreshLayout?.finishRefresh()
            if (!ListUtils.isEmpty(data)) {
                mPage++
                mList.clear()
                mList.addAll(data)
                mAdapter.notifyDataSetChanged()
                // The footer only ever showed as the empty view, so once there is data it is added
                // as a footer instead.
                if (isHasFooter) {
                    isHasFooter = false
                    mAdapter.addFooterView(footer)
                }
                CommonUtil.updateLoadMoreState(mRefreshLayout, mList.size, limit)
            } else {
                // The flag keeps the footer from being set as the empty view again on repeated
                // empty first loads.
                if (!isHasFooter) {
                    mAdapter.setEmptyView(footer)
                }
                isHasFooter = true
            }
        }
    }

    /**
     * Called for every page, so info and the adapter's user id are updated even on load-more, but
     * the header is built or refilled only on a first load. The own-avatar image is reloaded each
     * time.
     */
    private fun setHeader(data: CivLifeBroad, isLoadMore: Boolean) {
        info = data
        info?.userId?.let { mAdapter.setUserId(it) }
        if (!isLoadMore) {
            if (imgHeader != null) {
                imgHeader?.setHeader(data)
            } else {
                imgHeader = ImgTextAiHeader(this)
                imgHeader?.setHeader(data)
                mAdapter.addHeaderView(imgHeader)
            }
        }
        ImageLoader.load(this, UserManager.getUserAvatar(), findViewById<ImageFilterView>(R.id.img_self), 0)
    }

    fun share() {
        // Ignores taps that come too fast, so the dialog does not open twice.
        if (ClickUtil.isTooFastClick()) return
        EventTracker.track("student_share_click")
        val umWeb = UMWeb("${TextSpanUtils.concat("https://web.example/","newShare/shareAiArticle?articleId=${info?.id}&userId=${UserManager.getUserId()}")}")
        // The title uses the first tag's typeId and typeName when there is one; otherwise 0 and an
        // empty name are passed.
        if (JudgeUtil.isValidList(info?.tags)) {
            val data = info?.tags?.get(0)
            if (data != null) {
                umWeb.title = CommonUtil.shareTitle(info?.type ?: 0, info?.title, data.typeId, data.typeName)
            } else {
                umWeb.title = CommonUtil.shareTitle(info?.type ?: 0, info?.title, 0, "")
            }
        } else {
            umWeb.title = CommonUtil.shareTitle(info?.type ?: 0, info?.title, 0, "")
        }
        var shareContent = info?.title
        // Types 4 and 5 share the description instead of the title; if the chosen text is empty,
        // the share link itself is used as the description.
        if(info?.type == 4 ||info?.type == 5) {
            shareContent = info?.description
        }
        umWeb.description = if (JudgeUtil.isNotEmpty(shareContent)) shareContent else "${TextSpanUtils.concat("https://web.example/","newShare/shareAiArticle?articleId=${info?.id}&userId=${UserManager.getUserId()}")}"
        // The thumbnail comes from the first item of the cover for type 2 and from the first photo
        // for other types, with the launcher icon when neither is there.
        if (info?.type == 2) {
            if (TextUtils.isEmpty(info?.cover)) {
                umWeb.setThumb(UMImage(this, R.mipmap.launcher_ic))
            } else {
                umWeb.setThumb(UMImage(this, TextSpanUtils.getFirstItem(info?.cover)))
            }
        } else {
            if (JudgeUtil.isValidList(info?.photos)) {
                val data = info?.photos?.get(0)
                if (data != null) {
                    umWeb.setThumb(UMImage(this, TextSpanUtils.getFirstItem(data.url)))
                } else {
                    umWeb.setThumb(UMImage(this, R.mipmap.launcher_ic))
                }
            } else {
                umWeb.setThumb(UMImage(this, R.mipmap.launcher_ic))
            }
        }
        ShareDialog(this, info?.id, ImageTextActivity::class.java.simpleName)
            .setWebMedia(umWeb)
            .setShareListener(object : com.hjq.umeng.UmengShare.OnShareListener {
                override fun onSucceed(platform: com.hjq.umeng.Platform) {
                    toast("分享成功")
                    //分享次数+1
                    AnchorApi.shareCount(info?.id)
                    // The share count is reported to the server and raised by one locally; the
                    // detail is not fetched again.
                    if (info != null) {
                        info!!.shareNum += 1
                        imgHeader?.setShare(info!!.shareNum)
                    }
                }

                override fun onError(platform: com.hjq.umeng.Platform, t: Throwable) {
                    toast(t.message)
                }

                override fun onCancel(platform: com.hjq.umeng.Platform) {
                    toast("分享取消")
                }

            })
            .setReportListener(object : TextListener{
                override fun onSuccess(t: String) {
                    // Only the value click opens the report screen; other values do nothing.
                    if (t == "click"){
                        val activityRef = this@ImageTextActivity
                        startActivityForResult(Intent(this@ImageTextActivity, ReportActivity::class.java)
                            .putExtra("id",info?.id)
                            .putExtra("userGuid",""))
                        { resultCode: Int, data: Intent? ->
                            if (data == null) {
                                // The screen finishes only when the report screen returns
                                // RESULT_OK together with a non-null Intent.
                                return@startActivityForResult
                            }
                            if (resultCode == RESULT_OK) {
                                activityRef.finish()
                            }
                        }

                    }
                }

            })
            .show()
    }

    /**
     * Builds the same web media as share, but sends it straight to WeChat with no dialog, report
     * option or tracking event.
     */
    private fun shareWei() {
        if (ClickUtil.isTooFastClick()) return
        val umWeb = UMWeb("${TextSpanUtils.concat("https://web.example/","newShare/shareAiArticle?articleId=${info?.id}&userId=${UserManager.getUserId()}")}")
        if (JudgeUtil.isValidList(info?.tags)) {
            val data = info?.tags?.get(0)
            if (data != null) {
                umWeb.title = CommonUtil.shareTitle(info?.type ?: 0, info?.title, data.typeId, data.typeName)
            } else {
                umWeb.title = CommonUtil.shareTitle(info?.type ?: 0, info?.title, 0, "")
            }
        } else {
            umWeb.title = CommonUtil.shareTitle(info?.type ?: 0, info?.title, 0, "")
        }
        var shareContent = info?.title
        if(info?.type == 4 ||info?.type == 5) {
            shareContent = info?.description
        }
        umWeb.description = if (JudgeUtil.isNotEmpty(shareContent)) shareContent else "${TextSpanUtils.concat("https://web.example/","newShare/shareAiArticle?articleId=${info?.id}&userId=${UserManager.getUserId()}")}"
        if (info?.type == 2) {
            if (TextUtils.isEmpty(info?.cover)) {
                umWeb.setThumb(UMImage(this, R.mipmap.launcher_ic))
            } else {
                umWeb.setThumb(UMImage(this, TextSpanUtils.getFirstItem(info?.cover)))
            }
        } else {
            if (JudgeUtil.isValidList(info?.photos)) {
                val data = info?.photos?.get(0)
                if (data != null) {
                    umWeb.setThumb(UMImage(this, TextSpanUtils.getFirstItem(data.url)))
                } else {
                    umWeb.setThumb(UMImage(this, R.mipmap.launcher_ic))
                }
            } else {
                umWeb.setThumb(UMImage(this, R.mipmap.launcher_ic))
            }
        }
        val action = ShareAction(this)
            .withMedia(umWeb)
        com.hjq.umeng.UmengClient.share(this, com.hjq.umeng.Platform.WECHAT,action, object : com.hjq.umeng.UmengShare.OnShareListener {
            override fun onSucceed(platform: com.hjq.umeng.Platform?) {
                toast("分享成功")
                //分享次数+1
                AnchorApi.shareCount(info?.id)
                if (info != null) {
                    info!!.shareNum += 1
                    imgHeader?.setShare(info!!.shareNum)
                }
            }

            override fun onError(platform: com.hjq.umeng.Platform?, t: Throwable) {
                toast(t.message)
            }

            override fun onCancel(platform: com.hjq.umeng.Platform?) {
                toast("分享取消")
            }

        })
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Uses mPage, which already points past the last non-empty page.
        getListData(mPage, true)
    }

    fun collect() {
        EventTracker.track("student_collect_click")
        info?.let {
            // The callback keeps this info instance, so its result changes the object that was
            // current when the tap happened.
            AnchorApi.collectArticle(it.id, it.jumpId, CollectCallback(it, this@ImageTextActivity))
        }
    }

    fun gz() {
        info?.let {
            // Sends likeId and the author's userId; on success, LikeCallback flips likeStatus.
            AnchorApi.likeArticle(it.likeId, it.userId, LikeCallback(it, this))
        }
    }

    override fun initData() {
        // Uses the current mPage, so the error-retry path asks again for the page that failed
        // (page 1 at start).
        getListData(mPage, false)
    }

    fun like() {
        EventTracker.track("student_comment_like_click")
        info?.let {
            // Sends the current isLike; CommentLikeCallback then sets the opposite value through
            // notifyLike.
            AnchorApi.likeComment(it.id, it.isLike, CommentLikeCallback(it, this))
        }
    }

    @SuppressLint("SuspiciousIndentation", "InflateParams")
    override fun initView() {
        articleId = intent.getStringExtra("id")
        auditStatus = intent.getIntExtra("audit_status", -2)
        commentId = intent.getStringExtra("notify_skip_comment_id")
        reCommentId = intent.getStringExtra("notify_skip_recomment_id")
        type = intent.getIntExtra("type", 1)
        // Inflated without a parent because the adapter attaches it later, either as the empty
        // view or as a footer.
        footer = LayoutInflater.from(this).inflate(R.layout.layout_img_text_footer,null)

        titleBar = findViewById(com.garlazo.kgc.R.id.titleBar)
        // The right title-bar click takes this activity as a () -> Unit, so it calls invoke, which
        // opens share.
        titleBar?.setOnRightClick(this)
        titleBar?.setOnWeiClick {
            shareWei()
        }
        this.mStatusLayout = findViewById<StatusLayout>(R.id.hl_status_layout)
        this.mRefreshLayout = findViewById<SmartRefreshLayout>(R.id.rl_refresh_layout)
        this.mRecyclerView = findViewById<WrapRecyclerView>(com.garlazo.kgc.R.id.rl_base_list)
        // Needed for setEmptyView to show the footer when a first load has no comments.
        mAdapter.setUseEmpty(true)
        mRecyclerView?.setLayoutManager(LinearLayoutManager(this))
        mRecyclerView?.setAdapter(mAdapter)
        mRecyclerView?.setItemAnimator(null)
        mRefreshLayout?.setOnRefreshLoadMoreListener(this)
        // Pull-to-refresh is turned off here, while load-more stays on.
        mRefreshLayout?.setEnableRefresh(false)
        setOnClickListener(findViewById<TextView>(R.id.cl_comment))
    }

    /**
     * 评论 点赞通知
     */
    fun notifyLike(type: Int) {
       // A type of 1 marks the post liked and adds one; any other value unmarks it and takes one
       // away, so a count of 3 becomes 4 on a like.
       if (info!=null){
           if (type == 1) {
               info!!.isLike = 1
               info!!.likeNum += 1
           } else {
               info!!.isLike = 0
               info!!.likeNum -= 1
           }
           imgHeader?.setLike(info!!.likeNum, info!!.isLike)
       }
    }

    /**
     * 评论数
     */
    fun setCommentNum() {
        // Called after a comment is posted: adds one to commentNum and shows the new count in the
        // header.
        if (info != null) {
            info?.commentNum = info?.commentNum!! + 1
            info?.commentNum?.let {
                imgHeader?.setCommentNum(it)
            }
        }

    }

    override fun getStatusLayout(): StatusLayout {
        // Only valid after initView has looked up the status layout.
        return mStatusLayout!!
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_image_text
    }

    override fun invoke() {
        share()
    }

    override fun onBackPressed() {
        // The header's video view gets the back press first; if it returns true, the activity
        // stays open.
        if (imgHeader?.getVideoView() != null ) {
            if (imgHeader?.getVideoView()!!.onBackPressed()) {
                return
            }
        }
        super.onBackPressed()
    }

    override fun onClick(view: View) {
        // The only click handled is the comment bar, which opens the input dialog; sending from it
        // goes through addOneComment.
        if (view == findViewById<TextView>(R.id.cl_comment)) {
            EventTracker.track("student_seecomment_click")
            CommentInputDialog.Builder(this)
                .withOnSendListener { _, content -> addOneComment(content) }
                .show()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // When the activity finishes, onPause has already called destroyPage, so the header can
        // receive it twice.
        imgHeader?.destroyPage()
    }

    override fun onPause() {
        super.onPause()
        imgHeader?.onPause()

        // Releases the header's resources while finishing, before onDestroy comes.
        if (isFinishing) {
            imgHeader?.destroyPage()
        }
    }

    override fun onResume() {
        super.onResume()
        imgHeader?.onResume()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Resets paging and loads page 1 as a first load, so the comment list is replaced, not
        // appended to.
        mPage = 1
        getListData(1, false)
    }

    /** A posted comment goes first in the list (below the head), and the comment count goes up. */
    private class CommentCallback(private val activity: ImageTextActivity) : com.hjq.http.listener.OnHttpListener<com.garlazo.kgc.http.model.HttpData<CommentVoList>> {
        override fun onSucceed(result: com.garlazo.kgc.http.model.HttpData<CommentVoList>) {
            // A response with no data is ignored; otherwise the comment goes to index 0 and the
            // list scrolls to the top.
            val comment = result.data ?: return
            activity.mList.add(0, comment)
            activity.mAdapter.notifyDataSetChanged()
            activity.mRecyclerView?.scrollToPosition(0)
            activity.setCommentNum()
        }

        override fun onFail(e: Exception?) {
            e?.message?.let { activity.toast(it) }
        }
    }

    /** One page of comments into the list; a failure ends the refresh and load-more. */
    private class ListCallback(private val activity: ImageTextActivity, private val isLoadMore: Boolean) : ResultCallback<ArrayList<CommentVoList>>() {
        override fun onSuccess(data: ArrayList<CommentVoList>?) {
            // A null list counts as empty, so load-more still ends and the empty view can show.
            activity.inputNewData(data ?: mutableListOf(), isLoadMore)
        }

        override fun onFailure(code: Int, msg: String?) {
            activity.mRefreshLayout?.finishRefresh()
            activity.mRefreshLayout?.finishLoadMore()
            activity.toast(msg)
        }
    }

    /** Collecting the post toggles its collect state and count. */
    private class CollectCallback(private val info: CivLifeBroad, private val activity: ImageTextActivity) : ResultCallback<String>() {
        override fun onSuccess(data: String?) {
            // Both lines read the old status: status 1 with count 5 becomes count 4 and status 0,
            // and the toast reports that collecting was cancelled.
            info.collectNum += if (info.collectStatus == 1) -1 else 1
            info.collectStatus = if (info.collectStatus == 1) 0 else 1
            activity.toast(if (info.collectStatus == 1) "收藏成功" else "取消收藏")
            activity.imgHeader?.setCollect(info.collectNum, info.collectStatus)
        }

        override fun onFailure(code: Int, msg: String?) {
            activity.toast(msg)
        }
    }

    /** Following the author toggles the follow state (likeStatus). */
    private class LikeCallback(private val info: CivLifeBroad, private val activity: ImageTextActivity) : ResultCallback<String>() {
        override fun onSuccess(data: String?) {
            // Flips between 1 and 0, and the header's follow state is set to match.
            info.likeStatus = if (info.likeStatus == 1) 0 else 1
            activity.imgHeader?.setFollow(info.likeStatus)
        }

        override fun onFailure(code: Int, msg: String?) {
            activity.toast(msg)
        }
    }

    /** Liking the post toggles its like state and count. */
    private class CommentLikeCallback(private val info: CivLifeBroad, private val activity: ImageTextActivity) : ResultCallback<String>() {
        override fun onSuccess(data: String?) {
            // Passes the opposite of the current isLike, so notifyLike adds or takes away one
            // like.
            activity.notifyLike(if (info.isLike == 1) 0 else 1)
        }

        override fun onFailure(code: Int, msg: String?) {
            activity.toast(msg)
        }
    }
}
