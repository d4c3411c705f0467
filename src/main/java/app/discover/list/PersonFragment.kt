/*
 * Shows the signed-in user's personal center: a profile header, a banner strip, a four-column grid
 * of shortcut labels and a set of fixed entry views that open other screens. requestHomeData
 * fetches banners and the user profile on first load, on every resume and on each LoginMsg event.
 * It passes the profile to applyUserInfo, which fills the header views and hands the entity to
 * CommonUtil.saveUserData. Each resume also asks AnchorApi for a home dialog, shows it as a
 * picture or text popup and marks it read. Clicks on the fixed views and on grid labels both pass
 * a login check first, and setMessageNum lets callers set a badge count on a grid label by its
 * type.
 */
package app.discover.list

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.TitleBarFragment
import com.garlazo.kgc.R.id
import com.garlazo.kgc.manager.UserManager
import app.util.CommonUtil
import app.util.EventTracker
import app.util.JudgeUtil
import app.net.callback.AnchorApi
import app.net.callback.ResultCallback
import app.net.callback.TextListener
import app.util.dialog.DialogUtils
import app.skip.BannerSkip
import com.garlazo.kgc.common.view.CommonSkip
import com.garlazo.kgc.common.skip.image.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garlazo.kgc.R
import com.garlazo.kgc.bean.BannerData
import com.garlazo.kgc.bean.DialogBean
import com.garlazo.kgc.bean.HomeDialogData
import com.garlazo.kgc.bean.MeLabelData
import com.garlazo.kgc.common.ai.NotifyActivity
import com.garlazo.kgc.common.view.BannerLayoutView
import com.garlazo.kgc.common.view.MyTextView
import com.garlazo.kgc.common.view.bitmap.CircleImageView
import com.garlazo.kgc.http.api.ApiServer
import com.garlazo.kgc.http.model.HttpData
import com.garlazo.kgc.http.response.user.UserEntity
import com.garlazo.kgc.ui.activity.MainActivity
import com.garlazo.kgc.ui.activity.SettingActivity
import com.garlazo.kgc.ui.activity.college.MyHasBuyCourseActivity
import com.garlazo.kgc.ui.activity.home.MyAskAnswerActivity
import com.garlazo.kgc.ui.activity.home.MyAttentionActivity
import com.garlazo.kgc.ui.activity.home.MyCollectionListActivity
import com.garlazo.kgc.ui.activity.home.drill.MyDrillListActivity
import com.garlazo.kgc.ui.activity.home.drill.MyOrderListActivity
import com.garlazo.kgc.ui.activity.team.MyTeamActivity
import com.garlazo.kgc.ui.activity.user.EditInfoActivity
import com.garlazo.kgc.ui.activity.user.RoleBindActivity
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import org.greenrobot.eventbus.EventBus

/**
 * 首页——个人中心
 */
class PersonFragment : TitleBarFragment<MainActivity>(){

    /**标签数据*/
    private val labels: MutableList<MeLabelData> = ArrayList()

    /**标签列表适配器*/
    private val adapter by lazy {
        // Built on first access, from initLabelList or setMessageNum. It holds the same labels
        // list, so changing that list and then notifying the adapter is enough to redraw the grid.
        LabelAdapter(R.layout.layout_item_home_person_label, labels)
    }

    /**
     * Binds one grid cell per MeLabelData, filling the icon, the label text and a dot shown only
     * when the label's count is positive.
     */
    class LabelAdapter(layoutResId: Int, data: MutableList<MeLabelData>) : BaseQuickAdapter<MeLabelData, BaseViewHolder>(layoutResId, data) {
        override fun convert(helper: BaseViewHolder, item: MeLabelData) {
            helper.setImageResource(R.id.img_icon, item.icon)
            helper.setText(R.id.tv_label, item.label)
            // Example: a count of 3 shows the dot. A count of 0, or any negative count, hides it.
            helper.setVisible(R.id.tv_dot, item.count>0)
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_home_person
    }


    override fun initView() {
        // EventBus throws if the same subscriber registers twice, so the check lets initView run
        // again without failing. The matching unregister is in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // The listed views go to the base class's setOnClickListener. onClick below tells them
        // apart by looking each id up again and comparing the views.
        setOnClickListener(
            this@PersonFragment.requireView().findViewById(R.id.img_header),
            this@PersonFragment.requireView().findViewById(R.id.tv_allow),
            this@PersonFragment.requireView().findViewById(R.id.tv_collection),
            this@PersonFragment.requireView().findViewById(R.id.tv_xun),
            this@PersonFragment.requireView().findViewById(R.id.tv_order),
            this@PersonFragment.requireView().findViewById(R.id.my_ask),
            this@PersonFragment.requireView().findViewById(R.id.my_xun),
            this@PersonFragment.requireView().findViewById(R.id.my_team),
            this@PersonFragment.requireView().findViewById(R.id.my_role),
            this@PersonFragment.requireView().findViewById(R.id.my_course),
            this@PersonFragment.requireView().findViewById(R.id.my_notify),
            this@PersonFragment.requireView().findViewById(R.id.my_setting),
            this@PersonFragment.requireView().findViewById(R.id.my_creation),
            this@PersonFragment.requireView().findViewById(R.id.img_zhu)
        )
    }

