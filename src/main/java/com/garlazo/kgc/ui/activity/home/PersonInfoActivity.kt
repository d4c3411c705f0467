/*
 * Shows the profile page of one anchor whose id arrives through the "id" extra that skipTo sets.
 * initView wires the views and click handlers. initData then runs a PersonInfoApi request, and on
 * success setView fills the header, follow state, fan count, consult price, photo strip and a
 * three-tab pager of fragments. setView stores the first anchor in da, and collect (follow toggle)
 * and onClick (consult chat) read that shared state, so both act on nothing until a load succeeds.
 * onScrimsStateChange shows or hides the compact header copies as the toolbar collapses, and the
 * nested adapters bind image rows.
 */
package com.garlazo.kgc.ui.activity.home

import app.collection.ui.PersonVideoFragment

import app.collection.ui.PersonLiveFragment

import app.collection.ui.PersonDrillFragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hjq.base.FragmentPagerAdapter
import com.garlazo.kgc.R
import com.garlazo.kgc.app.AppActivity
import com.garlazo.kgc.app.AppFragment
import com.garlazo.kgc.bean.CivLiveAnchor
import com.garlazo.kgc.bean.DataLabelList
import com.garlazo.kgc.bean.LabelData
import com.garlazo.kgc.bean.PersonInfoData
import com.garlazo.kgc.bean.PhotoData
import app.util2.ChatNavigator
import com.garlazo.kgc.common.view.MyTabLayout
import com.garlazo.kgc.common.view.bitmap.CircleImageView
import com.garlazo.kgc.http.api.common.AttentionApi
import com.garlazo.kgc.http.api.user.PersonInfoApi
import com.garlazo.kgc.http.model.HttpData
import com.garlazo.kgc.ui.activity.media.ImagePreviewActivity
import com.garlazo.kgc.manager.UserManager
import app.util.EventTracker
import app.util.JudgeUtil
import app.util.NumberFormatter
import app.net.callback.AnchorApi
import com.garlazo.kgc.common.skip.image.ImageLoader
import com.garlazo.kgc.widget.XCollapsingToolbarLayout
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener

class PersonInfoActivity : AppActivity(), XCollapsingToolbarLayout.OnScrimsListener {
    companion object {
        /**
         * The extra key "id" must match the getString("id") lookup in getListData, or the request
         * goes out without an anchor id.
         */
        fun skipTo(activity: Activity, userId: String) {
            val intent = Intent(activity, PersonInfoActivity::class.java)
            intent.putExtra("id", userId)
            activity.startActivity(intent)
        }
    }

