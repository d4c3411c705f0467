/*
 * Composes a community post from text plus either up to nine images or one video, uploads each
 * picked file, then sends the post with the returned urls. Picks come back through the nested
 * handler objects, which edit imageList or videoPath and call showMedia to redraw. Publishing runs
 * release, then upload file by file, then send. The uploaded map carries finished uploads across
 * attempts.
 */
package com.garlazo.kgc.ui.activity.home

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.collection.ui.ReleaseImageSelectCallback
import app.collection.ui.ReleaseImageSelectCallbackAlt
import app.collection.ui.ReleaseImageSelectCallbackOther
import app.collection.ui.ReleaseVideoSelectCallback
import app.collection.ui.ReleaseVideoSelectCallbackAlt
import app.net.callback.AnchorApi
import app.net.callback.TextListener
import app.util.QiNiuUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garlazo.kgc.R
import com.garlazo.kgc.aop.SingleClick
import com.garlazo.kgc.app.AppActivity
import com.garlazo.kgc.bean.PhotoItem
import com.garlazo.kgc.common.skip.image.ImageLoader
import com.garlazo.kgc.common.view.TitleBar1
import com.garlazo.kgc.ui.activity.media.ImageSelectActivity
import com.garlazo.kgc.ui.activity.media.VideoSelectActivity
import com.google.gson.Gson

/**
 * 发布内容: a text with picked images (or, for type 2, one video) posted to the community through
 * AnchorApi.releaseToCommunity; the type the caller passes is sent as the release type.
 */
class ReleaseContentActivity : AppActivity() {
    /**
     * The release type sent to the server; 2 switches the screen to video.
     */
    private var type = 1
    private val imageList: MutableList<String> = mutableListOf()
    private var videoPath: String? = null
    /**
     * Index of the image to be replaced by a single pick; -1 when no replacement is pending.
     */
    private var replacePosition = -1
    private val imageAdapter: ImageAdapter by lazy { ImageAdapter(R.layout.layout_item_release_image, imageList) }

    /** Local path -> uploaded url, so a retried publish does not upload a file twice. */
    private val uploaded: MutableMap<String, String> = mutableMapOf()

    companion object {
        const val MAX_IMAGES = 9

        // Passes the type as the "type" extra that initView reads.
        fun start(activity: Activity, type: Int) = activity.startActivity(
            Intent(activity, ReleaseContentActivity::class.java).apply {
                putExtra("type", type)
            }
        )
    }

    /** Images from the media button: they take the place of what was picked before. */
    object ImageSelectHandler {
        @JvmStatic
        fun onSelected(activity: ReleaseContentActivity, list: List<*>) {
            // Clearing first means a new pick from the media button discards earlier images;
            // addImages then applies the cap and skips duplicates.
            activity.imageList.clear()
            activity.addImages(list)
        }
    }

    /** Images from the add tile of the grid: added after those already picked. */
    object ImageSelectHandlerAlt {
        @JvmStatic
        fun onSelected(activity: ReleaseContentActivity, list: List<*>) = activity.addImages(list)
    }

    /** One image picked for a tapped image: it replaces that image. */
    object ImageSelectHandlerOther {
        @JvmStatic
        fun onSelected(activity: ReleaseContentActivity, list: List<*>) {
            // A pick whose first entry is not a path string is ignored, and replacePosition stays
            // set.
            val path = list.firstOrNull() as? String ?: return
            // If the tapped index no longer exists, the new path is dropped; the pending index is
            // cleared either way.
            if (activity.replacePosition in activity.imageList.indices) {
                activity.imageList[activity.replacePosition] = path
            }
            activity.replacePosition = -1
            activity.showMedia()
        }
    }

    /** A video from the media button. */
    object VideoSelectHandler {
        @JvmStatic
        fun onSelected(activity: ReleaseContentActivity, list: List<*>) = activity.setVideo(list)
    }

    /** A video picked again from the shown one: it replaces it. */
    object VideoSelectHandlerAlt {
        @JvmStatic
        fun onSelected(activity: ReleaseContentActivity, list: List<*>) = activity.setVideo(list)
    }

    override fun getLayoutId() = R.layout.activity_release_content

