/*
 * Shows a training camp's detail page. The camp id comes from the launching intent, and two
 * requests then run: one for a customer service id and one for the camp details. When the details
 * arrive they fill the header views, set the price button text and feed both pager tabs. The
 * loaded details live in drillInfo, which share, the click handler and the title bar scrim handler
 * all read. The code relies on initView running before initData, because campId and pagerAdapter
 * are set there.
 */
package com.garlazo.kgc.ui.activity.home.drill

import app.order.list.DrillMlFragment

import app.order.list.DrillJsFragment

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
import com.hjq.umeng.UmengShare
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.garlazo.kgc.R
import com.garlazo.kgc.app.AppActivity
import com.garlazo.kgc.app.AppFragment
import com.garlazo.kgc.bean.DrillInfoData
import com.garlazo.kgc.bean.LabelData
import com.garlazo.kgc.common.view.MyTabLayout
import com.garlazo.kgc.common.view.TitleBar
import app.util2.ChatNavigator
import com.garlazo.kgc.helper.getFirstItem
import com.garlazo.kgc.helper.joinUrl
import com.garlazo.kgc.http.api.GetServiceTypeApi
import com.garlazo.kgc.http.model.HttpData
import com.garlazo.kgc.manager.UserManager
import app.util.NumberFormatter
import app.net.callback.AnchorApi
import app.net.callback.ResultCallback
import app.skip.ShareDialogs
import com.garlazo.kgc.common.skip.image.ImageLoader
import com.garlazo.kgc.widget.XCollapsingToolbarLayout

class DrillInfoActivity : AppActivity(), XCollapsingToolbarLayout.OnScrimsListener {
    companion object {
        /**
         * The value is stored under "id" and read back in initView as campId, so it is the camp id
         * that reaches the detail request and the share link.
         */
        fun skipTo(activity: Activity, userId: String) {
            var intent = Intent(activity, DrillInfoActivity::class.java)
            intent.putExtra("id", userId)
            activity.startActivity(intent)
        }
    }

    private var tabLayout: MyTabLayout? = null
    private var viewPager: ViewPager? = null
    private var pagerAdapter: FragmentPagerAdapter<AppFragment<*>>? = null
    /**
     * Null until loadDrillInfo succeeds. Its readers use safe calls, so sharing or tapping before
     * then works with null fields.
     */
    private var drillInfo: DrillInfoData? = null
    private var jsFragment: DrillJsFragment? = null
    private var mlFragment: DrillMlFragment? = null
    /**
     * Stays null if the request fails or returns empty data. In that case tapping the service
     * button shows the busy toast instead of opening a chat.
     */
    private var serviceId: String? = null
    private var campId: String? = null

    override fun initData() {
        loadServiceType()
        loadDrillInfo()
    }

    private fun loadDrillInfo() {
        // campId is passed as it is, even when the intent carried no extra.
        AnchorApi.instance.requestDrillInfo(campId,object :ResultCallback<DrillInfoData>(){
            override fun onSuccess(t: DrillInfoData?) {
                drillInfo = t
                drillInfo?.let { setView(it) }
            }

            // On failure the message is shown. The page keeps its empty views and drillInfo stays null.
            override fun onFailure(code: Int, msg: String?) {
                toast(msg)
            }
        })
    }

    /**
     * Holds the two tab titles. It is cleared and refilled on each setView, so a repeated load
     * does not add duplicate tabs.
     */
    private val labelList = arrayListOf<LabelData>()

    private fun loadServiceType() {
        EasyHttp.get(this)
            .api(GetServiceTypeApi().setType("8"))
            .request(object : OnHttpListener<HttpData<String>> {
                override fun onSucceed(result: HttpData<String>) {
                    // An empty result leaves any earlier value in place, and onFail does nothing,
                    // so a failed call leaves serviceId null.
                    if (!TextUtils.isEmpty(result.data)) {
                        serviceId = result.data
                    }
                }

                override fun onFail(e: java.lang.Exception) {

                }

            })
    }

    @SuppressLint("SetTextI18n")
    private fun setView(it: DrillInfoData) {
        var imgCover = it.cover
        var imgCoverView = findViewById<ImageView>(R.id.img_cover)
        ImageLoader.instance.load(this, imgCover, imgCoverView, 0)
        findViewById<TextView>(R.id.tv_name).text = it.name
        findViewById<TextView>(R.id.tv_describe).text = it.brief
        findViewById<TextView>(R.id.tv_count).text =
            "${it.explicitApplicationNumber}人已报名"

        // hasBuy is nullable and only true counts as bought, so null shows the sign-up text like
        // false does.
        if (it.hasBuy == true) {
            findViewById<TextView>(R.id.tvPrice).text = "立即观看"
        } else {
            // saleNumber is parsed with "0" as the fallback. A result below 1, for example from
            // "0", shows the free label, while "99" shows the price text with ￥99.
            findViewById<TextView>(R.id.tvPrice).text = if (NumberFormatter.instance.parseOrDefault(
                    it.saleNumber,
                    "0"
                ) < 1
            ) {
                "立即报名：免费"
            } else {
                "立即报名：￥${it.saleNumber}"
            }
        }
        labelList.clear()
        labelList.add(LabelData("", "", "训练营介绍", 0))
        labelList.add(LabelData("", "", "训练营目录", 0))
        // Each fragment is created and added to the adapter only once, so later loads reuse it and
        // only push new data instead of adding extra pages.
        if(jsFragment==null) {
            jsFragment = DrillJsFragment()
            pagerAdapter?.addFragment(jsFragment)
        }
        if(mlFragment==null) {
            mlFragment = DrillMlFragment()
            pagerAdapter?.addFragment(mlFragment)
        }
        // The adapter is attached after both fragments are in it, then the tab layout is bound to
        // the pager with the two labels.
        viewPager?.setAdapter(pagerAdapter)
        viewPager?.let { tabLayout?.setData(R.layout.layout_tab_layout_view, labelList, it) } //标签数据源


        // Both tabs receive the same details object on every successful load.
        jsFragment?.setData(it)
        mlFragment?.setData(it)
    }