    private var mTabView: MyTabLayout? = null
    private var mViewPager: ViewPager? = null
    private var mPagerAdapter: FragmentPagerAdapter<AppFragment<*>>? = null
    /**
     * Set in setView to the first element of anchorList and null before that. collect and onClick
     * read flag, focusNum, guideStatus, id and userId from it, and collect changes flag and
     * focusNum in place on this same object.
     */
    private var da: CivLiveAnchor? = null
    /**
     * Cleared and refilled on every setView call, so a second successful load does not duplicate
     * tab titles.
     */
    private val labelList = ArrayList<LabelData>()
    /**
     * The three fragment fields stay null until the first setView. The null checks there create
     * and add each fragment once, so later loads reuse them and only push new data.
     */
    private var personLiveFragment: PersonLiveFragment? = null
    private var personDrillFragment: PersonDrillFragment? = null
    private var personVideoFragment: PersonVideoFragment? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_person_info
    }

    override fun isStatusBarDarkFont(): Boolean {
        return false
    }

    /**
     * The three constraint layouts are routed to onClick, and this activity becomes the scrims
     * listener of the collapsing toolbar. mPagerAdapter starts empty, and setView adds the
     * fragments.
     */
    override fun initView() {
        findViewById<AppCompatImageView>(R.id.img_back).run {
            setOnClickListener { finish() }
        }
        mTabView = findViewById(R.id.tab_layout)
        mViewPager = findViewById(R.id.viewpager)
        mPagerAdapter = FragmentPagerAdapter(this)
        setOnClickListener(
            findViewById<ConstraintLayout>(R.id.cl_attention),
            findViewById<ConstraintLayout>(R.id.cl_attention_top),
            findViewById<ConstraintLayout>(R.id.cl_ask)
        )
        findViewById<XCollapsingToolbarLayout>(R.id.ctl_mine_bar).setOnScrimsListener(this)
    }

    override fun initData() {
        getListData()
    }

    /**
     * Sends the anchor id from the intent and the current user id, and hands the response data to
     * setView. EasyHttp.get(this) ties the request to this activity.
     */
    private fun getListData() {
        EasyHttp.get(this)
            .api(PersonInfoApi().setAnchorId(getString("id")).setUserId(UserManager.getUserId()))
            .request(object : OnHttpListener<HttpData<PersonInfoData?>?> {
                override fun onSucceed(result: HttpData<PersonInfoData?>?) {
                    // A null result or null data leaves the screen in its initial layout state.
                    // Failures show a toast so the user knows the load did not complete.
                    if (result == null || result.data == null) return
                    result.data?.let { setView(it) }
                }

                override fun onFail(e: Exception) {
                    toast("加载失败，请稍后重试")
                }
            })
    }

    @SuppressLint("SetTextI18n")
    private fun setView(data: PersonInfoData) {
        val list = data.anchorList
        if (JudgeUtil.isValidList(list)) {
            list?.let {
                da = it[0]
                findViewById<TextView>(R.id.tv_name).text = da?.nickname
                // A sex value of 1 picks the boy icon. Any other value, including null, picks the
                // girl icon.
                findViewById<ImageView>(R.id.img_sex).setImageResource(if (da?.sex == 1) R.mipmap.icon_label_boy else R.mipmap.icon_lable_girl)
                ImageLoader.load(
                    this,
                    da?.avatar,
                    findViewById<CircleImageView>(R.id.img_header),
                    0
                )
                ImageLoader.load(
                    this,
                    da?.avatar,
                    findViewById<CircleImageView>(R.id.img_header_top),
                    0
                )
                findViewById<TextView>(R.id.tv_describe).text = da?.biography
                // A flag of 1 selects icon_attention_1 and the "已关注" text, and any other value
                // selects the other pair. collect switches between these same two states, so a
                // change here must be mirrored there.
                findViewById<ImageView>(R.id.img_attention).setImageResource(if (da?.flag == 1) R.mipmap.icon_attention_1 else R.mipmap.icon_attention)
                findViewById<ImageView>(R.id.img_attention_top).setImageResource(if (da?.flag == 1) R.mipmap.icon_attention_1 else R.mipmap.icon_attention)
                findViewById<TextView>(R.id.tv_attention).text =
                    if (da?.flag == 1) "已关注" else "+关注"
                findViewById<TextView>(R.id.tv_attention_top).text =
                    if (da?.flag == 1) "已关注" else "+关注"
                findViewById<TextView>(R.id.tv_fan_num).text = da?.let { anchor ->
                    NumberFormatter.format(anchor.focusNum)
                } + "人已关注"
                findViewById<TextView>(R.id.tv_fan_num_1).text = da?.let { anchor ->
                    NumberFormatter.format(anchor.focusNum)
                } + "人已关注"
                // When guideStatus is 1 only the not-opened text is shown. Otherwise price starts
                // from "": guideSale 50 and guideSaleNow 30 give "原价¥50(现价¥30)". guideSale 50 with
                // guideSaleNow 0 or null gives "原价¥50（限时免费）". A guideSale of 0 drops the
                // original-price part.
                var price = ""
                price = if (da?.guideStatus == 1) {
                    "（暂未开通）"
                } else {
                    if (da?.guideSale?.let { it > 0 } == true) {
                        price += "原价¥" + da?.guideSale
                    }
                    if (da?.guideSaleNow?.let { it > 0 } == true) {
                        price += "(现价¥" + da?.guideSaleNow + ")"
                    } else {
                        price += "（限时免费）"
                    }
                    price
                }
                findViewById<TextView>(R.id.tv_ask).text = price
                findViewById<TextView>(R.id.tv_sold_num).visibility = View.VISIBLE
                if (findViewById<TextView>(R.id.tv_sold_num).visibility == View.VISIBLE)
                    findViewById<TextView>(R.id.tv_sold_num).text = "已售${da?.guideSaleNumber}"
                // The photo strip appears only when photoList is a valid list and is hidden (GONE)
                // otherwise. The adapter is built on that list, so adapter positions are positions
                // in photoList.
                if (JudgeUtil.isValidList(da?.photoList)) {
                    findViewById<RecyclerView>(R.id.photo_rv).visibility = View.VISIBLE
                    val photoAdapter =
                        PhotoAdapter(
                            R.layout.layout_item_person_photo,
                            da?.photoList as MutableList<PhotoData>
                        )
                    val linearLayoutManager =
                        LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
                    findViewById<RecyclerView>(R.id.photo_rv).layoutManager =
                        linearLayoutManager
                    findViewById<RecyclerView>(R.id.photo_rv).adapter =
                        photoAdapter

                    // The preview gets only the non-null photo URLs, so the adapter position is
                    // mapped to the index of the tapped photo within this list.
                    var photoList = ArrayList<String>()
                    photoList.clear()
                    // Photos with a null url are skipped, so this string list can be shorter than
                    // the adapter data.
                    da?.photoList!!.forEach { data ->
                        data.url?.let { url ->
                            photoList.add(url)
                        }
                    }

                    photoAdapter.setOnItemClickListener { _, _, position ->
                        EventTracker.track("sister_photo_click")
                        // A photo without a url has no entry in the preview list, so tapping it
                        // logs the event and opens nothing.
                        if (photoAdapter.data[position].url == null) return@setOnItemClickListener
                        // Counts the non-null urls before the tapped position. For urls [a, null,
                        // b], tapping position 2 takes [a, null], counts 1 and opens the preview
                        // at photoList[1], which is b.
                        val index = photoAdapter.data.take(position).count { it.url != null }
                        ImagePreviewActivity.start(this, photoList, index)
                    }
                } else {
                    findViewById<RecyclerView>(R.id.photo_rv).visibility = View.GONE
                }

                labelList.clear()
                // Tab titles are added in the order training camp, live, video, as the fragments
                // below are added drill, live, video. The tab layout gets these labels and the
                // pager together, so reordering either list changes which title sits over which
                // page.
                labelList.add(LabelData("", "", "训练营", 0))
                labelList.add(LabelData("", "", "直播", 0))
                labelList.add(LabelData("", "", "视频内容", 0))

                // 初始化 Fragment
                if (null == personDrillFragment) {
                    // Each fragment is created and added only on the first successful load. Add
                    // order here sets page order, and that order has to match the labelList order
                    // above.
                    personDrillFragment = PersonDrillFragment()
                    mPagerAdapter?.addFragment(personDrillFragment as AppFragment<*>)
                }
                if (null == personLiveFragment) {
                    personLiveFragment = PersonLiveFragment()
                    mPagerAdapter?.addFragment(personLiveFragment as AppFragment<*>)
                }
                if (null == personVideoFragment) {
                    personVideoFragment = PersonVideoFragment()
                    mPagerAdapter?.addFragment(personVideoFragment as AppFragment<*>)
                }
                // The pager adapter and the tabs are bound only when the ViewPager was found. The
                // tab layout gets the pager itself, so tab selection and page swipes stay linked.
                mViewPager?.let {
                    it.adapter = mPagerAdapter
                    mTabView?.let { it1 ->
                        it1.setData(
                            R.layout.layout_tab_layout_view,
                            labelList,
                            it
                        )
                    }
                }
                // Data is pushed after the fragments are added to the pager. The drill page gets
                // drillList, the live page gets the anchor's liveStatus with liveList, and the
                // video page gets an empty list.
                personDrillFragment?.setData(data.drillList, false)
                da?.let { anchor ->
                    personLiveFragment?.setData(anchor.liveStatus, data.liveList)
                }
                personVideoFragment?.setData(ArrayList())
                // The callback index follows the labelList order. Index 0 logs the training-camp
                // event, 1 the live event and 2 the video event.
                mTabView?.setSelectedPosition { index ->
                    when (index) {
                        // The when has no else branch, so an index outside 0 to 2 logs nothing.
                        0 -> {
                            EventTracker.track("sister_content_exercise_title_click")
                        }
                        1 -> {
                            EventTracker.track("sister_content_live_title_click")
                        }
                        2 -> {
                            EventTracker.track("sister_content_mp4_title_click")
                        }
                    }
                }
            }
        }
    }

    /**
     * Does nothing when da is null. The current flag is sent as is, and on success the page flips
     * its local state instead of reloading. On failure only a toast appears and flag and counts
     * stay unchanged.
     */
    private fun collect() {
        da?.let { anchor ->
            EasyHttp.get(this)
                .api(
                    AttentionApi().setAnchorId(anchor.id).setUserId(UserManager.getUserId())
                        .setFlag(anchor.flag)
                )
                .request(object : OnHttpListener<HttpData<Any>> {
                    @SuppressLint("SetTextI18n")
                    override fun onSucceed(result: HttpData<Any>) {
                        // The branch is chosen by da.flag when the response arrives. For example,
                        // flag 1 with focusNum 120 becomes flag 0 with focusNum 119, and both
                        // fan-count views show the new number.
                        if (da != null && da?.flag == 1) {
                            da?.flag = 0
                            findViewById<ImageView>(R.id.img_attention).setImageResource(R.mipmap.icon_attention)
                            findViewById<ImageView>(R.id.img_attention_top).setImageResource(R.mipmap.icon_attention)


                            findViewById<TextView>(R.id.tv_attention).text = "+关注"
                            findViewById<TextView>(R.id.tv_attention_top).text = "+关注"
                            // focusNum is changed on the stored anchor, so the next toggle starts
                            // from the adjusted count rather than the loaded one.
                            da?.let { current ->
                                current.focusNum = current.focusNum - 1
                            }
                            findViewById<TextView>(R.id.tv_fan_num).text =
                                NumberFormatter.format(da?.focusNum!!) + "人已关注"
                            findViewById<TextView>(R.id.tv_fan_num_1).text =
                                NumberFormatter.format(da?.focusNum!!) + "人已关注"
                        } else {
                            // This branch also runs for any flag other than 1, setting it to 1 and
                            // adding one to focusNum.
                            da?.flag = 1
                            findViewById<ImageView>(R.id.img_attention).setImageResource(R.mipmap.icon_attention_1)
                            findViewById<ImageView>(R.id.img_attention_top).setImageResource(R.mipmap.icon_attention_1)

                            findViewById<TextView>(R.id.tv_attention).text = "已关注"
                            findViewById<TextView>(R.id.tv_attention_top).text = "已关注"
                            da?.let { current ->
                                current.focusNum = current.focusNum + 1
                            }
                            findViewById<TextView>(R.id.tv_fan_num).text =
                                NumberFormatter.format(da?.focusNum!!) + "人已关注"
                            findViewById<TextView>(R.id.tv_fan_num_1).text =
                                NumberFormatter.format(da?.focusNum!!) + "人已关注"
                        }
                    }

                    override fun onFail(e: Exception?) {
                        toast("操作失败，请稍后重试")
                    }
                })
        }
    }

    /**
     * The clicked view is matched against freshly looked-up views, and both attention layouts
     * share one handler, so the main and the top buttons behave the same.
     */
    override fun onClick(view: View?) {
        when (view) {
            findViewById<ConstraintLayout>(R.id.cl_attention),
            findViewById<ConstraintLayout>(R.id.cl_attention_top) -> {
                EventTracker.track("sister_care_click")
                collect()
            }
            findViewById<ConstraintLayout>(R.id.cl_ask) -> {
                EventTracker.track("sister_qa_click")

                // A guideStatus of 1 only shows a toast, matching the "（暂未开通）" price text set in
                // setView.
                if (da?.guideStatus == 1) {
                    toast("一对一咨询（暂未开通）")
                } else {
                    // The chat opens only when the anchor has a non-empty userId. The anchor id is
                    // passed to AnchorApi first, and only when it is non-null.
                    if (JudgeUtil.isNotEmpty(da?.userId)) {
                        da?.id?.let {
                            AnchorApi.setAnchorId(it)
                        }
                        ChatNavigator.getInstance().startServiceChat(
                            1,
                            da?.userId, da?.nickname, false, true
                        )
                    }
                }
            }
        }
    }

    /**
     * While shown is true, the top avatar and the top follow button are visible. When it is false
     * they are GONE, leaving the main header copies.
     */
    override fun onScrimsStateChange(layout: XCollapsingToolbarLayout?, shown: Boolean) {
        findViewById<CircleImageView>(R.id.img_header_top).visibility =
            if (shown) View.VISIBLE else View.GONE
        findViewById<ConstraintLayout>(R.id.cl_attention_top).visibility =
            if (shown) View.VISIBLE else View.GONE
    }

    /**
     * Binds each PhotoData url into img_cover, loading through the activity that
     * ImageLoader.getActivity finds from the view's context. Click handling is added in setView,
     * not here.
     */
    class PhotoAdapter(layoutResId: Int, data: MutableList<PhotoData>) :
        BaseQuickAdapter<PhotoData, BaseViewHolder>(layoutResId, data) {
        override fun convert(helper: BaseViewHolder, item: PhotoData) {
            val img = helper.getView<ImageView>(R.id.img_cover)
            ImageLoader.load(
                ImageLoader.getActivity(img.context),
                item.url,
                img, 0
            )
        }
    }

    /**
     * Binds each DataLabelList imageUrl into img_label in the same way PhotoAdapter loads photos.
     */
    class LabelAdapter(layoutResId: Int, data: MutableList<DataLabelList>) :
        BaseQuickAdapter<DataLabelList, BaseViewHolder>(layoutResId, data) {
        override fun convert(helper: BaseViewHolder, item: DataLabelList) {
            ImageLoader.load(
                ImageLoader.getActivity(helper.itemView.context),
                item.imageUrl,
                helper.getView<ImageView>(R.id.img_label), 0
            )
        }
    }

}
