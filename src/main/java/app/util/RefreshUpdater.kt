package app.util

import com.scwang.smart.refresh.layout.api.RefreshLayout

/**
 * Load-more stays enabled only while the page just received was full: 10 rows with a page size
 * of 10 may have more behind them, 7 rows mean the end. A null layout is ignored.
 */
object RefreshUpdater {

    fun updateLoadMoreState(refreshLayout: RefreshLayout?, pageCount: Int, limit: Int) {
        refreshLayout?.setEnableLoadMore(pageCount >= limit)
    }
}
