/*
 * Builds the AI community screen: a tab strip and pager with one child page per label fetched from
 * the server, plus a drop-down that switches the current page between latest and hottest ordering.
 * initView creates the lateinit pager adapter and wires the tab and click listeners, so it must
 * run before initData's success callback adds pages, or the lateinit access throws. initData fills
 * the sort options and, on success, the label list and the pages. The tab listener records the
 * selected position, which the drop-down uses to reach the page it changes.
 */
package app.ui.fragment

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.garlazo.kgc.R
import app.ai.span.HomeModelPopups
import com.garlazo.kgc.app.AppFragment
import app.ui.base.TitleBarFragment
import app.net.callback.AnchorApi
import app.net.callback.ResultCallback
import app.util.JudgeUtil
import com.hjq.base.FragmentPagerAdapter
import com.hjq.widget.layout.NestedViewPager
import com.garlazo.kgc.bean.AiModelFactory
import com.garlazo.kgc.bean.LabelData
import com.garlazo.kgc.common.view.EmptyViewLayout
import com.garlazo.kgc.common.view.MyTabLayout
import com.garlazo.kgc.ui.activity.MainActivity
import com.garlazo.kgc.ui.fragment.AiCommunityChildFindFragment
import com.hjq.base.BasePopupWindow

//ai社区
class AiCommunityFragment : TitleBarFragment<MainActivity>() {


    /**
     * Status view that is hidden after a successful load and offers a retry calling initData again
     * when the first load fails.
     */
    private var mStatusLayout: EmptyViewLayout? = null
    private var mContext: Context? = null

    private lateinit var mPagerAdapter: FragmentPagerAdapter<AppFragment<*>>

    private val labelList: ArrayList<LabelData> by lazy {
        ArrayList()
    }

    /**
     * Index of the selected tab, updated by the tab listener; it starts at 0, so a drop-down
     * choice made before any tab change targets the first page.
     */
    private var currentPosition = 0

    /**
     * Options shown in the sort drop-down; each entry carries a type code (2 for latest, 1 for
     * hottest) that is passed on to the current child page.
     */
    private val typeList = ArrayList<AiModelFactory>()


    /**
     * 根据标签获取tab索引 进行tab定位
     */
    fun setLabel(labelContent: String?) {
        // Does nothing when the name is blank or labels have not loaded yet, so a call made before
        // the request succeeds is lost.
        if (!JudgeUtil.instance.isNotEmpty(labelContent) || labelList.size == 0) return
        // Tab indexes match labelList indexes because one page is added per label in the same
        // order, so the first label with that name selects its page; index 0 is the synthetic 全部
        // entry.
        for ((index, l) in labelList.withIndex()) {
            if (l.name == labelContent) {
                requireView().findViewById<MyTabLayout>(R.id.tabLayout).setCurrentPosition(index)
                break
            }
        }

    }



    /**
     * On success the label list is rebuilt from scratch with a synthetic 全部 entry first, followed
     * by the server labels in their returned order, and one page is added per entry.
     */
    override fun initData() {

        // 重试时会再次调用，先清空避免重复
        typeList.clear()
        typeList.add(AiModelFactory(2, "最新", false))
        typeList.add(AiModelFactory(1, "最热", false))


        AnchorApi.getInstance().queryLabels(object : ResultCallback<ArrayList<LabelData>>() {
            override fun onSuccess(result: ArrayList<LabelData>?) {
                requireView().findViewById<ConstraintLayout>(R.id.clRight).setVisibility(View.VISIBLE)
                mStatusLayout?.showAll(false)
                labelList.clear()
                labelList.add(LabelData("-1", "", "全部", 0))
                if (JudgeUtil.instance.isValidList(result) && result != null) {
                    labelList.addAll(result)
                }



                for (labelData in labelList) {
                    // When a label's label field is null, no child is created and null is handed
                    // to addFragment instead of a page.
                    val childFragment = labelData.label?.let { AiCommunityChildFindFragment.newInstance(it, 2) }
                    mPagerAdapter.addFragment(childFragment)
                }
                requireView().findViewById<NestedViewPager>(R.id.viewpager).setAdapter(mPagerAdapter) //给ViewPager设置适配器
                requireView().findViewById<MyTabLayout>(R.id.tabLayout).setData(R.layout.layout_tab_layout_view, labelList, requireView().findViewById(R.id.viewpager))
            }

            override fun onFailure(errorCode: Int, errorMessage: String?) {
                requireView().findViewById<ConstraintLayout>(R.id.clRight).setVisibility(View.GONE)
                // The error view with retry appears only when no labels were ever loaded; a
                // failure after an earlier success keeps the existing tabs, though the sort header
                // is still hidden.
                if (labelList.size <= 0) {
                    mStatusLayout?.showError { initData() }
                }
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home_ai_community

    }


    override fun initView() {
        mContext = getContext()

        typeList.clear()



        mStatusLayout = findViewById(R.id.hl_status_layout)
        mPagerAdapter = FragmentPagerAdapter(this)

        setOnClickListener(requireView().findViewById<ConstraintLayout>(R.id.clRight))

        requireView().findViewById<MyTabLayout>(R.id.tabLayout).setSelectedPosition { position ->
            currentPosition = position
            // Casts the page to AiCommunityChildFindFragment, so every page must be that type; the
            // header then shows 最热 for type 1 and 最新 for any other type.
            val item = mPagerAdapter.getItem(position) as AiCommunityChildFindFragment
            val type = item.getType()
            requireView().findViewById<TextView>(R.id.t1).setText(if (type == 1) "最热" else "最新")
        }



    }


    override fun onClick(view: View) {

        when (view) {

            requireView().findViewById<ConstraintLayout>(R.id.clRight) -> {
                // Opens the sort drop-down under the header; choosing an option renames the header
                // and sets that option's type on the page at currentPosition.
                HomeModelPopups.AiModelPopup(getContext(), false).setModels(typeList).setItemSelectedListener(object : HomeModelPopups.OnModelSelectedListener<AiModelFactory?> {
                    override fun onItemSelected(dialog: BasePopupWindow?, position: Int, item: AiModelFactory?) {
                        if (item != null) {
                            requireView().findViewById<TextView>(R.id.t1).setText(item.getName())
                            val childFragment = mPagerAdapter.getItem(currentPosition) as AiCommunityChildFindFragment
                            childFragment.setType(item.getType())

                        }
                    }

                    override fun onDismiss() {
                        requireView().findViewById<ImageView>(R.id.img_right_label).setImageResource(R.mipmap.icon_mai_chat_down)
                    }
                }).showAsDropDown(requireView().findViewById<ConstraintLayout>(R.id.clRight))
                // The arrow points up while the drop-down is open; onDismiss turns it back down.
                requireView().findViewById<ImageView>(R.id.img_right_label).setImageResource(R.mipmap.icon_main_chat_up)
            }

        }
    }


}