    override fun initView() {
        // A type of 0 is taken as 1, the image post.
        type = getInt("type").let { if (it == 0) 1 else it }
        findViewById<TitleBar1>(R.id.titleBar1).setTitleContent(if (type == 2) "发布视频" else "发布动态")
        findViewById<TitleBar1>(R.id.titleBar1).setOnRight {
            release()
        }
        findViewById<RecyclerView>(R.id.rv_image).layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.rv_image).adapter = imageAdapter
        // Tapping an image remembers its index and asks for one replacement image.
        imageAdapter.setOnItemClickListener { _, _, position ->
            replacePosition = position
            ImageSelectActivity.start(this, 1, ReleaseImageSelectCallbackOther(this))
        }
        imageAdapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.img_delete && position in imageList.indices) {
                imageList.removeAt(position)
                showMedia()
            }
        }
        setOnClickListener(
            findViewById<ImageView>(R.id.img_add),
            findViewById<ImageView>(R.id.img_add_more),
            findViewById<ImageView>(R.id.img_video)
        )
        showMedia()
    }

    override fun initData() {}

    @SingleClick
    override fun onClick(view: View) {
        when (view) {
            findViewById<ImageView>(R.id.img_add) -> {
                if (type == 2) {
                    VideoSelectActivity.start(this, ReleaseVideoSelectCallback(this))
                } else {
                    ImageSelectActivity.start(this, MAX_IMAGES, ReleaseImageSelectCallback(this))
                }
            }
            findViewById<ImageView>(R.id.img_add_more) -> {
                // Asks only for the room left: with 6 images picked, up to 3 more.
                ImageSelectActivity.start(this, MAX_IMAGES - imageList.size, ReleaseImageSelectCallbackAlt(this))
            }
            findViewById<ImageView>(R.id.img_video) -> {
                VideoSelectActivity.start(this, ReleaseVideoSelectCallbackAlt(this))
            }
        }
    }

    /**
     * Skips non-string entries, never adds a path twice and stops adding at MAX_IMAGES; e.g. with
     * 7 picked and 4 new paths, only the first 2 new ones are added.
     */
    private fun addImages(list: List<*>) {
        list.filterIsInstance<String>().forEach {
            if (imageList.size < MAX_IMAGES && !imageList.contains(it)) imageList.add(it)
        }
        showMedia()
    }

    private fun setVideo(list: List<*>) {
        // Only a VideoBean as the first entry is used; anything else keeps the current video.
        val video = list.firstOrNull() as? VideoSelectActivity.VideoBean ?: return
        videoPath = video.videoPath
        showMedia()
    }

    /** Shows the picked images or video, the add button while nothing is picked. */
    @SuppressLint("NotifyDataSetChanged")
    private fun showMedia() {
        // Lists are changed in place before this call, so the whole grid is rebound.
        imageAdapter.notifyDataSetChanged()
        val hasVideo = videoPath != null
        findViewById<ImageView>(R.id.img_add).visibility =
            if (imageList.isEmpty() && !hasVideo) View.VISIBLE else View.GONE
        findViewById<RecyclerView>(R.id.rv_image).visibility =
            if (imageList.isEmpty()) View.GONE else View.VISIBLE
        // The add-more tile shows only with 1 to 8 images, since a full grid has no room.
        findViewById<ImageView>(R.id.img_add_more).visibility =
            if (imageList.isNotEmpty() && imageList.size < MAX_IMAGES) View.VISIBLE else View.GONE
        findViewById<ImageView>(R.id.img_video).visibility = if (hasVideo) View.VISIBLE else View.GONE
        // The video tile is filled by handing videoPath to ImageLoader.
        if (hasVideo) ImageLoader.loadImage(this, videoPath, findViewById(R.id.img_video), 0)
    }

    private fun release() {
        val content = findViewById<EditText>(R.id.et_content).text.toString().trim()
        // The content is trimmed, so text made only of spaces also counts as empty.
        if (content.isEmpty()) {
            toast("请输入内容")
            return
        }
        // The progress dialog opened here is closed by an upload failure or by send's reply.
        showDialog()
        upload(content)
    }

    /** Uploads the picked files one after another, then sends the post with their urls. */
    private fun upload(content: String) {
        // Images come first and the video last; e.g. two images and no video give two uploads and
        // then send.
        val files = imageList + listOfNotNull(videoPath)
        val next = files.firstOrNull { !uploaded.containsKey(it) }
        if (next == null) {
            send(content)
            return
        }
        QiNiuUtil.getToken(next, object : QiNiuUtil.UploadListen {
            override fun onCompletion(path: String, url: String) {
                // Each finished upload is recorded before recursing. The next call then picks the
                // following file not yet uploaded, and a later failure keeps the earlier urls.
                uploaded[next] = url
                upload(content)
            }

            override fun onPercent(path: String, percent: Int) {}

            override fun onName(path: String) {}

            override fun onFailure(path: String) {
                hideDialog()
                toast("上传失败")
            }
        }, null)
    }

    private fun send(content: String) {
        // Each image keeps its local path and gets its uploaded url; urls of images removed after
        // upload stay in the map but are not sent.
        val images = imageList.map { path -> PhotoItem(path).apply { url = uploaded[path] } }
        AnchorApi.releaseToCommunity(
            type, content, "", "",
            if (images.isNotEmpty()) Gson().toJson(images) else "",
            "", "[]", "[]",
            videoPath?.let { uploaded[it] } ?: "",
            object : TextListener {
                override fun onSuccess(rsp: String) {
                    hideDialog()
                    // Any other reply still closes the dialog but keeps the screen open, so the
                    // post can be sent again.
                    if (rsp == "success") {
                        toast("发布成功")
                        finish()
                    }
                }
            })
    }

    class ImageAdapter(layoutResId: Int, data: MutableList<String>) :
        BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {
        override fun convert(helper: BaseViewHolder, item: String) {
            ImageLoader.loadImage(mContext as Activity?, item, helper.getView(R.id.img_photo), 0)
            // Registering the delete icon routes its taps to the child click listener set in
            // initView.
            helper.addOnClickListener(R.id.img_delete)
        }
    }
}
