/*
 * Shows the profile page of the user whose id arrives in the "id" intent extra, with a header and
 * three tabs backed by fragments that each get the same id. skipTo starts the screen; initView
 * builds the tabs and wires clicks; initData fetches the user record into infoData, and setView
 * fills the header from it. The follow, image preview and chat actions read infoData, so until the
 * fetch succeeds they see null. When CommonUtil.isSelf(userId) is true, the follow and message
 * buttons are hidden, the title bar's right button opens settings, and tapping the name row opens
 * profile editing.
 */
package com.garlazo.kgc.common.ai

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import com.hjq.base.FragmentPagerAdapter
import com.hjq.widget.layout.NestedViewPager
import com.garlazo.kgc.R
import com.garlazo.kgc.app.AppActivity
import com.garlazo.kgc.app.AppFragment
import com.garlazo.kgc.bean.LabelData
import com.garlazo.kgc.bean.UserInfoData
import app.util2.ChatNavigator
import app.util.CommonUtil
import app.util.JudgeUtil
import app.util.NumberFormatter
import app.util.dialog.DialogUtils
import ai.creation.UserAskFragment
import ai.creation.UserDataFragment
import ai.creation.UserTrendsFragment
import app.net.callback.AnchorApi
import app.net.callback.ResultCallback
import com.garlazo.kgc.common.net.ModelListener2
import com.garlazo.kgc.common.skip.image.ImageLoader
import com.garlazo.kgc.common.view.MyTabLayout
import com.garlazo.kgc.common.view.TitleBar1
import com.garlazo.kgc.ui.activity.SettingActivity
import com.garlazo.kgc.ui.activity.media.ImagePreviewActivity
import com.garlazo.kgc.ui.activity.user.EditInfoActivity
import com.garlazo.kgc.ui.activity.user.MyFansActivity
import com.garlazo.kgc.ui.activity.user.ReportActivity
import kotlinx.android.synthetic.main.activity_my_zhu_ye.*

class InfoActivity : AppActivity() {

    companion object {
        /**
         * The extra key "id" must match the getString("id") call in initView, which is the only
         * place the id is read.
         */
        fun skipTo(activity: Activity, id: String) {
            val intent = Intent(activity, InfoActivity::class.java)
            intent.putExtra("id",id)
            activity.startActivity(intent)
        }
    }

    private var userId: String? = ""

    private lateinit var mPagerAdapter: FragmentPagerAdapter<AppFragment<*>>

    private val labelList: ArrayList<LabelData> by lazy {
        ArrayList()
    }

    // Stays null until getUserInfo succeeds, and is also set to null when that call returns null
    // data.
    private var infoData:UserInfoData? = null