    override fun initData() {
        // Profile data is requested here and again on every resume and LoginMsg, so a first visit
        // can issue more than one request.
        requestHomeData()
        initLabelList()
    }

    override fun isStatusBarEnabled(): Boolean {
        // Returns the opposite of the base class's answer for this fragment only.
        return !super.isStatusBarEnabled()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Paired with the registration in initView. It ends delivery of LoginMsg to onUserChanged.
        EventBus.getDefault().unregister(this)
    }

    /** The bus registration needs a subscriber: a sign-in or a saved profile edit (LoginMsg) is read again and shown here. */
    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    fun onUserChanged(event: com.garlazo.kgc.bean.BaseEventMap.LoginMsg) {
        requestHomeData()
    }

    override fun onFragmentResume(first: Boolean) {
        super.onFragmentResume(first)
        // Profile and banners are refreshed on every resume, first or not. The home dialog query
        // below also runs each time.
        requestHomeData()
        //查询弹窗
        AnchorApi.getHomeDialog(8,1,object : ResultCallback<HomeDialogData>() {
            override fun onSuccess(data: HomeDialogData?) {
                // The callback can arrive after the fragment is detached. requireContext would
                // then throw, so the popups are skipped.
                if (!isAdded) return
                if (data != null) {
                    // A missing banner shows no dialog and leaves it unmarked. Inside apply,
                    // this@apply is the banner that the popups pass on to BannerSkip when
                    // confirmed.
                    data.banner?.apply {
                        val bean = DialogBean()
                        // contentType 1 means a picture popup, and only when the picture is
                        // non-empty. Any other type falls through to the text popup.
                        if (contentType == 1) {
                            if (JudgeUtil.isNotEmpty(picture)) {
                                bean.picture = picture
                                //显示图片
                                DialogUtils.showPicturePopup(
                                    requireContext(),
                                    bean,
                                    object : TextListener {
                                        override fun onSuccess(t: String) {
                                            // Only the "ok" result navigates. Any other string
                                            // from the popup just closes it.
                                            if (t == "ok") {
                                                BannerSkip.bannerTo(
                                                    requireContext(),
                                                    this@apply
                                                )
                                            }
                                        }
                                    })
                            }
                        } else {
                            // Maps contentType to the popup type: 3→1, 4→2, 5→3. For any other
                            // value, such as 2 or 6, bean.type keeps DialogBean's default.
                            when (contentType) {
                                3 -> {
                                    bean.type = 1
                                }
                                4 -> {
                                    bean.type = 2
                                }
                                5 -> {
                                    bean.type = 3
                                }
                            }
                            // Title, content and button texts are copied to the bean whatever
                            // contentType is.
                            bean.title = title
                            bean.content = content
                            bean.cancel = cancel
                            bean.confirm = confirm

                            DialogUtils.showTextPopup(
                                requireContext(),
                                bean,
                                object : TextListener {
                                    override fun onSuccess(t: String) {
                                        if (t == "ok") {
                                            BannerSkip.bannerTo(requireContext(), this@apply)
                                        }
                                    }
                                })
                        }

                        // Runs for every non-null banner, whether or not a popup was shown. A
                        // picture banner with an empty picture is still marked read.
                        AnchorApi.markRead(id)
                    }
                }

            }

            // Failures are ignored, so no dialog appears and nothing is marked read.
            override fun onFailure(code: Int, msg: String?) {

            }

        })

    }


