package com.garlazo.kgc.http.api.course;

import g.m.d.o.e_2;

/**
 * Request that checks whether a private class has been evaluated, keyed by the user course id.
 */
public class CheckHasEvaluateApi implements e_2 {

    private String userCousesId;

    public CheckHasEvaluateApi setUserCousesId(String userCousesId) {
        this.userCousesId = userCousesId;
        return this;
    }

    @Override
    public String e() {
        return "privateClass/checkHasEvaluate";
    }
}
