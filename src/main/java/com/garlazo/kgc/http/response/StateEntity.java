/*
 * Holds an end time as text plus two booleans, exposed through getters named with get rather than
 * is.
 */
package com.garlazo.kgc.http.response;

public class StateEntity {

    private String endTime;
    /**
     * Primitive booleans default to false, so a flag absent from the input reads as false.
     */
    private boolean flag;
    private boolean allFlag;

    public String getEndTime() {
        return endTime;
    }

    public boolean getAllFlag() {
        return allFlag;
    }

    public boolean getFlag() {
        return flag;
    }


    public void setAllFlag(boolean allFlag) {
        this.allFlag = allFlag;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
