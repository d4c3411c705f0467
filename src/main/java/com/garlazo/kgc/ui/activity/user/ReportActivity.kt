/*
 * Lets the user pick a reason to report an article (the "id" extra) or a user (the "userGuid"
 * extra). initView chooses one of two five-item reason lists by whether an article id is present,
 * and the adapter shows that shared list. A tap sends the tapped position, turned into a code,
 * through AnchorApi and then closes the screen. If both extras are present, one tap sends both
 * reports.
 */
package com.garlazo.kgc.ui.activity.user

import android.app.Activity
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hjq.widget.layout.WrapRecyclerView
import com.garlazo.kgc.R
import com.garlazo.kgc.app.AppActivity
import app.util.JudgeUtil
import app.net.callback.AnchorApi

class ReportActivity : AppActivity() {
    private var articleId: String? = null
    private var userGuid: String? = null

    private var recyclerView: WrapRecyclerView? = null

    // 举报理由
    val reasons = ArrayList<String>()
    /**
     * Built over the same reasons list, so filling it in initView sets the rows.
     */
    private val adapter: ReportReasonAdapter by lazy { ReportReasonAdapter(R.layout.report_type_item_layout, reasons) }

    override fun initData() {
        adapter.setOnItemClickListener { _, _, position ->
            toast("举报成功")
            if (JudgeUtil.isNotEmpty(articleId)) {
                // Article codes are position + 2, so the first reason sends "2" and the fifth "6";
                // the same code is returned to the caller under "type".
                AnchorApi.reportArticle(articleId, (position + 2).toString())
                setResult(
                    Activity.RESULT_OK,
                    Intent().putExtra("type", (position + 2).toString())
                )
            }
            if (JudgeUtil.isNotEmpty(userGuid)) {
                // User codes are position + 1, "1" to "5".
                AnchorApi.reportUser(userGuid, (position + 1).toString())
            }
            finish()
        }
    }

    override fun initView() {
        articleId = intent.getStringExtra("id")
        userGuid = intent.getStringExtra("userGuid")
        // Clearing first keeps the rows from doubling if initView runs again.
        reasons.clear()
        if (JudgeUtil.isNotEmpty(articleId)) {
            reasons.addAll(listOf("辱骂威胁", "色情骚扰", "垃圾广告", "低俗内容", "违法行为"))
        } else {
            reasons.addAll(listOf("发布违法信息", "存在欺诈行为", "色情骚扰", "威胁辱骂", "冒充他人"))
        }

        recyclerView = findViewById(R.id.rv_report)
        val layoutManager = LinearLayoutManager(this)
        recyclerView?.layoutManager = layoutManager
        recyclerView?.adapter = adapter
        recyclerView?.itemAnimator = null
    }

    override fun getLayoutId(): Int = R.layout.activity_report


    /**
     * Binds each reason string into tv_content.
     */
    class ReportReasonAdapter(layoutResId: Int, data: MutableList<String>) :
        BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {
        override fun convert(helper: BaseViewHolder, item: String) {
            helper.setText(R.id.tv_content, item)
        }
    }
}
