/*
 * Specializes the response envelope for paged results: the payload is a ListBean holding one page
 * of items plus paging counters, and isLastPage derives from those counters whether more pages
 * remain.
 */
package com.garlazo.kgc.http.model;

import java.util.List;

/**
 *    desc   : 返回是 Array 的基类
 */
public class HttpListData<T> extends HttpData<HttpListData.ListBean<T>> {

    public static class ListBean<T> {

        /** 数据集合 */
        private List<T> items;
        /** 当前页码 */
        private int pageIndex;
        /** 每页条数 */
        private int pageSize;
        /** 总条数 */
        private int totalNumber;

        /**
         * 获取数据集合
         */
        public List<T> getItems() {
            return items;
        }

        /**
         * 当前页码
         */
        public int getPageIndex() {
            return pageIndex;
        }

        /**
         * 每页条数
         */
        public int getPageSize() {
            return pageSize;
        }

        /**
         * 总条数
         */
        public int getTotalNumber() {
            return totalNumber;
        }

        /**
         * 是否是最后一页
         */
        public boolean isLastPage() {
            // Float division lets a partial page count: totalNumber 21 and pageSize 10 give
            // ceil(2.1) = 3, so pageIndex 3 or later is last; totalNumber 0 gives 0, so any
            // non-negative page is last.
            return Math.ceil((float) totalNumber / pageSize) <= pageIndex;
        }
    }

}