    private fun share() {
        var url = "https://api.example/"
        // The share link carries the camp id and the current user id. It is appended to the base
        // with joinUrl.
        var tempUrl = "newShare/shareCampDetail?campId=$campId&userId=${UserManager.getUserId()}"
        url = url.joinUrl(tempUrl)

        //网络分享
        val web = UMWeb(url)
        web.title = drillInfo?.name

        web.description = drillInfo?.brief

        // A null or empty cover falls back to the launcher icon. Otherwise the thumbnail uses what
        // getFirstItem returns for the cover.
        web.setThumb(
            if (TextUtils.isEmpty(drillInfo?.cover)) {
                UMImage(this, R.mipmap.launcher_ic)
            } else {
                UMImage(this, drillInfo?.cover.getFirstItem())
            }
        )

        //分享数据
        ShareDialogs.ShareDialog(
            this@DrillInfoActivity,
            campId, "111"
        )
            .setWebMedia(
                web
            ) //分享回调
            .setShareListener(object : UmengShare.OnShareListener {
                override fun onSucceed(platform: Platform) {
                    toast("分享成功")
                }

                override fun onCancel(platform: Platform) {
                    toast("分享取消")
                }

                override fun onError(platform: Platform, t: Throwable) {
                    toast(t.message)
                }
            }).show()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_person_drill_info
    }

    override fun initView() {
        // loadDrillInfo in initData sends this value, so it must be read here first.
        campId = getString("id")
        findViewById<TitleBar>(R.id.title_bar).setBackgroundResource(R.color.white)
        findViewById<TitleBar>(R.id.title_bar).setRightIcon(R.mipmap.icon_drill_share)
        findViewById<TitleBar>(R.id.title_bar).setOnRightClick {
            share()
        }
        tabLayout = findViewById(R.id.tab_layout)
        viewPager = findViewById(R.id.viewpager)
        pagerAdapter = FragmentPagerAdapter(this)

        //折叠工具栏监听
        findViewById<XCollapsingToolbarLayout>(R.id.ctl_mine_bar).setOnScrimsListener(this)
        // Both views route to onClick, which identifies them by comparing against fresh
        // findViewById results.
        setOnClickListener(findViewById<TextView>(R.id.tvKe), findViewById<TextView>(R.id.tvPrice))
    }

    /**
     * The dark status bar font follows the scrim state, matching the choice made in
     * onScrimsStateChange.
     */
    override fun isStatusBarDarkFont(): Boolean {
        return findViewById<XCollapsingToolbarLayout>(R.id.ctl_mine_bar).isScrimsShown
    }

    override fun onClick(view: View) {
        when (view) {
            findViewById<TextView>(R.id.tvKe) ->
                if (TextUtils.isEmpty(serviceId)) {
                    toast("客服正忙，请稍后重试")
                } else {
                    ChatNavigator.getInstance()
                        .startServiceChat(
                            1,
                            serviceId,"客服",
                            true,
                            false
                        )
                }

            // Before the details load, drillInfo is null and hasBuy is not true, so this takes the
            // pay path with null id, name and cover.
            findViewById<TextView>(R.id.tvPrice) -> if (drillInfo?.hasBuy == true) {
                MyDrillListActivity.skipTo(this)
            } else {
                PayActivity.skipTo(
                    this,
                    drillInfo?.id,
                    drillInfo?.name,
                    drillInfo?.cover,
                    "${drillInfo?.saleNumber}"
                )
            }

        }
    }

    /**
     * When the scrim is shown, the title bar turns black, gets the second share icon and shows the
     * camp name if it has loaded. When hidden, it goes back to the white background, empty title
     * and icon set in initView, and the status bar font is switched to match.
     */
    override fun onScrimsStateChange(layout: XCollapsingToolbarLayout?, shown: Boolean) {
        statusBarConfig.statusBarDarkFont(shown).init()
        if (shown) {
            drillInfo?.name?.let {
                findViewById<TitleBar>(R.id.title_bar).setTitleContent(it)
            }
            findViewById<TitleBar>(R.id.title_bar).setBackgroundResource(R.color.black)
            findViewById<TitleBar>(R.id.title_bar).setRightIcon(R.mipmap.icon_share_1)
        } else {
            findViewById<TitleBar>(R.id.title_bar).setTitleContent("")
            findViewById<TitleBar>(R.id.title_bar).setBackgroundResource(R.color.white)
            findViewById<TitleBar>(R.id.title_bar).setRightIcon(R.mipmap.icon_drill_share)
        }

    }
}