    @SuppressLint("SuspiciousIndentation")
    override fun initView() {
        userId = getString("id")
        mPagerAdapter = FragmentPagerAdapter(this)
        // Clearing first means a repeated initView rebuilds exactly three tabs instead of adding
        // to the old ones. The label order must match the fragment order below, because the tab
        // layout pairs them by position.
        labelList.clear()
        labelList.add(LabelData("","","资料",0))
        labelList.add(LabelData("","","创作",0))
        labelList.add(LabelData("","","提问",0))
        mPagerAdapter.addFragment(UserDataFragment.newInstance(userId))
        mPagerAdapter.addFragment(UserTrendsFragment.newInstance(userId))
        mPagerAdapter.addFragment(UserAskFragment.newInstance(userId))
        findViewById<NestedViewPager>(R.id.viewpager).setAdapter(mPagerAdapter)
        findViewById<MyTabLayout>(R.id.tabLayout).setData(R.layout.layout_tab_layout_view,labelList, findViewById<NestedViewPager>(R.id.viewpager))
        setOnClickListener(img_head,tv_fun_num,tv_fun,tv_allow_num,tv_allow,tv_hl_num,tv_hl,tv_gz,tv_message,cl_name_sex)
        // The right button opens settings for the user's own profile. For anyone else it opens a
        // dialog whose chosen label picks report, block or chat, and any other label is ignored.
        findViewById<TitleBar1>(R.id.title_bar).setOnRightClick {
            if (userId != null && CommonUtil.isSelf(userId!!)){
                startActivity(SettingActivity::class.java)
            }else{
                DialogUtils.showMoreDialog(this,object : ModelListener2{
                    override fun onSuccess(t: String) {
                        when (t) {
                            "举报" -> {
                                // The report screen gets an empty "id" and the profile's id as
                                // "userGuid".
                                startActivity(Intent(this@InfoActivity, ReportActivity::class.java).putExtra("id","").putExtra("userGuid",userId))
                            }
                            "拉黑" -> {
                                // A toast appears only when the reply is exactly "ok", and any
                                // other reply is silent.
                                AnchorApi.blockUser(userId,0,object : ModelListener2{
                                    override fun onSuccess(t: String) {
                                        if (t == "ok"){
                                            toast("拉黑成功")
                                        }
                                    }
                                })
                            }
                            "私信" -> {
                                // Same flow as the message button: status 1 or 2 only shows a
                                // toast, while any other value, a null value or a failed request
                                // opens the chat.
                                AnchorApi.getChatStatus(userId,object :ResultCallback<Int>(){
                                    override fun onSuccess(t: Int?) {
                                        if (t != null){
                                            when (t) {
                                                1 -> {
                                                    toast("你已被拉黑，发送失败")
                                                }
                                                2 -> {
                                                    toast("黑名单用户无法进行私信")
                                                }
                                                else -> {
                                                    ChatNavigator.getInstance().startChat(1, userId, infoData?.nickName, true)
                                                }
                                            }
                                        }else{
                                            ChatNavigator.getInstance().startChat(1, userId, infoData?.nickName, true)
                                        }

                                    }

                                    override fun onFailure(errCode: Int, error: String?) {
                                        ChatNavigator.getInstance().startChat(1, userId, infoData?.nickName, true)
                                    }
                                })
                            }
                        }
                    }

                })
            }
        }
        // setView checks this visibility before touching tv_gz, so the follow label and selected
        // state are only set on other users' profiles.
        findViewById<TextView>(R.id.tv_gz).setVisibility(if(userId != null && CommonUtil.isSelf(userId!!)) View.GONE else View.VISIBLE)
        findViewById<TextView>(R.id.tv_message).setVisibility(if(userId != null && CommonUtil.isSelf(userId!!)) View.GONE else View.VISIBLE)
        ImageLoader.setMaxLength(tv_fun_num, 50)
        ImageLoader.setMaxLength(tv_allow_num, 50)
        ImageLoader.setMaxLength(tv_hl_num, 50)
    }

