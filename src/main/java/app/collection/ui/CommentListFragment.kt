/*
 * Shows a paged list of one article's comments inside VideoDetailActivity, with pull-to-refresh,
 * load-more and posting a new comment. The article id and the two notification comment ids come
 * from the arguments in onCreate or are replaced through setData. Refreshes and load-more calls go
 * through getListData, which asks AnchorApi for pages of limit items and hands the result to
 * inputNewData. inputNewData and addOneComment change commentList, which is also given to the
 * adapter, so each change is followed by an adapter notification. page holds the next page to
 * request and advances only after a non-empty response.
 */
package app.collection.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.hjq.widget.layout.WrapRecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.garlazo.kgc.R
import com.garlazo.kgc.bean.CommentVoList
import com.garlazo.kgc.http.api.common.OneCommentApi
import com.garlazo.kgc.http.model.HttpData
import com.garlazo.kgc.ui.activity.home.VideoDetailActivity
import com.garlazo.kgc.widget.StatusLayout
import com.garlazo.kgc.action.StatusAction
import app.ui.base.TitleBarFragment
import com.garlazo.kgc.manager.UserManager
import app.home.adapter.ImgTextAdapter
import app.net.callback.AnchorApi
import app.net.callback.ResultCallback
import app.skip.CommentInputDialog
import app.util.CommonUtil
import app.util2.ListUtils
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener

