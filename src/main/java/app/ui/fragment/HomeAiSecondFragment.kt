/*
 * Hosts three tabs in a view pager: the community feed, the follow feed and a web page served from
 * the app's host URL. initView must run before initData, because initView creates mPagerAdapter
 * and initData fills it. Fragments are added in the same order as the three labels, so tab i shows
 * page i. setLabel jumps back to the first tab and passes a label to the community fragment.
 */
package app.ui.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import com.garlazo.kgc.app.AppFragment
import app.ui.base.TitleBarFragment
import app.util.EventTracker
import com.garlazo.kgc.common.view.CommonSkip
import app.util2.TextSpanUtils
import lib.app.core.config.AppConfig
import com.hjq.base.FragmentPagerAdapter
import com.hjq.widget.layout.NestedViewPager
import com.garlazo.kgc.R
import com.garlazo.kgc.bean.LabelData
import com.garlazo.kgc.common.view.MyTabLayoutImg
import com.garlazo.kgc.ui.activity.MainActivity
import com.garlazo.kgc.ui.activity.home.search.HomeStudentSearchActivity

class HomeAiSecondFragment : TitleBarFragment<MainActivity>() {

    /**
     * Kept as a field so that setLabel reaches the same instance that was added to the pager. If
     * initData runs again, the existing instance is reused rather than created anew.
     */
    private var aiCommunityFragment: AiCommunityFragment? = null
    private var mContext: Context? = null
    private lateinit var mPagerAdapter: FragmentPagerAdapter<AppFragment<*>>

    private val labelList: ArrayList<LabelData> by lazy { ArrayList<LabelData>() }


    fun setLabel(labelContent: String?) {
        // labelList is only filled in initData, so a call that arrives before that is ignored.
        if (labelList.size>0){
            findViewById<MyTabLayoutImg>(R.id.tabLayout).setCurrentPosition(0)
            aiCommunityFragment?.setLabel(labelContent)
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_home_ai_second
    }

    override fun initData() {
        labelList.clear()
        labelList.add(LabelData("", "", "推荐", 0))

        labelList.add(LabelData("", "", "关注", 0))



        labelList.add(LabelData("", "", "活动", 0))

        if (aiCommunityFragment == null) {
            aiCommunityFragment = AiCommunityFragment()
        }
        mPagerAdapter.addFragment(aiCommunityFragment)


        mPagerAdapter.addFragment(AiFollowFragment())

        // The web tab's address is the configured host URL joined with a fixed path.
        val url = TextSpanUtils.concat(AppConfig.getHostUrl(),"webPageActivity/aiActivity")

        mPagerAdapter.addFragment(
            BrowserFragment.newInstance(
                url,
                "",
                0
            )
        )
        findViewById<NestedViewPager>(R.id.viewpager).setAdapter(mPagerAdapter)
        // Binds the tab strip to the same pager, using labelList for the titles in the order the
        // fragments were added.
        findViewById<MyTabLayoutImg>(R.id.tabLayout).setData(
            R.layout.layout_tab_layout_view_img_3,
            labelList,
            findViewById<NestedViewPager>(R.id.viewpager)
        )
    }

    override fun initView() {
        mContext = getContext()
        mPagerAdapter = FragmentPagerAdapter(this)
        setOnClickListener(
            findViewById<ImageView>(R.id.imgSearch),
            findViewById<ImageView>(R.id.imgAdd)
        )


        // Search and add buttons are only shown on the first tab
        findViewById<MyTabLayoutImg>(R.id.tabLayout).setSelectedPosition {


            findViewById<ImageView>(R.id.imgSearch).visibility = if (it == 0) View.VISIBLE else View.GONE
            findViewById<ImageView>(R.id.imgAdd).visibility = if (it == 0) View.VISIBLE else View.GONE

        }
    }

    /**
     * Each click is matched by comparing the clicked view with a fresh findViewById lookup of each
     * button.
     */
    override fun onClick(view: View) {
        when (view) {
            findViewById<ImageView>(R.id.imgSearch) -> {
                EventTracker.track("home_search_click")
                val intent = Intent(context, HomeStudentSearchActivity::class.java)
                startActivity(intent)
            }
            findViewById<ImageView>(R.id.imgAdd) -> {

                EventTracker.track("create_btn_click")
                // mContext is only set in initView. This check skips launching the release screen
                // if that has not happened, even though the call itself uses context cast to
                // Activity.
                if (mContext != null) {
                    CommonSkip.skipToReleaseContent(context as Activity, 1)
                }
            }
        }
    }
}
