/*
 * Describes a request to lv/doTask with an Integer taskCode, which stays null until setTaskCode is
 * called; the setter returns this.
 */
package com.garlazo.kgc.http.api.user;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 执行每日任务
 */
public class DoDailyTaskApi implements IRequestApi {

    private Integer taskCode;

    public DoDailyTaskApi setTaskCode(Integer taskCode) {
        this.taskCode = taskCode;
        return this;
    }

    @Override
    public String getApi() {
        return "lv/doTask";
    }
}
