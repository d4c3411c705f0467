/*
 * Shows a list of replies under a comment: each row has an avatar, name, reply target, content
 * with time, place and an optional delete label, plus a like icon and count. Like taps call
 * CommonNetUtils.like and, only on success, flip the row's like state and count in place. A row
 * tap or the "item" text callback opens CommentInputDialog; the text goes through comment, which
 * may first check the blacklist, then to addTwoComment, which posts the reply and appends the
 * returned row. The activityType value decides which activity the context is cast to, the request
 * type and which comment counter is bumped. setCheckBlack and setSendArticleUserId must be called
 * before the first reply for the blacklist check to run with the article author's id.
 */
package app.home.adapter

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hjq.widget.view.DrawableTextView
import com.garlazo.kgc.R
import com.garlazo.kgc.bean.CommentReplyVoList
import com.garlazo.kgc.http.api.common.TwoCommentApi
import com.garlazo.kgc.http.model.HttpData
import com.garlazo.kgc.other.im.component.face.FaceManager
import com.garlazo.kgc.ui.activity.home.ImageTextActivity
import com.garlazo.kgc.ui.activity.home.VideoCommentNewActivity
import com.garlazo.kgc.ui.activity.home.VideoDetailActivity
import app.util.CommonNetUtils
import app.util.DisplayUtils
import app.util.EventTracker
import app.util.JudgeUtil
import app.util.NumberFormatter
import app.util2.ResourceUtils
import app.skip.CommentInputDialog
import com.garlazo.kgc.common.view.CommonSkip
import com.garlazo.kgc.common.skip.image.ImageLoader
import app.net.callback.AnchorApi
import app.net.callback.DataListener
import app.net.callback.ResultCallback
import com.garlazo.kgc.common.net.ModelListener2
import com.garlazo.kgc.app.AppActivity
import com.garlazo.kgc.manager.UserManager
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.hjq.toast.Toaster
import org.jetbrains.annotations.Async

/**
 * activityType picks the host: 0 expects an ImageTextActivity context, 1 a
 * VideoCommentNewActivity, and any other value a VideoDetailActivity. A context of the wrong type
 * throws ClassCastException on the casts below.
 */
