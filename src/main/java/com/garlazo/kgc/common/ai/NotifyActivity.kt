package com.garlazo.kgc.common.ai

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.garlazo.kgc.R
import com.garlazo.kgc.aop.SingleClick
import com.garlazo.kgc.app.AppActivity
import com.garlazo.kgc.bean.UnReadData
import com.garlazo.kgc.ui.activity.notify.NotifyCenterActivity
import com.garlazo.kgc.ui.activity.notify.NotifyCommentActivity
import com.garlazo.kgc.ui.activity.notify.NotifyFansActivity
import com.garlazo.kgc.ui.activity.notify.SystemNotifyActivity
import app.net.callback.AnchorApi
import app.net.callback.ResultCallback

/**
 * 消息通知: one row per kind of notice (comments, likes, new followers, system notices) with its
 * unread count; a row opens that kind's list. The last row, 通知中心, opens the notification centre,
 * whose notices open team invitations and applications (NotifyRouter). The counts are fetched again
 * each time the screen comes back, so a list that was read clears its badge.
 */
class NotifyActivity : AppActivity() {

    companion object {
        @JvmStatic
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, NotifyActivity::class.java))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_notify
    }

    override fun initView() {
        setOnClickListener(R.id.cl_notify_comment, R.id.cl_notify_like, R.id.cl_notify_fans, R.id.cl_notify_system,
            R.id.cl_notify_center)
    }

    override fun initData() {
    }

    override fun onResume() {
        super.onResume()
        loadUnread()
    }

    private fun loadUnread() {
        AnchorApi.getUnreadCount(object : ResultCallback<UnReadData>() {
            override fun onSuccess(data: UnReadData?) {
                showCount(R.id.tv_notify_comment_num, data?.commentCount ?: 0)
                showCount(R.id.tv_notify_like_num, data?.likeCount ?: 0)
                showCount(R.id.tv_notify_fans_num, data?.followCount ?: 0)
                showCount(R.id.tv_notify_system_num, data?.systemCount ?: 0)
            }

            override fun onFailure(code: Int, msg: String?) {
            }
        })
    }

    /** A badge shows only a positive count, "99+" above 99. */
    private fun showCount(id: Int, count: Int) {
        val badge = findViewById<TextView>(id) ?: return
        badge.visibility = if (count > 0) View.VISIBLE else View.GONE
        badge.text = if (count > 99) "99+" else count.toString()
    }

    @SingleClick
    override fun onClick(view: View) {
        when (view.id) {
            R.id.cl_notify_comment -> startActivity(
                Intent(this, NotifyCommentActivity::class.java).putExtra("type", "1"))
            R.id.cl_notify_like -> startActivity(
                Intent(this, NotifyCommentActivity::class.java).putExtra("type", "2"))
            R.id.cl_notify_fans -> startActivity(NotifyFansActivity::class.java)
            R.id.cl_notify_system -> startActivity(SystemNotifyActivity::class.java)
            R.id.cl_notify_center -> startActivity(NotifyCenterActivity::class.java)
        }
    }
}
