/*
 * Binds first-level comments, each with a nested reply list. A tap on tv_like sends a like and
 * then flips the local like state, and a tap on img_header opens the author's profile. A tap on
 * the row opens CommentInputDialog, whose text goes to addReply; addReply posts a TwoCommentApi
 * reply, appends it to the comment, redraws the row and bumps the host screen's count. convert
 * builds the row's text through FaceManager.showComment and gives the row a fresh
 * ImgTextItemAdapter for its replies.
 */
package app.home.adapter

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hjq.widget.view.DrawableTextView
import com.garlazo.kgc.R
import com.garlazo.kgc.bean.CommentReplyVoList
import com.garlazo.kgc.bean.CommentVoList
import com.garlazo.kgc.http.api.common.TwoCommentApi
import com.garlazo.kgc.http.model.HttpData
import com.garlazo.kgc.other.im.component.face.FaceManager
import com.garlazo.kgc.ui.activity.home.ImageTextActivity
import com.garlazo.kgc.ui.activity.home.VideoCommentNewActivity
import com.garlazo.kgc.ui.activity.home.VideoDetailActivity
import app.util.CommonNetUtils
import app.util.DisplayUtils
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
 * First-level comments of a post with their replies underneath. activityType says which screen
 * hosts the list (0 image-text post, 1 comment page, 2 video detail), as in [ImgTextItemAdapter]:
 * likes and replies are sent through that screen. A tap on a comment opens the reply input, the
 * author's own comments can be deleted from their text, and the post's author is marked.
 */
