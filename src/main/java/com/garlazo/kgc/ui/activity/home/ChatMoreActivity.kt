/*
 * Shows a menu of actions for one chat: report, end the conversation, or block the other user.
 * start packs the chat id, user guid and two flags into the intent. initView reads the flags to
 * pick which of the end and block entries is visible and how the end entry is labelled. onClick
 * then dispatches on the tapped view. Ending posts a ChatStatusEvent on EventBus after
 * confirmation, and blocking calls AnchorApi; both close the screen once they receive "ok".
 */
package com.garlazo.kgc.ui.activity.home

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.view.View
import com.garlazo.kgc.app.AppActivity
import app.util.dialog.DialogUtils
import app.net.callback.AnchorApi
import app.net.callback.TextListener
import com.garlazo.kgc.R
import com.garlazo.kgc.app.AppApplication
import com.garlazo.kgc.common.view.MyTextView
import com.garlazo.kgc.http.response.eventbus.ChatStatusEvent
import com.garlazo.kgc.ui.activity.user.ReportActivity
import org.greenrobot.eventbus.EventBus

class ChatMoreActivity : AppActivity() {

    companion object Navigator {

        /**
         * These extra keys must match the ones read in initView and onClick; note that
         * isNormalUser travels under "chat_info".
         */
        fun start(activity: Activity, id: String?, userGuid: String?,isChatEnd:Boolean = false,isNormalUser:Boolean = false) {
            val intent = Intent(activity, ChatMoreActivity::class.java)
            intent.putExtra("id", id)
            intent.putExtra("userGuid", userGuid)
            intent.putExtra("chat_is_end", isChatEnd)
            intent.putExtra("chat_info", isNormalUser)
            activity.startActivity(intent)
        }
    }

    private var chatEnd = false // 聊天是否结束
    private var normalUser = false


    override fun getLayoutId(): Int {
        return R.layout.activity_chat_more
    }

    override fun initData() {

    }

    @SuppressLint("SuspiciousIndentation")
    override fun initView() {
        chatEnd = getBoolean("chat_is_end")
        normalUser = getBoolean("chat_info")
        // When normalUser is true, block is shown and end is hidden, and the reverse otherwise, so
        // exactly one of the two is visible.
        findViewById<MyTextView>(R.id.my_black).visibility = if(normalUser)View.VISIBLE else View.GONE
        findViewById<MyTextView>(R.id.my_end).visibility = if(normalUser)View.GONE else View.VISIBLE
        findViewById<MyTextView>(R.id.my_end).setContent(if (chatEnd)"已结束" else "结束对话")
        setOnClickListener(findViewById<MyTextView>(R.id.my_jb),findViewById<MyTextView>(R.id.my_end),findViewById<MyTextView>(R.id.my_black))
    }


    override fun onClick(view: View?) {
        // Each branch compares the clicked view with a findViewById lookup, so a match depends on
        // the ids resolving to the same view instances.
        when(view){
            findViewById<MyTextView>(R.id.my_jb)->{
                // 举报
                val intent = Intent(AppApplication.getAppContext(), ReportActivity::class.java)
                intent.putExtra("id", getString("id"))
                intent.putExtra("userGuid", getString("userGuid"))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            }
            findViewById<MyTextView>(R.id.my_end)->{
                // 结束
                if (chatEnd){
                    toast("已结束对话")
                }else{
                    DialogUtils.showConfirmDialog(this,"","确认要结束对话吗？",object:TextListener{
                        override fun onSuccess(result: String) {
                            // Only an "ok" result posts the event with a null argument and closes
                            // the screen; any other result leaves it open.
                            if (result == "ok") {
                                EventBus.getDefault().post(ChatStatusEvent(null))
                                finish()
                            }
                        }
                    },"立即结束","取消",false)
                }
            }
            findViewById<MyTextView>(R.id.my_black)->{
                // 拉黑
                AnchorApi.blockUser(getString("userGuid"),0,object:TextListener{
                    override fun onSuccess(result: String) {
                        if (result == "ok") {
                            toast("拉黑成功，在设置中心可查看黑名单")
                            finish()
                        }
                    }
                })
            }
        }
    }
}