    override fun initData() {
        // A failed request leaves the header showing its layout defaults and infoData unchanged.
        AnchorApi.getUserInfo(userId,object : ResultCallback<UserInfoData>(){
            override fun onSuccess(t: UserInfoData?) {
                infoData = t
                if (t != null){
                    setView(t)
                }
            }

            override fun onFailure(errCode: Int, error: String?) {
            }

        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_zhu_ye
    }

    private fun setView(data: UserInfoData) {
        val url = data.avatar
        ImageLoader.load(this, url, findViewById<ImageFilterView>(R.id.img_head),0)
        val fun_num = data.fansNum
        findViewById<TextView>(R.id.tv_fun_num).setText(NumberFormatter.format(fun_num))
        val allow_num = data.followNum
        findViewById<TextView>(R.id.tv_allow_num).setText(NumberFormatter.format(allow_num))
        val hl_num = data.likeNum
        findViewById<TextView>(R.id.tv_hl_num).setText(NumberFormatter.format(hl_num))
        val name = data.nickName
        findViewById<TextView>(R.id.tv_name).setText(name)
        val content = data.signature
        // An empty signature leaves tv_describe showing whatever text the layout already has.
        if (JudgeUtil.isNotEmpty(content)){
            findViewById<TextView>(R.id.tv_describe).setText(content)
        }

        val sex = data.sex
        // Only the exact string "1" picks the boy icon, and any other value, null included, picks
        // the girl icon.
        findViewById<ImageView>(R.id.img_sex).setImageResource(if (sex == "1") R.mipmap.icon_me_boy else R.mipmap.icon_me_girl)
        // followStatus 1 shows the followed label and selected state, and any other value shows
        // the unfollowed one.
        if (findViewById<TextView>(R.id.tv_gz).visibility == View.VISIBLE){
            if (data.followStatus == 1){
                findViewById<TextView>(R.id.tv_gz).setText("已关注")
                findViewById<TextView>(R.id.tv_gz).isSelected = true
            }else{
                findViewById<TextView>(R.id.tv_gz).setText("关注")
                findViewById<TextView>(R.id.tv_gz).isSelected = false
            }
        }
    }

    override fun onClick(view: View) {
        // Each branch compares the clicked view with a view looked up by id again. The header
        // views with no branch, and the tv_hl pair whose branch is empty, do nothing.
        if (view == findViewById<ImageFilterView>(R.id.img_head)){
            ImagePreviewActivity.start(this,infoData?.avatar)
        }else if (view == findViewById<TextView>(R.id.tv_fun_num) || view == findViewById<TextView>(R.id.tv_fun)){
            // The fans views pass 1 and the follow views pass 0. The profile's userId is not
            // passed along.
            MyFansActivity.skipTo(this,1)
        }else if (view == findViewById<TextView>(R.id.tv_allow_num) || view == findViewById<TextView>(R.id.tv_allow)){
            MyFansActivity.skipTo(this,0)
        }else if (view == findViewById<TextView>(R.id.tv_hl_num) || view == findViewById<TextView>(R.id.tv_hl)){
        }else if (view == findViewById<TextView>(R.id.tv_gz)){
            // Taking a local copy means the callback flips the same object that was read, even if
            // infoData is replaced before the reply arrives. With no data loaded yet, the click is
            // ignored.
            val info = infoData
            if (info != null) {
                // The current status is sent, and on success it is flipped locally without a new
                // fetch. For example, status 0 sends 0, then becomes 1, shows the followed label
                // and marks the view selected. Any status other than 0 becomes 0.
                AnchorApi.follow(info.followStatus,userId,object : ResultCallback<String>(){
                    override fun onSuccess(t: String?) {
                        if (info.followStatus == 0){
                            info.followStatus = 1
                            findViewById<TextView>(R.id.tv_gz).setText("已关注")
                            findViewById<TextView>(R.id.tv_gz).isSelected = true
                        }else{
                            info.followStatus = 0
                            findViewById<TextView>(R.id.tv_gz).setText("关注")
                            findViewById<TextView>(R.id.tv_gz).isSelected = false
                        }
                    }

                    override fun onFailure(errCode: Int, error: String?) {
                    }

                })
            }
        }else if (view == findViewById<TextView>(R.id.tv_message)){
            // A chat-status code of 1 or 2 stops with a toast. Any other code, a null code or a
            // request failure opens the chat with the cached nickname, which is null if the
            // profile hasn't loaded.
            AnchorApi.getChatStatus(userId,object :ResultCallback<Int>(){
                override fun onSuccess(t: Int?) {
                    if (t != null){
                        when (t) {
                            1 -> {
                                toast("你已被拉黑，禁止私信")
                            }
                            2 -> {
                                toast("黑名单用户无法进行私信")
                            }
                            else -> {
                                ChatNavigator.getInstance().startChat(1, userId, infoData?.nickName, true)
                            }
                        }
                    }else{
                        ChatNavigator.getInstance().startChat(1, userId, infoData?.nickName, true)
                    }

                }

                override fun onFailure(errCode: Int, error: String?) {
                    ChatNavigator.getInstance().startChat(1, userId, infoData?.nickName, true)
                }
            })
        }else if (view == findViewById<ConstraintLayout>(R.id.cl_name_sex)){
            // The name row is clickable on every profile but only reacts on the user's own.
            if (userId != null && CommonUtil.isSelf(userId!!)) {
                EditInfoActivity.start(this)
            }
        }
    }

}