class ImgTextAdapter(
    c: Context,
    layoutResId: Int,
    data: MutableList<CommentVoList>,
    private val activityType: Int
) : BaseQuickAdapter<CommentVoList, BaseViewHolder>(layoutResId, data) {

    /**
     * The context must be the host screen itself: convert casts it to Activity, and addReply casts
     * it to the screen class that activityType picks.
     */
    private val context: Context = c

    /** The post author's id; comments by the author get the author mark. */
    private var userId: String = ""

    init {
        // Child clicks arrive only for views registered with addOnClickListener in convert, here
        // tv_like and img_header.
        setOnItemChildClickListener { _, view, position ->
            val item = data[position]
            when (view.id) {
                R.id.tv_like -> {
                    // Status 2 marks a deleted comment; likes and replies are refused for it.
                    if (item.status == 2) {
                        Toaster.show("该评论已删除")
                        return@setOnItemChildClickListener
                    }
                    // The current likeStatus goes with the request, and the local count and icon
                    // change only after it succeeds.
                    CommonNetUtils.like(context, activityType, item.id, item.likeStatus, 1, object : DataListener<Async> {
                        override fun onSuccess(code: HttpData<Async>) {
                            // The new state is the opposite of the old: likeStatus 0 gives 1 with
                            // the count going up, any other value gives 0 with the count going
                            // down.
                            notifyLike(if (item.likeStatus == 0) 1 else 0, view as DrawableTextView, item)
                        }

                        override fun onFailure(errorMessage: String?) {
                        }
                    })
                }
                R.id.img_header -> item.userId?.let { CommonSkip.skipToInfo(context, it) }
            }
        }
        setOnItemClickListener { _, _, position -> reply(data[position]) }
    }

    /**
     * convert reads userId on each bind for the author mark and passes it to every reply adapter,
     * so set it before the list binds or rebind afterwards.
     */
    fun setUserId(userId: String) {
        this.userId = userId
    }

    private fun reply(item: CommentVoList) {
        if (item.status == 2) {
            Toaster.show("该评论已删除")
            return
        }
        CommentInputDialog.Builder(context)
            .withOnSendListener(CommentInputDialog.OnSendListener { _, content: String -> addReply(content, item) })
            .show()
    }

    /**
     * 回复一级评论: the reply is appended to the comment's replies and the host screen's comment
     * count goes up, as for a reply to a reply.
     */
    private fun addReply(content: String, item: CommentVoList) {
        // Types 0 and 1 name their screens and any other value is taken for the video detail
        // screen; a context of another class throws ClassCastException here.
        val activity: AppActivity = when (activityType) {
            0 -> context as ImageTextActivity
            1 -> context as VideoCommentNewActivity
            else -> context as VideoDetailActivity
        }
        // The article comment id and the parent id are both this comment's id, the reply goes from
        // the signed-in user to the comment's author, and type is 2 only for activityType 2, else
        // 1.
        EasyHttp.post(activity)
            .api(
                TwoCommentApi().setArticleCommentId(item.id)
                    .setPid(item.id)
                    .setFromUserId(UserManager.getUserId())
                    .setToUserId(item.userId)
                    .setType(if (activityType == 2) 2 else 1)
                    .setContent(content)
            )
            .request(object : OnHttpListener<HttpData<CommentReplyVoList>> {
                override fun onSucceed(result: HttpData<CommentReplyVoList>) {
                    // A success without data changes nothing on screen.
                    val reply = result.data ?: return
                    if (item.commentReplyVoList == null) {
                        item.commentReplyVoList = ArrayList()
                    }
                    item.commentReplyVoList.add(reply)
                    // The adapter position is the data index plus the header count, e.g. with one
                    // header the comment at index 3 redraws at position 4.
                    notifyItemChanged(data.indexOf(item) + headerLayoutCount)
                    // Only the video detail and image-text screens update their count; the comment
                    // page, type 1, shows no change here.
                    if (activityType == 2) {
                        (context as VideoDetailActivity).addCommentNum()
                    } else if (activityType == 0) {
                        (context as ImageTextActivity).setCommentNum()
                    }
                }

                override fun onFail(e: Exception?) {
                    e?.message?.let { Toaster.show(it) }
                }
            })
    }

    /**
     * @param  type 1 点赞 0 取消点赞
     */
    private fun notifyLike(type: Int, likeView: DrawableTextView, item: CommentVoList) {
        item.likeStatus = type
        // The count follows the new state, e.g. 12 likes become 13 on a like and 11 on an unlike.
        item.likeNum = item.likeNum + if (type == 1) 1 else -1
        setLikeIcon(likeView, item)
    }

    private fun setLikeIcon(likeView: DrawableTextView, item: CommentVoList) {
        val icon: Drawable = ResourceUtils.getDrawable(
            if (item.likeStatus == 1) R.mipmap.icon_like_selected else R.mipmap.icon_like_normal2
        )
        // Compound drawables need bounds before setCompoundDrawables; the icon is 15dp square and
        // drawn above the count.
        icon.setBounds(0, 0, DisplayUtils.dp2px(15f), DisplayUtils.dp2px(15f))
        likeView.setCompoundDrawables(null, icon, null, null)
        likeView.text = NumberFormatter.format(item.likeNum)
    }

    override fun convert(helper: BaseViewHolder, item: CommentVoList) {
        helper.addOnClickListener(R.id.tv_like)
        helper.addOnClickListener(R.id.img_header)
        ImageLoader.loadImage(context as Activity, item.avatar, helper.getView(R.id.img_header), 0)
        helper.setText(R.id.tv_name, item.nickName)
        // The mark shows only when the post author's id is set and equals this comment's userId,
        // so an empty userId hides it on every row.
        helper.getView<View>(R.id.tv_author).visibility =
            if (JudgeUtil.isNotEmpty(userId) && userId == item.userId) View.VISIBLE else View.GONE
        val content = if (item.status == 2) "该评论已删除" else item.content
        // Only the user's own comments that are still shown (status 1) offer the delete action.
        val del = if (item.isSelf == 1 && item.status == 1) " 删除" else ""
        // The meta line is the creation time, a dot, then ipAddress, or 未知 when that is empty.
        val time = item.createTime + " · " + (if (JudgeUtil.isNotEmpty(item.ipAddress)) item.ipAddress else "未知")
        FaceManager.showComment(context, helper.getView<TextView>(R.id.tv_describe), content, time, del, object : ModelListener2 {
            // "ok" deletes the comment, "item" opens a quick reply.
            override fun onSuccess(data: String) {
                if (data == "ok") {
                    // After the server deletes, the comment is only marked status 2 locally, so
                    // its row stays and redraws with the deleted text.
                    AnchorApi.deleteComment(item.id, 1, object : ResultCallback<String>() {
                        override fun onSuccess(result: String?) {
                            item.status = 2
                            notifyItemChanged(this@ImgTextAdapter.data.indexOf(item) + headerLayoutCount)
                        }

                        override fun onFailure(code: Int, msg: String?) {
                        }
                    })
                } else if (data == "item") {
                    reply(item)
                }
            }
        })
        setLikeIcon(helper.getView(R.id.tv_like), item)

        val replyList: RecyclerView = helper.getView(R.id.rv_reply)
        val replies: MutableList<CommentReplyVoList> = item.commentReplyVoList ?: ArrayList()
        replyList.visibility = if (replies.isEmpty()) View.GONE else View.VISIBLE
        replyList.layoutManager = LinearLayoutManager(context)
        // A new nested adapter is made on each bind with the same activityType, the post author's
        // id and, when known, this comment's author id.
        replyList.adapter = ImgTextItemAdapter(context, R.layout.layout_item_img_text_item, replies, activityType).apply {
            setSendArticleUserId(userId)
            item.userId?.let { setSendOneUserId(it) }
        }
    }
}