    /**
     * The login skip is called before dispatch for every click. No branch runs when it reports
     * that the user is not logged in.
     */
    override fun onClick(view: View?) {
        if (!CommonSkip.isLogin(requireContext())) return

        // Branches are checked top to bottom and the first view that matches wins. A view that is
        // in none of them does nothing.
        if (view == this@PersonFragment.requireView().findViewById<ImageView>(R.id.img_zhu)) {
            CommonSkip.skipToInfo(getContext() as Activity, UserManager.getUserId())
        }else if (view == requireView().findViewById<TextView>(R.id.tv_xun)) {
            // 我的训练列表
            MyDrillListActivity.skipTo(getContext() as Activity)
        }else if (view == requireView().findViewById<TextView>(R.id.tv_order)) {
            // 我的订单
            startActivity(MyOrderListActivity::class.java)
        }else if (view == requireView().findViewById<TextView>(R.id.tv_allow)) {
            EventTracker.track("my_interest_click")//我的关注
            // 我的关注
            MyAttentionActivity.skipTo(getContext() as Activity)
        }else if (view == requireView().findViewById<TextView>(R.id.tv_collection)) {
            EventTracker.track("my_collect_click")//我的收藏
            // 我的收藏列表
            MyCollectionListActivity.skipTo(getContext() as Activity)
        }else if (view == requireView().findViewById<CircleImageView>(R.id.img_header)) {
            EventTracker.track("my_head_click")//我的头像
            // 编辑
            startActivity(EditInfoActivity::class.java)
        }else if (view == requireView().findViewById<MyTextView>(R.id.my_notify)) {
            EventTracker.track("my_notice_click")//我的通知 页面埋点
            startActivity(NotifyActivity::class.java)
        }else if (view == requireView().findViewById<MyTextView>(R.id.my_setting)) {
            EventTracker.track("my_setup_click")//我的设置页面埋点
            // 设置
            startActivity(SettingActivity::class.java)
        }else if (view == requireView().findViewById<MyTextView>(R.id.my_course)) {
            // 我的课程
            EventTracker.track("my_course_click")//我的课程页面埋点
            startActivity(MyHasBuyCourseActivity::class.java)
        }else if (view == requireView().findViewById<MyTextView>(R.id.my_ask)) {
            // 我的问答
            EventTracker.track("my_qa_click")//我的问答
            MyAskAnswerActivity.launch(getContext() as Activity)
        }else if (view == requireView().findViewById<MyTextView>(R.id.my_xun)) {
            // 我的勋章
            EventTracker.track("activity_medal_click")
            // Unlike the other branches, this one is skipped silently when the fragment has no
            // context, instead of casting it.
            getContext()?.also { CommonSkip.skipToMyXunZhang(it, null) }
        }else if (view == requireView().findViewById<MyTextView>(R.id.my_team)) {
            // 我的团队
            EventTracker.track("my_team_click")//我的团队
            startActivity(MyTeamActivity::class.java)
        }else if (view == requireView().findViewById<MyTextView>(R.id.my_role)) {
            // 角色绑定
            EventTracker.track("my_rolebinding_click")//角色绑定
            startActivity(RoleBindActivity::class.java)
        }else if (view == requireView().findViewById<MyTextView>(R.id.my_creation)) {
            // 创作中心
            CommonSkip.skipToMyCreationList(requireContext())
        }
    }


    /**
     * 查询我的数据
     */
    private fun requestHomeData() {
        // Nothing is requested when logged out, so the header and banner keep their last contents.
        if (UserManager.isLogin()){
            // 请求banner
            AnchorApi.getBanners(object : ResultCallback<List<BannerData>>() {
                override fun onSuccess(banner: List<BannerData>?) {
                    // A null list leaves the banner's visibility unchanged. Only onFailure hides
                    // it.
                    if (banner != null){
                        // Nothing is updated if the callback arrives after the view is destroyed.
                        this@PersonFragment.view?.findViewById<BannerLayoutView>(R.id.banner)?.visibility = View.VISIBLE
                        // The list is passed with -1 as its second argument.
                        this@PersonFragment.view?.findViewById<BannerLayoutView>(R.id.banner)?.setBannerData(banner,-1)
                    }
                }

                override fun onFailure(code: Int, msg: String?) {
                    // Hides the banner strip on any failure, including one after an earlier
                    // success.
                    this@PersonFragment.view?.findViewById<BannerLayoutView>(R.id.banner)?.visibility = View.GONE
                }

            })

            // The request is built with this fragment as its owner. Both banner and profile
            // requests run independently, and neither waits for the other.
            EasyHttp.get(this@PersonFragment)
                .api(ApiServer.getUserData)
                .request(object : OnHttpListener<HttpData<UserEntity?>> {
                    override fun onSucceed(result: HttpData<UserEntity?>) {
                        // A response with null data leaves the header as it was, and failures are
                        // ignored.
                        result.data?.let { applyUserInfo(it) }
                    }

                    override fun onFail(e: Exception) {}
                })
        }
    }

