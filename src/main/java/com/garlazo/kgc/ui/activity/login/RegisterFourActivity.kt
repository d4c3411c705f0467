/*
 * Lets the user pick hobby tags in a three-column grid, either as a registration step or as a
 * picker that returns the choice. The launch type passed by skipTo decides where the tags come
 * from: type 0 loads them from AnchorApi in initData, and type 1 takes the full list and the
 * earlier picks from the intent. Each tap flips a tag's selected flag in the shared hobbies list.
 * The next button gathers the flagged tags and saves their names, then either returns the tags as
 * a result or opens MainActivity.
 */
package com.garlazo.kgc.ui.activity.login

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.garlazo.kgc.R
import com.garlazo.kgc.app.AppActivity
import com.garlazo.kgc.bean.HobbyData
import app.net.callback.AnchorApi
import app.net.callback.ResultCallback
import com.garlazo.kgc.ui.activity.MainActivity
import com.garlazo.kgc.ui.activity.home.adapter.HobbyAdapter
import kotlinx.android.synthetic.main.activity_register_four.*

/**
 * 注册-兴趣爱好
 * name -- 选中列表
 * picture -- 全部标签列表
 */
class RegisterFourActivity : AppActivity() {

    // Read from the "type" extra in initView; initData skips the network load whenever this is
    // above zero, so any nonzero value keeps the list supplied by the intent.
    private var launchType: Int = 0 // 0-注册流程 1-选择后返回结果

    // The adapter is built on this same list instance, so it is always refilled in place with
    // clear and addAll rather than being replaced.
    private val hobbies by lazy { mutableListOf<HobbyData>() }
    private val adapter by lazy { HobbyAdapter(this, R.layout.layout_item_label_or_hobby, hobbies) }
    private val labelNames by lazy { mutableListOf<String>() }
    private val selectedHobbies by lazy { arrayListOf<HobbyData>() }

    override fun getLayoutId(): Int {
        return R.layout.activity_register_four;
    }

    override fun initView() {
        launchType = intent.getIntExtra("type", 0)

        title_Bar.setLeftIcon(R.mipmap.icon_common_left_cancel)

        if (launchType == 1) {
            title_Bar.setTitle("兴趣爱好")
            tvNext.text = "确定"
            tvDescribe.visibility = View.GONE
            imgSkip.visibility = View.GONE
            // 初始化用户选择的
            val nameList: ArrayList<HobbyData> = intent.getParcelableArrayListExtra("name") ?: arrayListOf()
            // 全部标签
            val pictureList: ArrayList<HobbyData> = intent.getParcelableArrayListExtra("picture") ?: arrayListOf()
            // Marks each tag in the full list whose name matches an earlier pick. For example,
            // picks [A] and full list [A, B] leave A with selected 1 and B unchanged. If the full
            // list is empty, hobbies stays empty, because type 1 never fetches from the network.
            if (pictureList.size > 0) {
                for (all in pictureList) {
                    for (select in nameList) {
                        if (select.name == all.name) {
                            all.selected = 1
                        }
                    }
                }
                hobbies.clear()
                hobbies.addAll(pictureList)
            }
        }

        rv1_list.layoutManager = GridLayoutManager(this, 3)
        rv1_list.adapter = adapter
        rv1_list.itemAnimator = null
        adapter.setOnItemClickListener { adapter, _, position ->
            val item = hobbies[position]
            // Any value other than 0 is treated as selected, so a tap turns it into 0.
            item.selected = if (item.selected == 0) 1 else 0
            adapter.notifyItemChanged(position)
        }
        setOnClickListener(imgSkip, tvNext)
    }

    override fun initData() {
        if (launchType > 0) return
        AnchorApi.getHobbyList(object : ResultCallback<ArrayList<HobbyData>>() {

            @SuppressLint("NotifyDataSetChanged")
            override fun onSuccess(data: ArrayList<HobbyData>?) {
                if (data != null && data.size > 0) {
                    hobbies.clear()
                    hobbies.addAll(data)
                    adapter.notifyDataSetChanged()
                }
            }

            override fun onFailure(errorCode: Int, errorMessage: String?) {
            }
        })
    }

    @SuppressLint("SimpleDateFormat")
    override fun onClick(view: View) {
        if (view === imgSkip) {
            startActivity(MainActivity::class.java)
            finish()
        } else if (view === tvNext) {
            // 点击下一步
            labelNames.clear()
            selectedHobbies.clear()
            // A selected tag with a null name is still returned in the result but left out of the
            // saved names, because continue skips only the name add.
            for (hobby in hobbies) {
                if (hobby.selected == 1) {
                    // 获取到选择的标签
                    selectedHobbies.add(hobby)
                    val name = hobby.name ?: continue
                    labelNames.add(name)
                }
            }

            // Joins the names with commas and no trailing comma, so [Music, Travel] becomes
            // "Music,Travel". Nothing is saved when no named tag is chosen, and the screen closes
            // without waiting for the save.
            if (labelNames.size > 0) {
                val builder = StringBuilder()
                for (i in labelNames.indices) {
                    builder.append(labelNames[i])
                    if (i != labelNames.size - 1) {
                        builder.append(",")
                    }
                }
                AnchorApi.saveHobbies(builder.toString(),SubmitCallback())
            }

            if (launchType == 1) {
                val intent = Intent()
                // The caller reads the chosen tags from the "flag" extra, including any tags that
                // had no name.
                intent.putExtra("flag", selectedHobbies)
                // 返回选中的数据
                setResult(RESULT_OK, intent)
                finish()
                return
            }
            startActivity(MainActivity::class.java)
            finish()
        }
    }

    override fun onBackPressed() {
        // In registration mode, backing out still goes on to MainActivity, the same as skipping.
        // In picker mode it just closes with no result set.
        if (launchType == 0) startActivity(MainActivity::class.java)
        finish()
    }

    companion object {
        /**
         * @param allList 全部标签
         */
        fun skipTo(activity: Activity, type: Int = 0, selectList: ArrayList<HobbyData>?, allList: ArrayList<HobbyData>?) {
            val intent = Intent(activity, RegisterFourActivity::class.java)
            intent.putExtra("type", type)
            intent.putParcelableArrayListExtra("name", selectList)
            intent.putParcelableArrayListExtra("picture", allList)
            // Mode 1 is started for a result (request code 1), so the hobbies set as result come
            // back to the caller.
            if (type == 1) activity.startActivityForResult(intent, type) else activity.startActivity(intent)
        }
    }
}
