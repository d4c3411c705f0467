/*
 * Shows the detail page of one AI science course, whose id arrives as the "id" intent extra.
 * initView reads that id and wires the views and title-bar actions. initData then starts two
 * independent requests: one for the customer-service chat id and one for the course detail. When
 * the detail arrives, setView fills the header, price labels and collection icon, and builds a
 * two-tab pager. Click handlers, the collection toggle and both share paths all read the shared
 * scienceData field, so they only act on real data once the detail request has succeeded.
 */
package com.garlazo.kgc.common.ai

import ai.creation.ScienceJsFragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.hjq.base.FragmentPagerAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.hjq.umeng.Platform
import com.hjq.umeng.UmengClient
import com.hjq.umeng.UmengShare
import com.umeng.socialize.ShareAction
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.garlazo.kgc.R
import com.garlazo.kgc.app.AppActivity
import com.garlazo.kgc.app.AppFragment
import com.garlazo.kgc.bean.AiScienceData
import com.garlazo.kgc.bean.LabelData
import app.util.ClickUtil
import app.util.dialog.DialogUtils
import app.net.callback.AnchorApi
import app.net.callback.ResultCallback
import app.net.callback.TextListener
import app.skip.ShareDialogs
import com.garlazo.kgc.common.skip.image.ImageLoader
import com.garlazo.kgc.common.view.MyTabLayout
import com.garlazo.kgc.common.view.TitleBar1
import com.garlazo.kgc.http.api.GetServiceTypeApi
import com.garlazo.kgc.http.model.HttpData
import com.garlazo.kgc.ui.activity.home.drill.PayActivity
import com.garlazo.kgc.manager.UserManager
import app.util2.ChatNavigator
import app.util2.TextSpanUtils

/**
 * Keeps views, fragments and fetched data in nullable fields, which are filled step by step by
 * initView, the two requests and setView.
 */
class AiScienceInfoActivity : AppActivity() {

    private var tabLayout: MyTabLayout? = null
    private var viewPager: ViewPager? = null
    private var pagerAdapter: FragmentPagerAdapter<AppFragment<*>>? = null
    private var scienceData: AiScienceData? = null
    private var scienceJsFragment: ScienceJsFragment? = null
    private var scienceMlFragment: ScienceMlFragment? = null
    /**
     * Stays null unless the service-type request returns a non-empty string; the customer-service
     * click checks it before opening a chat.
     */
    private var serviceId: String? = null

    companion object Launcher {
        /**
         * Stores the course id under the key "id", the same key initView reads back with
         * getString("id").
         */
        fun skipTo(activity: Activity, scienceId: String) {
            val intent =
                Intent(
                    activity,
                    AiScienceInfoActivity::class.java
                )
            intent.putExtra("id", scienceId)
            activity.startActivity(intent)
        }
    }

