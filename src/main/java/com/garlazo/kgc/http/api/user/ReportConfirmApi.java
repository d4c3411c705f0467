/*
 * Describes a request to complain/addComplain with accusedId, code and type, all kept as strings;
 * each setter stores its argument and returns this, so a request is built in one chained
 * expression.
 */
package com.garlazo.kgc.http.api.user;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 举报确定
 */

public class ReportConfirmApi implements IRequestApi {

    private String accusedId;
    private String code;
    private String type;

    public ReportConfirmApi setAccusedId(String accusedId) {
        this.accusedId = accusedId;
        return this;
    }

    public ReportConfirmApi setCode(String code) {
        this.code = code;
        return this;
    }

    public ReportConfirmApi setType(String type) {
        this.type = type;
        return this;
    }

    @Override
    public String getApi() {
        return "complain/addComplain";
    }
}
