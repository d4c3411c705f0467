/*
 * Renders a feed of CivLifeBroad entries and picks the layout section for each row from its
 * numeric type. Types 4, 5, 6, 7 and 9 each show one dedicated block (chat, creation, drawing,
 * rich text or share) in place of the expandable common text, and every other type shows only the
 * common text. Photos are shown in a nested three-column grid built with PhotoAdapter, and type 2
 * adds a video cover. Both row taps and taps on the v_rp view go through CommonSkip.skip with the
 * entry's type and id, and only when that id is not null.
 */
package app.ai.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.garlazo.kgc.R
import com.garlazo.kgc.bean.AiTypeData
import com.garlazo.kgc.bean.CivLifeBroad
import com.garlazo.kgc.bean.HomeAiChatData
import com.garlazo.kgc.bean.PhotoData
import com.garlazo.kgc.common.ai.AiChatCommonActivity
import com.garlazo.kgc.common.ai.view.MoreTextView
import com.garlazo.kgc.common.view.fl.FlowViewGroup
import com.garlazo.kgc.ui.activity.MainActivity
import app.util.JudgeUtil
import app.ai.span.ClickSpanHelper
import com.garlazo.kgc.common.view.CommonSkip
import com.garlazo.kgc.common.skip.image.ImageLoader

/**
 * 动态广播
 */