class ImgTextItemAdapter(
    c: Context,
    layoutResId: Int,
    data: List<CommentReplyVoList>,
    private  val activityType: Int
) :
    BaseQuickAdapter<CommentReplyVoList, BaseViewHolder>(layoutResId, data) {

    private val context: Context = c

    /**
     * Used as the first argument of the blacklist check. It stays empty until setSendArticleUserId
     * is called.
     */
    private var sendArticleUserId: String=""
    private var sendOneUserId: String =""
    /**
     * When false, replies skip the blacklist request and post straight away.
     */
    private var isCheckBlack = false
    init {
        //点赞
        setOnItemChildClickListener { _, view, position ->
            val item= data.get(position)
            // Both ids must be registered in convert through addOnClickListener, or these branches
            // never fire.
            when (view.id) {
                R.id.tv_like -> {
                    // Status 2 marks a deleted reply. Liking it is blocked before any request is
                    // sent.
                    if (item.status==2){
                        Toaster.show("该评论已删除")
                        return@setOnItemChildClickListener
                    }
                    // The icon and count change only inside onSuccess. A failed request leaves the
                    // row as it was.
                    CommonNetUtils.like(context, activityType,item.id,item.likeStatus,2,object : DataListener<Async> {
                        override fun onSuccess(t: HttpData<Async>) {
                            // The toggle reads the state from before the request. For example,
                            // likeStatus 0 with likeNum 4 becomes likeStatus 1 with likeNum 5.
                            if (item.likeStatus==0) {
                                notifyLike(1, view as DrawableTextView,item)
                            }else{
                                notifyLike(0, view as DrawableTextView,item)
                            }
                        }
                        override fun onFailure(errorMsg: String?) {

                        }
                    })
                    EventTracker.track("student_comment_like_click")
                }
                R.id.img_header -> {
                    var userId = item.userId
                    // A null userId does nothing, so the tap is ignored.
                    if (userId != null) {
                        CommonSkip.skipToInfo(context,userId)
                    }
                }
            }
        }
        setOnItemClickListener { _, _, position ->
            val reply= data.get(position)
            //删除
            if (reply.status==2){
                Toaster.show("该评论已删除")
                return@setOnItemClickListener
            }
            // Each tap builds a new dialog. The reply goes to the tapped row's reply object.
            CommentInputDialog.Builder(context)
                .withOnSendListener(
                    CommentInputDialog.OnSendListener { _, content: String ->
                        //追加评论，检验黑名单
                        comment(content, reply)
                    })
                .show()
        }
    }
    private fun comment(content: String, info: CommentReplyVoList) {
        // With the check on, the reply is sent only when the server answers something other than
        // 1. A null answer also lets it through. A failed check shows the server message and sends
        // nothing.
        if (isCheckBlack ) {
            AnchorApi.checkBlackUser(sendArticleUserId,info.targetUserId,object : ResultCallback<Int>() {
                override fun onSuccess(isBlack: Int?) {
                    if (isBlack != null && isBlack == 1) {
                        Toaster.show("你已被拉黑，评论失败")
                    }else{
                        addTwoComment(content,info)
                    }
                }

                override fun onFailure(code: Int, msg: String?) {
                    Toaster.show(msg)
                }
            })
        }else{
            addTwoComment(content,info)
        }
    }

    /**
     * 追加评论2级评论
     */
    private fun addTwoComment(content: String, info: CommentReplyVoList) {
        // Only the shared AppActivity type is needed here, for EasyHttp's lifecycle binding.
        val activity: AppActivity = if (activityType==0){
            context as ImageTextActivity
        }else if (activityType==1){
            context as VideoCommentNewActivity
        }else{
            context as VideoDetailActivity
        }
        // The request replies to info: pid is its id, the target user is its author, and type is 2
        // only for activityType 2, otherwise 1. A null articleCommentId is sent as an empty
        // string.
        val api = TwoCommentApi()
        EasyHttp.post(activity)
            .api(
                api.setArticleCommentId(info.articleCommentId ?: "")
                    .setPid(info.id)
                    .setFromUserId(UserManager.getUserId())
                    .setToUserId(info.userId)
                    .setType(if (activityType==2) 2 else 1)
                    .setContent(content)
            )
            .request(object : OnHttpListener<HttpData<CommentReplyVoList>> {
                override fun onSucceed(result: HttpData<CommentReplyVoList>) {
                    // A success with no data adds no row.
                    if (result.data!= null) {
                        // The new reply always goes at the end of the list, whatever order the
                        // server would use.
                        data.add(result.data)
                        notifyItemInserted(data.size - 1)
                        // Only types 2 and 0 update their activity's comment counter. Type 1
                        // leaves it as it is.
                        if (activityType == 2) {
                            (context as VideoDetailActivity).addCommentNum()
                        }else if (activityType==0) {
                            (context as ImageTextActivity).setCommentNum()
                        }
                    }
                }
                // Type 0 and type 1 toast through their activities; any other type shows the
                // error through Toaster.
                override fun onFail(e: Exception?) {
                    // A null exception shows nothing.
                    if (e != null) {
                        if (activityType==0) {
                            (context as ImageTextActivity).toast(e.message)
                        }else if (activityType==1) {
                            (context as VideoCommentNewActivity).toast(e.message)
                        }else{
                            Toaster.show(e.message)
                        }
                    }
                }
            })
    }
    /**
     * @param  type 1 点赞 0 取消点赞
     */
    private fun notifyLike(type: Int, tv_like: DrawableTextView, info: CommentReplyVoList) {
        // Any type other than 1 counts as an unlike and lowers likeNum by one.
        if (type == 1) {
            info.likeStatus = 1
            info.likeNum = info.likeNum + 1
        } else {
            info.likeStatus = 0
            info.likeNum = info.likeNum - 1
        }
        val likeIcon: Drawable
        // The icon follows the updated likeStatus, not the type argument, but the two always agree
        // after the branch above.
        likeIcon = if (info.likeStatus == 1) {
            ResourceUtils.getDrawable(R.mipmap.icon_like_selected)
        } else {
            ResourceUtils.getDrawable(R.mipmap.icon_like_normal2)
        }
        // Here the icon is sized to the drawable's minimum size, while convert sizes it to 15dp.
        // The size can change when the row is bound again.
        likeIcon.setBounds(0, 0, likeIcon.minimumWidth, likeIcon.minimumHeight)
        tv_like.setCompoundDrawables(null, likeIcon, null, null)
        tv_like.setText(NumberFormatter.format(info.likeNum))
    }

    /**
     * Runs on every bind, so all views are reset from the item. Recycled holders then keep nothing
     * from earlier rows.
     */
    override fun convert(helper: BaseViewHolder, item: CommentReplyVoList) {
        helper.addOnClickListener(R.id.tv_like)
        helper.addOnClickListener(R.id.img_header)
        ImageLoader.loadImage(context as Activity, item.avatar,helper.getView(R.id.img_header), 0)//头像
        helper.setText(R.id.tv_name,item.nickName)
        helper.setText(R.id.tv_replay, item.replyName)
        // A deleted reply (status 2) shows the deleted-comment text in place of its content.
        val commentContent =if (item.status == 2) "该评论已删除" else item.content //评论内容
        // The delete label appears only on the user's own replies (isSelf 1) that are still active
        // (status 1).
        val del = if (item.isSelf == 1 && item.status == 1) " 删除" else "" //是否删除
        // 判断 IP 和地区是否为空的逻辑
        val timeAndPlace = if (JudgeUtil.isNotEmpty(item.ipAddress)) {
            // For example, createTime "10:05" and ipAddress "X" give "10:05 · X". An empty address
            // gives the unknown-place fallback instead.
            item.createTime +" · "+item.ipAddress
        } else {
            item.createTime +" · "+ "未知"
        }
        //时间加ip地区
        FaceManager.showComment(
            context,
            helper.getView<TextView>(R.id.tv_describe),
            commentContent,
            timeAndPlace,
            del,
            CommentLikeListener(item, this, helper)
        )
        // Same icon choice as notifyLike, so a fresh bind and an in-place toggle show the same
        // image.
        val likeIcon: Drawable = if (item.likeStatus == 1) {
            ResourceUtils.getDrawable(R.mipmap.icon_like_selected)
        } else {
            ResourceUtils.getDrawable(R.mipmap.icon_like_normal2)
        }
        val likeView = helper.getView<DrawableTextView>(R.id.tv_like)
        likeIcon.setBounds(0, 0, DisplayUtils.dp2px(15f), DisplayUtils.dp2px(15f))
        likeView.setCompoundDrawables(null, likeIcon, null, null)
        likeView.text = NumberFormatter.format(item.likeNum)
    }
    /**
     * Receives the string callbacks from FaceManager.showComment for one row. It keeps the item
     * and adapter so that delete and reply act on that reply.
     */
    private class CommentLikeListener(
        private val item: CommentReplyVoList,
        private val adapter: ImgTextItemAdapter,
        private val helper: BaseViewHolder) : ModelListener2 {
        override fun onSuccess(t: String) {
            // "ok" comes from the delete label and asks the server to delete this reply. "item"
            // opens a quick reply to it. Any other string is ignored.
            if (t == "ok") {//删除评论
                AnchorApi.deleteComment(
                    item.id, 2,
                    LikeResultListener(item, adapter,helper)
                )
            } else if (t == "item") {//快速回复
                if (item.status==2){
                    Toaster.show("该评论已删除")
                    return
                }
                // Calls back into the adapter's comment, so this path follows the same blacklist
                // check as a row tap.
                CommentInputDialog.Builder(adapter.context)
                    .withOnSendListener(
                        CommentInputDialog.OnSendListener { _, content: String ->
                            //追加评论，检验黑名单
                            adapter.comment(content, item)
                        })
                    .show()
            }
        }
        /**
         * Handles the delete result. A failure leaves the row unchanged.
         */
        private class LikeResultListener(
        private val item: CommentReplyVoList,
        private val adapter: ImgTextItemAdapter,
        private val helper: BaseViewHolder) : ResultCallback<String>() {
            override fun onSuccess(t: String?) {
                // The item is marked deleted only locally. After the rebind, convert shows the
                // deleted text, drops the delete label and blocks likes and replies.
                item.status = 2
                // Looks the item up in the data rather than using the holder, since the holder may
                // have been recycled for another row by the time the delete returns.
                val pos = adapter.data.indexOfFirst { it === item }
                // Adapter positions count header views, so the index in the data list is shifted
                // by headerLayoutCount.
                if (pos >= 0) adapter.notifyItemChanged(pos + adapter.headerLayoutCount)
            }
            override fun onFailure(errCode: Int, error: String?) {
            }
        }
    }

    /**
     * Takes effect on the next reply sent. Replies already in progress are not affected.
     */
    fun setCheckBlack(check: Boolean) {
        this.isCheckBlack = check
    }

    /**
     * This id is checked together with each reply's targetUserId in the blacklist request.
     */
    fun setSendArticleUserId(id: String) {
        this.sendArticleUserId = id
    }

    fun setSendOneUserId(id: String) {
        this.sendOneUserId = id
    }

}
