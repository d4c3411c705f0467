/*
 * Shows a full-window comment list for one article, taken from the "id" intent extra, with
 * pull-to-refresh and load-more paging. The first load comes from initData; refresh and load-more
 * also go through getListData, which passes non-null results to inputNewData. inputNewData
 * replaces or appends entries in mList, the list the adapter shows. mPage is the next page to
 * request: refresh and retry reset it to 1, and it goes up only when a non-empty page arrives. A
 * comment posted from the input dialog is put at the top of the list without reloading.
 */
package com.garlazo.kgc.ui.activity.home

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.hjq.shape.view.ShapeTextView
import com.hjq.widget.layout.WrapRecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.garlazo.kgc.R
import com.garlazo.kgc.action.StatusAction
import com.garlazo.kgc.app.AppActivity
import com.garlazo.kgc.bean.CommentVoList
import app.util.CommonUtil
import app.skip.CommentInputDialog
import app.net.callback.AnchorApi
import app.net.callback.ResultCallback
import com.garlazo.kgc.http.api.common.OneCommentApi
import com.garlazo.kgc.http.model.HttpData
import com.garlazo.kgc.manager.UserManager
import app.home.adapter.ImgTextAdapter
import app.util2.ListUtils
import com.garlazo.kgc.widget.StatusLayout

/**
 * desc   : 评论弹窗
 */
class VideoCommentNewActivity : AppActivity(), OnRefreshLoadMoreListener, StatusAction {

    private var mStatusLayout: StatusLayout? = null
    private var mRefreshLayout: SmartRefreshLayout? = null
    private var mRecyclerView: WrapRecyclerView? = null

    private var articleId: String? = null
    /**
     * commentId and reCommentId come from optional extras, so they may be null; they are passed as
     * they are to every list request.
     */
    private var commentId: String? = null
    private var reCommentId: String? = null

    /**
     * mPage is the next page number to request, starting at 1.
     */
    private var mPage = 1
    private val mList: MutableList<CommentVoList> = ArrayList()
    /**
     * Page size sent with each request and also handed to CommonUtil.updateLoadMoreState.
     */
    private val limit = 10

