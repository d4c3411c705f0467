/*
 * Shows a three-column grid of selectable labels and saves the chosen ones. The screen has two
 * modes, chosen by the "type" extra: 0 is a registration step that loads the labels from the
 * server, and 1 edits existing labels using lists passed in through the intent. Tapping a cell
 * flips its state between 0 and 1. Next gathers the items with state 1, joins their names with
 * commas and saves them. After that it either returns the selection to the caller or opens
 * RegisterFourActivity.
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
import app.util.CommonUtil
import app.net.callback.AnchorApi
import app.net.callback.ResultCallback
import com.garlazo.kgc.ui.activity.MainActivity
import com.garlazo.kgc.ui.activity.home.adapter.HobbyAdapter
import kotlinx.android.synthetic.main.activity_register_three.*

class RegisterThreeActivity : AppActivity() {
    // Mode flag: 0 is registration, 1 is editing. It is read from the intent in initView, and
    // initData checks it to decide whether to load from the server.
    private var type=0
    // Backs the adapter. It is only cleared and refilled in place, then the adapter is notified.
    private val list: MutableList<HobbyData> = mutableListOf()
    // Rebuilt from scratch on every Next tap, then returned under "flag" in edit mode.
    private val selectList = arrayListOf<HobbyData>()
    private val mAdapter by lazy{HobbyAdapter(this, R.layout.layout_item_label_or_hobby, list)}

    // Names of the selected items, used only to build the comma-joined string.
    private val labelList: MutableList<String> = mutableListOf()

    companion object {
        // "name" holds the labels already chosen and "picture" holds every label. Edit mode
        // dereferences both with !!, so a null list there crashes initView.
        fun skipTo(activity: Activity,
                   type:Int=0,//1修改身份标签
                   selectList: ArrayList<HobbyData>?,
                   allList: ArrayList<HobbyData>?) {
            val intent = Intent(activity, RegisterThreeActivity::class.java)
            intent.putExtra("type",type)
            intent.putParcelableArrayListExtra("name",selectList)
            intent.putParcelableArrayListExtra("picture",allList)
            activity.startActivity(intent)
        }
    }

        override fun getLayoutId(): Int { return R.layout.activity_register_three }

    override fun initData() {
        // Edit mode already filled the list from the intent, so no server load happens.
        if (type>0){
            return
        }
        AnchorApi.instance.loadHobbies(object : ResultCallback<ArrayList<HobbyData>>() {
            @SuppressLint("NotifyDataSetChanged")
            override fun onSuccess(t: ArrayList<HobbyData>?) {
                if (t != null) {
                    // A null or empty response leaves the current list as it is.
                    if (t.size > 0) {
                        list.clear()
                        list.addAll(t)
                        mAdapter.notifyDataSetChanged()
                    }
                }
            }

            // Failure is ignored, so the grid stays empty in registration mode.
            override fun onFailure(errCode: Int, error: String?) {

            }
        })
    }

    override fun initView() {
        type = intent.getIntExtra("type",0)
        title_Bar.setLeftIcon(R.mipmap.icon_common_left_cancel)
        if (type==1){
            title_Bar.setTitle("身份标签")
            tvNext.text = "确定"
            tvDescribe.visibility = View.GONE
            imgSkip.visibility = View.GONE
            val nameList:ArrayList<HobbyData> = intent.getParcelableArrayListExtra("name")!!
            val pictureList:ArrayList<HobbyData> = intent.getParcelableArrayListExtra("picture")!!
            // Items match by name. For example, all = [A, B, C] and chosen = [B] gives B a state
            // of 1 and leaves A and C untouched. If the full list is empty, the grid stays empty.
            if (pictureList.size>0){
                // mark the already chosen labels as selected
                for (hobby in pictureList){
                    for (hobby1 in nameList){
                        if (hobby1.name==hobby.name){
                            hobby.state = 1
                        }
                    }
                }
                list.clear()
                list.addAll(pictureList)
            }

        }
        rv1_list.layoutManager = GridLayoutManager(this, 3)
        rv1_list.adapter = mAdapter
        rv1_list.itemAnimator = null
        mAdapter.setOnItemClickListener { adapter, _, position ->
            val hobby = list[position]
            // Any state other than 0 becomes 0, so a toggle always ends on 0 or 1.
            hobby.state = if (hobby.state == 0) 1 else 0
            adapter.notifyItemChanged(position)
        }
        setOnClickListener(imgSkip, tvNext)
    }

    private fun goNext() {
        if (type==1){
            val intent = Intent()
            intent.putExtra("flag", selectList)
            setResult(RESULT_OK, intent)
            finish()
        }else{
            // Both null lists are safe here because type 0 never reads them.
            RegisterFourActivity.skipTo(this,0,null,null)
            finish()
        }
    }

    override fun onBackPressed() {
        // In registration mode, going back opens MainActivity instead of the previous step.
        if (type==0) {
            startActivity(MainActivity::class.java)
        }
        finish()
    }


    @SuppressLint("SimpleDateFormat")
    override fun onClick(view: View) {
        when {
            view == imgSkip -> {
                RegisterFourActivity.skipTo(this,0,null,null)
                finish()

            }
            view == tvNext -> {
                labelList.clear()
                selectList.clear()
                for (hobby in list) {
                    if (hobby.state == 1) {
                        selectList.add(hobby)
                        hobby.name?.let { labelList.add(it) }
                    }
                }
                // The counter n stops a trailing comma being added: ["a", "b", "c"] becomes
                // "a,b,c".
                if ((labelList.size)>0){
                    val sb = StringBuilder()
                    var n = 0
                    for (info in labelList) {
                        sb.append(info)
                        if (n != (labelList.size - 1)) {
                            sb.append(",")
                        }
                        n++
                    }
                    val hobbies = sb.toString()
                    CommonUtil.logDebug("http_error_tag","身份标签= $hobbies")
                    // The screen moves on or closes only once the save succeeds; on failure it
                    // stays open.
                    AnchorApi.instance.saveHobbies(hobbies,object :ResultCallback<String>(){
                        override fun onSuccess(t: String?) {
                            goNext()
                        }
                        override fun onFailure(errCode: Int, error: String?) {
                            toast(error)
                        }
                    })
                    return
                }

                // With nothing selected, no save happens. Edit mode then returns an empty
                // selectList, and registration moves on.
                goNext()


            }
        }
    }
}
