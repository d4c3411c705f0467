/*
 * Lists block-list entries as rows showing an avatar and nickname, each with a delete control.
 * Tapping a row's delete control opens a confirmation dialog. After the user agrees, the code asks
 * AnchorApi to unblock that user. When the server also answers "ok", the entry is removed from the
 * adapter and the hosting activity is told to update its empty state. Both callbacks work on the
 * entry captured at tap time.
 */
package app.home.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import com.garlazo.kgc.R
import com.garlazo.kgc.bean.BlackData
import com.garlazo.kgc.ui.activity.home.BlackNameActivity
import app.util.dialog.DialogUtils
import app.net.callback.AnchorApi
import app.net.callback.TextListener
import com.garlazo.kgc.common.skip.image.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

@SuppressLint("SuspiciousIndentation")
class BlackNameAdapter(
    context: Context,
    layoutResId: Int,
    data: MutableList<BlackData>
): BaseQuickAdapter<BlackData, BaseViewHolder>(layoutResId, data) {

    /**
     * Holds the constructor context so that convert can pass it, cast to Activity, to ImageLoader.
     * It is set in init before any row is bound.
     */
    private var context: Context? = null

    init {
        this.context = context
        // Fires only for child views registered through addOnClickListener in convert, which here
        // is just tv_delete. The position is the tapped row's adapter position.
        setOnItemChildClickListener { adapter, view, position ->
            confirmRemove(data, context, this, adapter, view, position)
        }
    }

    // Asks for confirmation, then removes the entry from the block list and from the adapter
    private fun confirmRemove(data: MutableList<BlackData>,
                              context: Context, adapter: BlackNameAdapter, quickAdapter: BaseQuickAdapter<*, *>,
                              view: View, position: Int) {
        // The entry is read once at tap time, so both later callbacks act on this object rather
        // than on whatever sits at that position when they run.
        val blackData= data[position]
        DialogUtils.showConfirmDialog(
            context,
            object:
                TextListener {
                override fun onSuccess(result: String) {
                    // Only the exact string "ok" goes on to the unblock request; any other result
                    // leaves the list untouched.
                    if (result == "ok") {
                        AnchorApi.removeFromBlackList(blackData?.getUserId(), 1,
                            object :
                                TextListener {
                                override fun onSuccess(result: String) {
                                    if (result == "ok") {
                                        // Removal looks up the entry's current row, since rows
                                        // may shift before the reply arrives.
                                        val index = adapter.data.indexOf(blackData)
                                        // indexOf gives -1 when the entry is already gone, and
                                        // then nothing is removed. For example, if row 0 was
                                        // removed while this reply was pending, an entry tapped at
                                        // row 1 is now found at index 0.
                                        if (index >= 0) adapter?.remove(index)
                                        (context as BlackNameActivity)?.showEmptyState()
                                    }
                                }
                            })
                    }
                }
            },
            true,
            "确认要将此人移除黑名单吗？",
            "确定移出"
        )
    }

    /**
     * Runs for each bind, so the delete control is registered again on every reused row before its
     * avatar and name are filled in.
     */
    override fun convert(helper: BaseViewHolder, item: BlackData) {
        helper.addOnClickListener(R.id.tv_delete)
        ImageLoader.load(context as Activity, item.getAvatar(), helper.getView<ImageView>(R.id.img_cover), 0)
        helper.setText(R.id.tv_name,item.getNickname())
    }
}
