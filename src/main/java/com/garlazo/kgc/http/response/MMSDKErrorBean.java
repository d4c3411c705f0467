/*
 * Carries the fields of an error answer as a plain bean with accessors and no behaviour:
 * description, detail, error and two status codes.
 */
package com.garlazo.kgc.http.response;

public class MMSDKErrorBean {
    private String description;
    private String detail;
    private String error;
    private int httpStatus;
    private int status;

    public String getDescription() {
        return description;
    }

    public String getDetail() {
        return detail;
    }

    public String getError() {
        return error;
    }

    public int getHttpStatus() {
        return httpStatus;
    }

    public int getStatus() {
        return status;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setHttpStatus(int httpStatus) {
        this.httpStatus = httpStatus;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