    /**
     * 设置信息
     *
     * @param entity 用户信息
     */
    private fun applyUserInfo(entity: UserEntity) {
        // Uses requireView, so it must run while the view exists. The avatar is loaded into the
        // same img_header view that opens EditInfoActivity on click.
        ImageLoader.load(getContext() as Activity, entity.avatar, this@PersonFragment.requireView().findViewById<CircleImageView>(R.id.img_header), 0)
        this@PersonFragment.requireView().findViewById<TextView>(R.id.tv_name).text = entity.nickname
        // Only the exact value "男" picks the boy icon. Any other value shows the girl icon.
        this@PersonFragment.requireView().findViewById<ImageView>(R.id.img_sex).setImageResource(if (entity.sex == "男") R.mipmap.icon_me_boy else R.mipmap.icon_me_girl)

        this@PersonFragment.requireView().findViewById<TextView>(R.id.tv_describe).text = entity.signature
        // Saving happens after the views are updated, so an exception from a view lookup above
        // skips it.
        CommonUtil.saveUserData(entity)
    }

    /**
     * 初始化标签列表
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun initLabelList() {
        // Four columns, so the eight labels below form two rows of four.
        requireView().findViewById<RecyclerView>(R.id.rv_list).layoutManager = GridLayoutManager(requireContext(), 4)
        requireView().findViewById<RecyclerView>(R.id.rv_list).adapter = adapter

        // Clearing first keeps a repeated call from adding the eight labels twice.
        labels.clear()
        labels.add(
            MeLabelData(
                1,
                "我的问答",
                R.mipmap.icon_me_ask_answer,
                0
            )
        )
        labels.add(
            MeLabelData(
                2,
                "通知中心",
                R.mipmap.icon_me_notification,
                0
            )
        )
        labels.add(MeLabelData(3, "角色绑定", R.mipmap.icon_me_roal_bind, 0))
        labels.add(MeLabelData(4, "创作中心", R.mipmap.icon_me_chuang, 0))
        labels.add(MeLabelData(5, "我的勋章", R.mipmap.icon_me_xun_zhang, 0))
        labels.add(MeLabelData(6, "战队中心", R.mipmap.icon_me_tream, 0))
        labels.add(MeLabelData(7, "邀请好友", R.mipmap.icon_invite_friend, 0))
        labels.add(MeLabelData(8, "设置中心", R.mipmap.icon_me_set, 0))
        // A full refresh is needed because the whole list was rebuilt at once.
        adapter.notifyDataSetChanged()
        // Setting a listener replaces any earlier one, so repeated calls leave one handler. Unlike
        // onClick, this handler does nothing when logged out, and no label is clicked.
        adapter.setOnItemClickListener { _, baseView, position ->
            if (!CommonSkip.isLogin(requireContext())) return@setOnItemClickListener
            // Destinations are chosen by each label's type, not its position. Reordering the list
            // keeps every label's target. A type with no branch does nothing.
            when (labels[position].type) {
                1 ->{
                    EventTracker.track("my_qa_click")//我的问答
                    //我的问答
                    MyAskAnswerActivity.launch(getContext() as Activity)
                }

                2 ->{
                    EventTracker.track("my_notice_click")//我的通知 页面埋点
                    //通知中心
                    startActivity(NotifyActivity::class.java)
                }

                3 ->{
                    EventTracker.track("my_rolebinding_click")//角色绑定
                    //角色绑定
                    startActivity(RoleBindActivity::class.java)
                }

                4 ->{
                    // AnchorApi.checkLogin runs before navigating to the creation list. The
                    // item-level login check above has already passed by then.
                    AnchorApi.checkLogin()
                    //创作中心
                    CommonSkip.skipToMyCreationList(requireContext())
                }

                5 -> {
                    //勋章
                    EventTracker.track("activity_medal_click")
                    CommonSkip.skipToMyXunZhang(requireContext(), null)
                }
                6 ->{
                    EventTracker.track("my_team_click")//我的团队
                    //战队中心
                    startActivity(MyTeamActivity::class.java)
                }

                7 -> {//邀请好友
                    CommonSkip.skipToInvitationFriend(requireContext(), null)
                }

                8 ->{
                    EventTracker.track("my_setup_click")//我的设置页面埋点
                    //设置
                    startActivity(SettingActivity::class.java)
                }
            }
        }
    }

    /**
     * 设置标签消息数量
     * @param type 类型
     * @param num 数量
     */
    fun setMessageNum(num: Int, type: Int) {
        // Finds the first label whose type matches and stores num as its count. It redraws only
        // that cell, so the dot appears when num > 0. Example: setMessageNum(3, 2) sets the
        // notification label at index 1 to 3 and shows its dot. setMessageNum(0, 2) hides it
        // again. A type absent from the list, such as 9, changes nothing.
        if (labels.size > 0) {
            for (i in labels.indices) {
                if (type == labels[i].type) {
                    labels[i].count = num
                    // Returns after the first match, so if two labels shared a type only the
                    // earlier one would be updated.
                    adapter.notifyItemChanged(i)
                    return
                }
            }
        }
    }
}