@SuppressLint("SuspiciousIndentation")
class UserTrendsAdapter(context: Context, layoutResId: Int, data: MutableList<CivLifeBroad>) :
    BaseQuickAdapter<CivLifeBroad, BaseViewHolder>(layoutResId, data) {
    /**
     * This context is cast to Activity for image loading and tag navigation, while PhotoAdapter
     * finds its Activity from the image view instead.
     */
    private var context: Context? = context

    init {
        setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View?, position: Int ->
            val broad = data[position]
            // Nothing happens when an entry with a null id is tapped.
            broad.id?.let {
                CommonSkip.skip(context, broad.type, it)
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun convert(helper: BaseViewHolder, item: CivLifeBroad) {

        helper.setText(R.id.tv_time, item.time)
        val tflModelTag: FlowViewGroup = helper.getView(R.id.tfl_model_tag)
        // Rows are recycled, so the tags of the previously bound item are removed before this
        // item's tags are added.
        tflModelTag.removeAllViews()
        if (JudgeUtil.isValidList(item.aiTypes)) {
            tflModelTag.visibility= View.VISIBLE
            tflModelTag.addAiTypeItems(item.aiTypes, tflModelTag)
                // The tag listener routes by row type. Type 4 calls MainActivity.skipTo with 0,
                // and type 6 calls it with 2. Type 5 opens the chat screen with the tapped tag's
                // name, id and code. Any other type ignores the tap.
                tflModelTag.setAiTypeListener { data: AiTypeData ->
                    when (item.type) {
                        4->MainActivity.skipTo(context as Activity, 0)
                        5->AiChatCommonActivity.skipTo(
                            context as Activity,
                            data.name, data.id, data.code)
                        6->MainActivity.skipTo(context as Activity, 2)
                    }
                }

        }else{
            tflModelTag.visibility= View.GONE
        }


        val tvContentCommon: MoreTextView = helper.getView(R.id.tv_content_common)
        val clChat: ConstraintLayout = helper.getView(R.id.cl_chat)
        val clCreation: ConstraintLayout = helper.getView(R.id.cl_creation)
        val clDrawing: ConstraintLayout = helper.getView(R.id.cl_drawing)
        val tvRich: TextView= helper.getView(R.id.tv_rich)
        val clShare: ConstraintLayout = helper.getView(R.id.cl_share)
        // For types 4, 5, 6, 7 and 9, exactly one of the five blocks is visible and the common
        // text is hidden. For any other type, all five blocks are hidden and only the common text
        // shows.
        tvContentCommon.visibility=
            if (
                item.type==4||item.type==5||
                item.type==6||item.type==7||item.type==9
            ) View.GONE
            else View.VISIBLE
        clChat.visibility = if (item.type == 4) View.VISIBLE else View.GONE
        clCreation.visibility = if (item.type == 5) View.VISIBLE else View.GONE
        clDrawing.visibility = if (item.type == 6) View.VISIBLE else View.GONE
        tvRich.visibility = if (item.type == 7) View.VISIBLE else View.GONE
        clShare.visibility = if (item.type == 9) View.VISIBLE else View.GONE
        // This branch tests the visibility that was just set, so it follows the same split by type
        // as above.
        if(tvContentCommon.visibility==View.VISIBLE) {
            tvContentCommon.text = item.content
            if(JudgeUtil.isNotEmpty(item.content))
                // The listener is attached only when the content is non-empty. Tapping the span
                // expands the text by removing the line limit and then setting the content again.
                tvContentCommon.setOnAllSpanClickListener(object : ClickSpanHelper.OnAllSpanClickListener {
                    override fun onClick(view: View?) {
                        tvContentCommon.setMaxLine(Int.MAX_VALUE)
                        tvContentCommon.text = item.content
                    }
                })
        }else{
            when (item.type) {
                4 -> {
                    // The content is shown as the question and the article as the answer, each
                    // with a fixed label in front.
                    helper.setText(R.id.tv_chat_title, "问：" + item.content)
                    helper.setText(R.id.tv_chat_describe, "答：" + item.article)
                }
                5 -> {
                    helper.setText(R.id.tv_creation_title, item.content)
                    helper.setText(R.id.tv_creation_describe, item.article)
                }
                6 -> {
                    helper.setText(R.id.tv_drawing_title, item.content)
                    helper.setText(R.id.tv_drawing_describe, item.article)
                    val imgCover: ImageFilterView = helper.getView(R.id.img_cover)
                    // A drawing uses its first photo as the cover; with no photos, the cover is
                    // hidden.
                    if (JudgeUtil.isValidList(item.photos)) {
                        imgCover.visibility=View.VISIBLE
                        ImageLoader.loadImage(context as Activity?,item.photos[0].url,imgCover,0)
                    }
                    else  imgCover.visibility=View.GONE
                }
                7 -> {
                    tvRich.text = item.content
                }
                9 -> {
                    // The description is cleared first, so a recycled row cannot keep the previous
                    // item's text when parsing fails, the article is empty or the list is empty.
                    // For example, an article of [] leaves it blank.
                    helper.setText(R.id.tv_share_describe, "")
                    if(JudgeUtil.isNotEmpty(item.article)) {
                        try {
                            // The article field holds a JSON array for shared chats; only its
                            // first message is shown, and unparsable text leaves the description
                            // empty.
                            val msgBean: List<HomeAiChatData> =Gson().fromJson(item.article, HomeAiChatListType().type)
                            if (msgBean.size > 0) helper.setText(R.id.tv_share_describe, msgBean[0].content)
                        } catch (e: Exception) {
                            Log.w("UserTrendsAdapter", "share article parse failed", e)
                        }
                    }
                }
            }
        }

        val rvPhoto: RecyclerView = helper.getView(R.id.ry_photo)
        val vRp: View = helper.getView(R.id.v_rp)
        // Types 6 and 7 never show the grid. For every other type with a valid photo list, a new
        // adapter and a new layout manager are created on each bind.
        if (JudgeUtil.isValidList(item.photos) && item.type != 6&& item.type != 7) {
            rvPhoto.visibility=View.VISIBLE
            vRp.visibility=View.VISIBLE
            val mAdapterPhoto = PhotoAdapter(R.layout.layout_item_ai_photo, item.photos as MutableList<PhotoData>)
            rvPhoto.layoutManager =GridLayoutManager(context,3)
            rvPhoto.adapter = mAdapterPhoto
            // A tap on v_rp, which is shown together with the grid, goes to the same destination
            // as a row tap. It requires both a non-null id and a non-null context.
            vRp.setOnClickListener {
                item.id?.let { id ->
                    context?.let { ctx -> CommonSkip.skip(ctx, item.type, id) }
                }
            }
        }else{
            rvPhoto.visibility=View.GONE
            vRp.visibility=View.GONE
        }

        val imgVideo: ImageView = helper.getView(R.id.img_video)
        val imgVideoPlay: ImageView = helper.getView(R.id.img_video_play)
        val vSurname: View = helper.getView(R.id.v_surname)
        // The video cover, the play icon and v_surname appear together only for type 2, and only
        // then is the cover image loaded.
        imgVideo.visibility = if (item.type == 2) View.VISIBLE else View.GONE
        imgVideoPlay.visibility = if (item.type == 2) View.VISIBLE else View.GONE
        vSurname.visibility = if (item.type == 2) View.VISIBLE else View.GONE
        if (imgVideo.visibility == View.VISIBLE) {
            ImageLoader.loadImage(context as Activity?, item.videoCover,imgVideo ,0)
        }


    }

    /**
     * Nested adapter for the photo grid. Each cell loads its image using the Activity found from
     * that image view's context.
     */
    class PhotoAdapter(layoutResId: Int, data: MutableList<PhotoData>) :
        BaseQuickAdapter<PhotoData, BaseViewHolder>(layoutResId, data) {
        override fun convert(helper: BaseViewHolder, item: PhotoData) {
            val imgCover: ImageView = helper.getView(R.id.img_cover)
            ImageLoader.loadImage(ImageLoader.findActivity(imgCover.context),item.url,imgCover,0)

        }
    }
}
