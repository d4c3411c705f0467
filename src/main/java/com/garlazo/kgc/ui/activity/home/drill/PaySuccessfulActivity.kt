/*
 * Shows a screen after a successful payment and routes the user onward from it. skipTo puts an id
 * and a type into the intent, and initData reads them back. initData also registers clicks on two
 * views found through the view cache. onClick opens the drill list for type 1, otherwise opens
 * ScienceMlActivity with the id, or returns to MainActivity, and finishes this screen after any of
 * these.
 */
package com.garlazo.kgc.ui.activity.home.drill

import android.content.Context
import android.content.Intent
import android.view.View

import com.garlazo.kgc.R
import com.garlazo.kgc.app.AppActivity
import com.garlazo.kgc.common.ai.ScienceMlActivity
import com.garlazo.kgc.ui.activity.MainActivity

/**
 * 模考支付成功
 */
class PaySuccessfulActivity : AppActivity() {

    companion object {


        /**
         * The type defaults to 1, which leads to the drill list, and FLAG_ACTIVITY_NEW_TASK lets a
         * non-activity context start this screen.
         */
        fun skipTo(context: Context, id: String?, type: Int = 1) {
            val intent = Intent(context, PaySuccessfulActivity::class.java).apply {
                putExtra("id", id)
                putExtra("type", type)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

    }

    val viewCache: MutableMap<Int, View> = mutableMapOf()
    private var drillType = 1
    private var id: String? = ""
    override fun getLayoutId(): Int {
        return R.layout.activity_drill_pay_successful
    }
    override fun initView() {

    }

    override fun initData() {
        // This must be read before any click, because onClick branches on drillType.
        drillType = getInt("type")
        id = getString("id")
        setOnClickListener(
            findCachedView(R.id.tv_skip),
            findCachedView(R.id.tv_back)
        )
    }

    override fun onClick(view: View) {
        // Views are compared by reference, which works because the cache returns the same instance
        // each time.
        if (view == findCachedView(R.id.tv_skip)) {
            if (drillType == 1) {
                MyDrillListActivity.skipTo(this)
            } else {
                ScienceMlActivity.skipTo(this, id)
            }
            finish()
        } else if (view == findCachedView(R.id.tv_back)) {
            MainActivity.skipTo(this)
            finish()
        }
    }

    // 清除缓存的方法
    fun clearViewCache() {
        viewCache.clear()
    }

    // 先查缓存，找不到再 findViewById 并缓存非空结果
    fun findCachedView(id: Int): View? {
        // Null results are not cached, so an id that finds no view is looked up again on every
        // call.
        return viewCache[id] ?: findViewById<View>(id)?.also { viewCache[id] = it }
    }

}
