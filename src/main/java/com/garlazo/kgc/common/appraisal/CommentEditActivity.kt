/*
 * Lets the user type a comment on the item whose id arrives in the "id" extra and submit it.
 * skipTo launches the screen with that id; the title bar's right action checks the trimmed text,
 * and a successful send posts an EventBus event and closes the screen.
 */
package com.garlazo.kgc.common.appraisal

import android.app.Activity
import android.content.Intent
import com.hjq.shape.view.ShapeEditText
import com.garlazo.kgc.R
import com.garlazo.kgc.app.AppActivity
import com.garlazo.kgc.bean.BaseEventMap
import com.garlazo.kgc.common.view.TitleBar1
import app.util.JudgeUtil
import app.net.callback.AnchorApi
import app.net.callback.ResultCallback
import org.greenrobot.eventbus.EventBus

class CommentEditActivity : AppActivity() {

    private var id: String? = null

    companion object {
        fun skipTo(activity: Activity, id: String?) {
            val intent = Intent(activity, CommentEditActivity::class.java)
            intent.putExtra("id", id)
            activity.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return com.garlazo.kgc.R.layout.activity_common_info_comment_edit
    }

    override fun initView() {
        // sendComment reads this field, so it is set here before the right action can fire.
        id = getString("id")
        findViewById<TitleBar1>(R.id.title_bar).setOnRight {
            // Text made only of whitespace counts as empty, because it is trimmed before the
            // check.
            if (JudgeUtil.isNotEmpty(findViewById<ShapeEditText>(R.id.editS2).text.toString().trim())) {
                sendComment(findViewById<ShapeEditText>(R.id.editS2).text.toString().trim())
            } else {
                toast("评论内容不能为空")
            }
        }
    }

    private fun sendComment(comment: String) {
        AnchorApi.addComment(id, comment, object : ResultCallback<String>() {

            override fun onSuccess(result: String?) {
                // The event is posted and the screen closed only on success, so a failed send
                // leaves the screen open with its text intact.
                EventBus.getDefault().post(BaseEventMap.CommentMsg(1))
                finish()
            }

            override fun onFailure(errorCode: Int, errorMsg: String?) {
                toast(errorMsg)
            }
        })
    }

    override fun initData() {

    }

}
