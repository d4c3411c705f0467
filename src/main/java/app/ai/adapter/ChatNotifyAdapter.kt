/*
 * Shows IM conversations, each with an avatar, a name and an unread dot. Tapping a row hides its
 * dot at once and starts a chat with that conversation's user.
 */
package app.ai.adapter

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import com.garlazo.kgc.common.skip.image.ImageLoader
import app.util2.ChatNavigator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tencent.imsdk.v2.V2TIMConversation
import com.garlazo.kgc.R

class ChatNotifyAdapter(c: Context, layoutResId: Int, data: MutableList<V2TIMConversation>) : BaseQuickAdapter<V2TIMConversation, BaseViewHolder>(layoutResId, data) {

	private var context: Context? = c
	init {
		setOnItemClickListener { _, view, position ->
			val item = data[position]
			// Hiding the dot here changes only this view. The next bind sets it again from
			// unreadCount.
			view.findViewById<ImageView>(R.id.img_dot).visibility = View.GONE
			ChatNavigator.getInstance().startChat(
				1,
				item.userID, item.showName, true)
		}
	}

	override fun convert(helper: BaseViewHolder, item: V2TIMConversation) {
		ImageLoader.showCircleImage(context as Activity, item.faceUrl, helper.getView(R.id.img_header), 0)
		helper.setText(R.id.tv_name, item.showName)
		// Both branches set visibility because rows are recycled. Zero unread hides the dot, and
		// any other count shows it.
		if(item.unreadCount==0){
			helper.setVisible(R.id.img_dot, false)
		}else{
			helper.setVisible(R.id.img_dot, true)
		}
	}
}