    private var scienceId: String? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_ai_science_info
    }

    /**
     * Tab titles for the pager; setView clears it and refills it each time, so repeated calls keep
     * exactly two entries.
     */
    private val labelList: ArrayList<LabelData> = ArrayList()

    /**
     * Both requests start without waiting for each other. The detail call uses scienceId, so it
     * depends on initView having already read the extra.
     */
    override fun initData() {
        loadServiceId()
        loadScienceData()
    }

    private fun loadScienceData() {
        AnchorApi.getScienceDetail(scienceId, object : ResultCallback<AiScienceData?>() {
            override fun onSuccess(data: AiScienceData?) {
                scienceData = data
                // A null result leaves the page unfilled; there is no retry.
                scienceData?.let { setView(it) }
            }

            override fun onFailure(code: Int, msg: String?) {
                toast(msg)
            }
        })
    }

    private fun loadServiceId() {
        EasyHttp.get(this).api(GetServiceTypeApi().setType("8"))
            .request(object : OnHttpListener<HttpData<String?>> {
                override fun onSucceed(data: HttpData<String?>) {
                    // A null or empty payload leaves serviceId null, and the chat button then
                    // shows the busy toast.
                    if (!TextUtils.isEmpty(data.getData())) {
                        serviceId =
                            data.getData()
                    }
                }

                // Failures are swallowed, with the same effect as an empty payload.
                override fun onFail(e: Exception) {

                }
            })
    }

    private fun openVip() {
        // Shows a dialog with an empty title. Its callback only toasts on "ok"; scienceData is not
        // changed, so the price button behaves the same way afterwards.
        DialogUtils.showDialog(
            this,
            "",
            "当前内容仅限会员用户观看",
            object : TextListener {
                override fun onSuccess(data: String) {
                    if ("ok" == data) {
                        toast("vip开通成功")
                    }
                }
            })
    }

    @SuppressLint("SetTextI18n")
    private fun setView(data: AiScienceData) {

        ImageLoader.load(
            this@AiScienceInfoActivity,
            data.cover,
            findViewById(R.id.img_cover),
      0
        )
        findViewById<TextView>(R.id.tv_name).setText(data.title)
        findViewById<TextView>(R.id.tv_describe).setText(data.describe)

        // Chooses the price and button labels by type. Example: type 2, price 9.9, not purchased
        // gives "¥ 9.9" and "立即购买". Type 3 always says "立即观看"; whether the user may enter is
        // decided on click.
        when (data.type) {
            1 -> {
                findViewById<TextView>(R.id.tv_price).setText("免费观看")
                findViewById<TextView>(R.id.tvPrice).setText("立即观看")
            }
            3 -> {
                findViewById<TextView>(R.id.tv_price).setText("¥ " + data.price)
                findViewById<TextView>(R.id.tvPrice).setText("立即观看")
            }
            else -> {
                findViewById<TextView>(R.id.tv_price).setText("¥ " + data.price)
                findViewById<TextView>(R.id.tvPrice).setText(if (data.isPurchased) "立即观看" else "立即购买")
            }
        }
        // A collectStatus of 0 shows the normal icon; any other value shows the collected one.
        findViewById<ImageView>(R.id.tvCollection).setImageResource( if (data.collectStatus == 0)
            R.mipmap.icon_ai_science_collection_normal else R.mipmap.icon_ai_science_collection)
        labelList.clear()
        labelList.add(LabelData("", "", "课程介绍", 0))
        labelList.add(LabelData("", "", "课程大纲", 0))
        // Each fragment is created and added only once, so a repeated setView does not add
        // duplicate pages. The data below is still pushed to them on every call.
        if (scienceJsFragment == null) {
            scienceJsFragment = ScienceJsFragment()
            pagerAdapter?.addFragment(scienceJsFragment!!)
        }
        if (scienceMlFragment == null) {
            // The outline fragment keeps the courseId from the first call; later calls do not
            // recreate it.
            scienceMlFragment = ScienceMlFragment.newInstance(data.courseId)
            pagerAdapter?.addFragment(scienceMlFragment!!)
        }
        viewPager?.setAdapter(pagerAdapter)
        viewPager?.let { tabLayout?.setData(R.layout.layout_tab_layout_view, labelList, it) }
        scienceJsFragment?.setData(data)
        // Same condition as the outer check on the price button. A type 3 course therefore passes
        // true even for a non-member; on click, the price button itself routes such users to the
        // membership dialog.
        scienceMlFragment?.setCanWatch(data.isPurchased || data.type == 1 || data.type == 3 || data.isVip)
    }

    /**
     * Builds a link that carries the course id and the current user id. The cover becomes the
     * thumbnail, with the launcher icon when the cover is empty. A share dialog then lets the user
     * pick a platform.
     */
    private fun share() {
        val url = TextSpanUtils.concat(
            "https://share-api.example/",
            "newShare/shareAiScience?id=" + scienceId + "&userId=" + UserManager.getUserId()
        )
        val umWeb = UMWeb(url)
        umWeb.setTitle(scienceData?.title)
        umWeb.setDescription(scienceData?.describe)
        // getFirstItem is applied to cover only when it is non-empty, so the fallback covers both
        // a null and an empty cover.
        if (TextUtils.isEmpty(scienceData?.cover)) {
            umWeb.setThumb(UMImage(this, R.mipmap.launcher_ic))
        } else {
            umWeb.setThumb(
                UMImage(
                    this, TextSpanUtils.getFirstItem(scienceData?.cover)
                )
            )
        }

        ShareDialogs.ShareDialog(this, scienceId, "111")
            .setWebMedia(umWeb)
            .setShareListener(object : UmengShare.OnShareListener {

                override fun onError(platform: Platform, t: Throwable) {
                    toast(t.message)
                }

                override fun onCancel(platform: Platform) {
                    toast("分享取消")
                }

                override fun onSucceed(platform: Platform) {
                    toast("分享成功")
                }
            })
            .show()
    }

    /**
     * Same link and thumbnail as share, but throttled by ClickUtil and sent straight to the WeChat
     * platform, with no chooser dialog.
     */
    private fun shareWei() {
        if (ClickUtil.isTooFastClick()) return
        val url = TextSpanUtils.concat(
            "https://share-api.example/",
            "newShare/shareAiScience?id=" + scienceId + "&userId=" + UserManager.getUserId()
        )
        val umWeb = UMWeb(url)
        umWeb.setTitle(scienceData?.title)
        umWeb.setDescription(scienceData?.describe)
        if (TextUtils.isEmpty(scienceData?.cover)) {
            umWeb.setThumb(UMImage(this, R.mipmap.launcher_ic))
        } else {
            umWeb.setThumb(
                UMImage(
                    this,
                    TextSpanUtils.getFirstItem(scienceData?.cover)
                )
            )
        }
        val action = ShareAction(this)
        action.withMedia(umWeb)
        UmengClient.share(this, Platform.WECHAT, action, object : UmengShare.OnShareListener {
            override fun onError(platform: Platform?, t: Throwable) {
                toast(t.message)
            }

            override fun onCancel(platform: Platform?) {
                toast("分享取消")
            }

            override fun onSucceed(platform: Platform?) {
                toast("分享成功")
            }
        })
    }

    override fun initView() {
        scienceId = getString("id")
        // Both title-bar actions are bound here; shareWei adds its own fast-click guard, and share
        // does not.
        findViewById<TitleBar1>(R.id.title_Bar).setOnRightClick { share() }
        findViewById<TitleBar1>(R.id.title_Bar).setOnWeiClick { shareWei() }
        tabLayout = findViewById(R.id.tab_layout)
        viewPager = findViewById(R.id.viewpager)
        pagerAdapter = FragmentPagerAdapter(this)
        setOnClickListener(
            findViewById<ImageView>(R.id.tvKe),
            findViewById<TextView>(R.id.tvPrice),
            findViewById<ImageView>(R.id.tvCollection)
        )
    }

    /**
     * Matches the clicked view by reference against fresh findViewById lookups of the three
     * registered views.
     */
    override fun onClick(view: View) {
        when (view) {
            findViewById<ImageView>(R.id.tvKe) -> {
                if (TextUtils.isEmpty(serviceId)) {
                    toast("客服正忙，请稍后重试")
                    return
                }
                ChatNavigator.getInstance()
                    .startServiceChat(1, serviceId, "客服", true, false)
            }
            findViewById<ImageView>(R.id.tvCollection) -> {
                scienceData?.let {
                    // Sends the current status so the server can tell which way to toggle. The
                    // local flip happens only after success. Example: 0 is sent, then on success
                    // it becomes 1 and the collected icon shows.
                    AnchorApi.setCollect(
                        it.collectStatus,
                        scienceId,
                        object : ResultCallback<String?>() {
                            override fun onSuccess(data: String?) {
                                if (scienceData?.collectStatus == 0) {
                                    scienceData?.collectStatus = 1
                                } else {
                                    scienceData?.collectStatus = 0
                                }
                                (findViewById<ImageView>(R.id.tvCollection)).setImageResource(if (scienceData?.collectStatus == 0)
                                    R.mipmap.icon_ai_science_collection_normal else R.mipmap.icon_ai_science_collection)
                            }

                            override fun onFailure(code: Int, msg: String?) {
                                toast(msg)
                            }
                        })
                }
            }
            findViewById<TextView>(R.id.tvPrice) -> {
                // Entry is allowed for purchased, free (1), members-only (3) or member users.
                // Within that, type 3 without membership or purchase opens the membership dialog
                // instead. Example: type 3, isVip false, isPurchased false gives openVip.
                if (scienceData?.isPurchased == true || scienceData?.type == 1 || scienceData?.type == 3 || scienceData?.isVip == true) {
                    // Members-only content that the user has neither bought nor unlocked through membership
                    if (scienceData?.type == 3 && !scienceData!!.isVip && !scienceData!!.isPurchased) {
                        openVip()
                    } else {
                        ScienceMlActivity.skipTo(this, scienceId)
                    }
                    return
                }
                // Reached only when none of the above holds. The price is passed as its string
                // form, with 2 as the last argument.
                PayActivity.skipTo(this,scienceData?.courseId,scienceData?.title,scienceData?.cover,scienceData?.price.toString(),2)
            }
            else -> {

            }
        }
    }
}