    /**
     * The adapter is built over mList, so each change to mList below is followed by a matching
     * notify call.
     */
    private val mAdapter by lazy {
        ImgTextAdapter(
            this@VideoCommentNewActivity,
            R.layout.layout_item_img_text,
            mList,
            1
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_video_commen_new
    }

    override fun initView() {
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        overridePendingTransition(R.anim.window_bottom_in, R.anim.window_bottom_out)
        // Without an "id" extra, getListData returns before sending any request.
        articleId = intent.getStringExtra("id")
        commentId = intent.getStringExtra("notify_skip_comment_id")
        reCommentId = intent.getStringExtra("notify_skip_recomment_id")

        mStatusLayout = findViewById(R.id.hl_status_layout)
        mRefreshLayout = findViewById(R.id.rl_refresh_layout)

        mRecyclerView = findViewById(R.id.rl_base_list)
        val linearLayoutManager = LinearLayoutManager(this)
        mRecyclerView?.layoutManager = linearLayoutManager
        mRecyclerView?.adapter = mAdapter
        mRecyclerView?.itemAnimator = null
        mRefreshLayout?.setOnRefreshLoadMoreListener(this)

        setOnClickListener(findViewById<ConstraintLayout>(R.id.cl_comment), findViewById<ShapeTextView>(R.id.btn_close), findViewById<View>(R.id.touch_outside))
    }

    override fun onClick(view: View?) {
        // The clicked view is matched by looking each registered view up again by id.
        if (view == findViewById<View>(R.id.cl_comment)) {
            CommentInputDialog.Builder(this)
                .withOnSendListener({ dialog, content ->
                    addOneComment(content)
                })
                .show()
        } else if (view == findViewById<View>(R.id.touch_outside) || view == findViewById<View>(R.id.btn_close)) {
            finish()
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Refresh always starts from page 1 again.
        mPage = 1
        getListData(mPage, false)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Load-more asks for the current mPage, which is 2 after the first non-empty load.
        getListData(mPage, true)
    }

    //加载数据接口
    private fun getListData(page: Int, isLoadMore: Boolean) {
        val id = articleId ?: return
        AnchorApi.getCommentList(id, 1, commentId, reCommentId, limit, page, object : ResultCallback<ArrayList<CommentVoList>?>() {
            override fun onSuccess(result: ArrayList<CommentVoList>?) {
                mStatusLayout!!.hide()
                // A null result only stops both indicators, and the status layout has already been
                // hidden.
                if (result != null) inputNewData(result, isLoadMore)
                else {
                    mRefreshLayout!!.finishRefresh()
                    mRefreshLayout!!.finishLoadMore()
                }
            }

            override fun onFailure(code: Int, msg: String?) {
                mRefreshLayout?.finishRefresh()
                mRefreshLayout?.finishLoadMore()
                // Retrying goes through initData after resetting mPage to 1.
                showError {
                    mPage = 1
                    initData()
                }
            }
        })
    }

    private fun addOneComment(content: String) {
        EasyHttp.post(this)
            .api(OneCommentApi().setArticleId(articleId).setType(1).setUserId(UserManager.getUserId()).setContent(content))
            .request(object : OnHttpListener<HttpData<CommentVoList>> {

                override fun onSucceed(result: HttpData<CommentVoList>) {
                    // A response with no data changes nothing.
                    val comment = result.getData() ?: return
                    mList.add(0, comment)
                    mAdapter.notifyItemInserted(0)
                    mRecyclerView?.smoothScrollToPosition(0)
                    // A size of 1 means the list was empty before this insert, so the empty-state
                    // view has to be hidden.
                    if (mList.size == 1) {
                        //数据返回不是空的了，切换布局
                        mStatusLayout?.hide()
                    }
                }

                override fun onFail(e: Exception?) {
                    if (e != null) {
                        toast(e.message)
                    }
                }
            }
            )
    }


    //加载完毕,显示数据.（这里面的参数说明：数据、是否是加载更多）
    @SuppressLint("NotifyDataSetChanged")
    private fun inputNewData(listData: List<CommentVoList>?, isLoadMore: Boolean) {
        // Example: a refresh returns 10 items and mPage goes from 1 to 2. A load-more then gets 4
        // items, which are inserted at positions 10 to 13, and mPage becomes 3.
        if (isLoadMore) {
            //如果是加载更多
            mRefreshLayout!!.finishLoadMore()
            // An empty page does not advance mPage, so the next load-more asks for the same page
            // again.
            if (ListUtils.isEmpty(listData))
                return
            mPage++
            val currentListSize = mList.size
            if (listData != null) mList.addAll(listData)
            mAdapter.notifyItemRangeInserted(currentListSize, mList.size - currentListSize)
            // On load-more, the size of the page just received is passed to updateLoadMoreState.
            listData?.size?.let { CommonUtil.updateLoadMoreState(mRefreshLayout, it, limit) }
        } else {
            //如果是加载刷新
            mRefreshLayout?.finishRefresh()
            // An empty refresh keeps the current mList and mPage and shows the no-data icon and
            // hint.
            if (!ListUtils.isEmpty(listData)) {
                mPage++
                mList.clear()
                if (listData != null) mList.addAll(listData)
                mAdapter.notifyDataSetChanged()
                mStatusLayout?.hide()
                // On refresh, mList holds exactly the one page just loaded, so its size equals the
                // page size.
                mList.size.let { CommonUtil.updateLoadMoreState(mRefreshLayout, it, limit) }
            } else {
                mStatusLayout!!.show()
                mStatusLayout!!.setIcon(R.mipmap.label_no_data_home_search)
                mStatusLayout!!.setHint(getString(R.string.status_layout_no_data2))
            }
        }
    }

    /**
     * Every close, whether from the button, an outside touch or back, sets RESULT_OK before
     * finishing.
     */
    override fun finish() {
        setResult(Activity.RESULT_OK)
        super.finish()
        overridePendingTransition(R.anim.window_bottom_in, R.anim.window_bottom_out)
    }

    override fun initData() {
        // mPage is 1 on first launch and after a retry has reset it, so this loads the first page.
        getListData(mPage, false)
    }

    override fun getStatusLayout(): StatusLayout {
        return mStatusLayout!!
    }

    override fun onDestroy() {
        super.onDestroy()
        // The result is set again here, after super.onDestroy.
        setResult(Activity.RESULT_OK)
    }
}