class CommentListFragment : TitleBarFragment<VideoDetailActivity>(), OnRefreshLoadMoreListener,
    StatusAction {
    private var refreshLayout: SmartRefreshLayout? = null
    private var recyclerView
            : WrapRecyclerView? = null
    private var statusLayout: StatusLayout? = null
    private var articleId: String? = null
    private var commentId: String? = null
    private var reCommentId: String? = null
    /**
     * Built on first access with the fragment's context; the !! throws if that access happens
     * while the fragment has no context. It receives commentList, the list the other methods
     * mutate before notifying it.
     */
    private val adapterDelegate: ImgTextAdapter by lazy {
        context?.let {
            ImgTextAdapter(
                it,
                R.layout.layout_item_img_text, commentList, 2
            )
        }!!
    }
    /**
     * Next page number to request. For example, a refresh that returns 10 comments leaves it at 2,
     * so the following load-more asks for page 2.
     */
    private var page = 1
    private val commentList: MutableList<CommentVoList> = ArrayList()
    private val limit = 10
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These keys match the ones newInstance writes, so a fragment built there gets its ids
        // back here.
        articleId = arguments?.getString("id")
        commentId = arguments?.getString("notify_skip_comment_id")
        reCommentId = arguments?.getString("notify_skip_recomment_id")
    }


    override fun getStatusLayout():StatusLayout {
        return statusLayout!!
    }


    @SuppressLint("SuspiciousIndentation")
    override fun initView() {
        statusLayout = findViewById(R.id.hl_status_layout)
        refreshLayout = findViewById(R.id.rl_refresh_layout)
        recyclerView = findViewById(R.id.rl_base_list)
        val manager = LinearLayoutManager(context)
        recyclerView?.layoutManager = manager
        // Reading adapterDelegate here is what triggers its lazy creation, so the view must be
        // attached to a context by now.
        recyclerView?.adapter = adapterDelegate
        recyclerView?.itemAnimator = null
        refreshLayout?.setOnRefreshLoadMoreListener(this)
        setOnClickListener(findViewById<ConstraintLayout>(R.id.cl_comment))
    }

    override fun onClick(view: View) {
        when (view) {
            // The clicked view is compared with a fresh lookup of the comment bar, so only that
            // view opens the input dialog.
            findViewById<ConstraintLayout>(R.id.cl_comment) -> CommentInputDialog.Builder(
                context,
            ).withOnSendListener { dialog, content ->
                addOneComment(
                    content!!
                )
            }.show()
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        // Page 1 is requested directly; page is incremented to 2 only if that response is
        // non-empty.
        getListData(1, false)
    }

    fun setData(id: String?, commentId: String?, reCommentId: String?) {
        articleId = id
        this.commentId = commentId
        this.reCommentId = reCommentId
        // Resetting page before reloading makes new ids start from the first page rather than
        // continue the old paging.
        page = 1
        getListData(1, false)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // page is not advanced here; inputNewData increments it only when the batch has items, so
        // an empty or failed load-more retries the same page.
        getListData(page, true)
    }

    companion object {
        @JvmStatic
        fun newInstance(
            id: String,
            commentId: String?,
            reCommentId: String?
        ): CommentListFragment {
            val fragment = CommentListFragment()
            val bundle = Bundle()
            bundle.putString("id", id)
            bundle.putString("notify_skip_comment_id", commentId)
            bundle.putString("notify_skip_recomment_id", reCommentId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_comment_list_new
    }

    override fun initData() {}

    private fun getListData(page: Int, isLoadMore: Boolean) {
        if (articleId != null) {
            AnchorApi.getCommentList(
                articleId!!,
                2,
                commentId,
                reCommentId,
                limit,
                page,
                object : ResultCallback<ArrayList<CommentVoList>?>() {
                    override fun onSuccess(result: ArrayList<CommentVoList>?) {
                        statusLayout!!.hide()
                        if (result != null) {
                            inputNewData(result, isLoadMore)
                        } else {
                            // A null result leaves the list untouched and only stops both
                            // indicators.
                            refreshLayout!!.finishRefresh()
                            refreshLayout!!.finishLoadMore()
                        }
                    }

                    override fun onFailure(errcode: Int, message: String?) {
                        // On failure both indicators are finished and a retry listener is set.
                        refreshLayout?.finishRefresh()
                        refreshLayout?.finishLoadMore()
                        showError {
                            // The retry reuses the captured page and mode, so a failed load-more
                            // retries the same page instead of restarting at 1.
                            getListData(page, isLoadMore)
                        }
                    }
                })
        }
    }


    @SuppressLint("NotifyDataSetChanged")
    private fun inputNewData(data: List<CommentVoList>?, isLoadMore: Boolean) {
        if (isLoadMore) {
            refreshLayout?.finishLoadMore()
            if (ListUtils.isEmpty(data)) {
                return
            }
            page++
            val lastPosition = commentList.size // 由于一开始初始化过数据了所以这里不用+1
            data?.let { commentList.addAll(it) }
            // The insert range is computed from the sizes before and after appending, e.g. 10
            // existing plus 10 new gives start 10 and count 10.
            adapterDelegate.notifyItemRangeInserted(

                lastPosition, commentList.size - lastPosition
            )
            // The size of this batch, not the total, is compared with limit here.
            data?.let { CommonUtil.instance.updateLoadMoreState(refreshLayout, it.size, limit) }
        } else { // 下拉刷新
            refreshLayout?.finishRefresh()
            // An empty refresh clears the previous comments and shows the no-data state.
            if (ListUtils.isEmpty(data)) {
                commentList.clear()
                adapterDelegate.notifyDataSetChanged()
                statusLayout!!.show()
                statusLayout!!.setIcon(R.mipmap.label_no_data_home_search)
                statusLayout!!.setHint(getString(R.string.status_layout_no_data2))

            } else {
                // After a non-empty refresh the first page is consumed, so page moves from 1 to 2.
                page++
                commentList.clear()
                data?.let { commentList.addAll(it) }
                adapterDelegate.notifyDataSetChanged()
                statusLayout?.hide()
                // After a refresh the total size equals the batch size, so the same comparison
                // with limit applies as for load-more.
                CommonUtil.instance.updateLoadMoreState(refreshLayout, commentList.size, limit)
            }
        }
    }

    private fun addOneComment(content: String) {
        EasyHttp.post(this).api(OneCommentApi()
            .setArticleId(articleId!!)
            .setType(2)
            .setUserId(UserManager.getUserId())
            .setContent(content)).request(object :
            OnHttpListener<HttpData<CommentVoList>> {
            override fun onSucceed(result: HttpData<CommentVoList>) {
                if (result.data != null) {
                    // The posted comment comes back from the server and is placed first, ahead of
                    // the paged results.
                    commentList.add(0, result.data!!)
                    adapterDelegate.notifyItemInserted(0)
                    recyclerView?.smoothScrollToPosition(0)
                    // A size of 1 means the list was empty before this insert, so the no-data
                    // status shown by an empty refresh is hidden.
                    if (commentList.size == 1) {
                        statusLayout?.hide()
                    }
                    (context as VideoDetailActivity).addCommentNum()
                }
            }

            override fun onFail(e: Exception?) {
               // A failure with a null exception shows nothing to the user.
               if(e != null){
                   toast(e.message)
               }
            }
        })
    }
}
