/*
 * Pairs a count with a list of CouponListEntity entries. The count is kept on its own, and nothing
 * here ties it to the list's size, so the two can differ.
 */
package com.garlazo.kgc.http.response.wallet;

import java.util.List;

public class CouponEntity {
    // 可使用数量
    private Integer canUseNum;
    //列表
    private List<CouponListEntity> couponList;

    public Integer getCanUseNum() {
        return canUseNum;
    }

    public List<CouponListEntity> getCouponList() {
        return couponList;
    }

    public void setCanUseNum(Integer canUseNum) {
        this.canUseNum = canUseNum;
    }

    public void setCouponList(List<CouponListEntity> couponList) {
        this.couponList = couponList;
    }
}
