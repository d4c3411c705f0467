/*
 * Shows a user's profile tags in four sections (schools, identities, hobbies, labels) for the user
 * id passed in the fragment arguments. initView reads that id, and initData then sends it in one
 * AnchorApi request. A non-null result goes to bindUserData, which fills each section's
 * FlowViewGroup or shows that section's empty text instead. Views are looked up through
 * findViewCached, and its cache lives only as long as the current view hierarchy.
 */
package ai.creation

import android.os.Bundle
import android.view.View
import com.garlazo.kgc.R
import app.ui.base.TitleBarFragment
import app.util.JudgeUtil
import app.net.callback.AnchorApi
import app.net.callback.ResultCallback
import com.garlazo.kgc.bean.UserData
import com.garlazo.kgc.common.ai.InfoActivity
import com.garlazo.kgc.common.view.fl.FlowViewGroup

class UserDataFragment : TitleBarFragment<InfoActivity>() {

    companion object {
        @JvmStatic
        fun newInstance(userId: String?): UserDataFragment {
            val fragment = UserDataFragment()
            val bundle: Bundle = Bundle()
            bundle.putString("id", userId)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Replaced in initView by the "id" argument, which can be null if the argument is missing;
     * initData sends whatever value is here at that moment.
     */
    private var userId: String? = ""

    /**
     * 显示用户画像数据
     */
    private fun bindUserData(userData: UserData) {
        // 学校
        val school: ArrayList<String>? = userData.schools
        val judge: JudgeUtil = JudgeUtil
        // Each of the four sections follows the same rule. A valid list hides the section's empty
        // text and adds the strings as items. An invalid list, as judged by JudgeUtil, shows the
        // empty text and adds nothing.
        if (judge.isValidList(school)) {
            findViewCached(R.id.tv_empty_school)!!.visibility = View.GONE
            val tfl = findViewCached(R.id.tfl_tag_school)
            (tfl as FlowViewGroup).addPlainTextItems(
                school,
                tfl
            )
        } else {
            findViewCached(R.id.tv_empty_school)!!.visibility = View.VISIBLE
        }
        // 身份
        val identity: ArrayList<String>? = userData.identities
        if (judge.isValidList(identity)) {
            findViewCached(R.id.tv_empty_id)!!.visibility = View.GONE
            val tfl1 = findViewCached(R.id.tfl_tag_id)
            (tfl1 as FlowViewGroup).addPlainTextItems(identity, tfl1)
        } else {
            findViewCached(R.id.tv_empty_id)!!.visibility = View.VISIBLE
        }

        // 爱好
        val interest: ArrayList<String>? = userData.hobbies
        if (judge.isValidList(interest)) {
            findViewCached(R.id.tv_empty_hobby)!!.visibility = View.GONE
            val tfl2 = findViewCached(R.id.tfl_tag_hobby)
            (tfl2 as FlowViewGroup).addPlainTextItems(interest, tfl2)
        } else {
            findViewCached(R.id.tv_empty_hobby)!!.visibility = View.VISIBLE
        }

        // 标签
        val label: ArrayList<String>? = userData.labels
        if (judge.isValidList(label)) {
            findViewCached(R.id.tv_empty_label)!!.visibility = View.GONE
            val tfl3 = findViewCached(R.id.tfl_tag_label)
            (tfl3 as FlowViewGroup).addPlainTextItems(label, tfl3)
        } else {
            findViewCached(R.id.tv_empty_label)!!.visibility = View.VISIBLE
        }
    }

    /**
     * 加载
     */
    override fun initData() {
        AnchorApi.getUserData(userId, object : ResultCallback<UserData?>() {

            override fun onSuccess(data: UserData?) {
                if (data != null) {
                    // A null result is dropped without binding, so the sections keep their
                    // layout-defined state.
                    bindUserData(data)
                }
            }

            override fun onFailure(code: Int, msg: String?) {

            }
        })
    }

    override fun initView() {
        userId = arguments?.getString("id")
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_user_data
    }

    // 缓存按资源ID查找到的View
    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the views of the destroyed hierarchy so that lookups after the view is recreated
        // hit the new views instead of the old ones.
        viewCache.clear()
    }

    // 通过资源ID获取View并缓存结果
    fun findViewCached(resId: Int): View? {
        // Looks up the view once per resource id and returns the stored instance on later calls.
        return viewCache.getOrPut(resId) {
            // The non-local return leaves findViewCached with null before getOrPut stores
            // anything, so a missing view is not cached and is searched for again on the next
            // call.
            view?.findViewById(resId) ?: return null
        }
    }

}
