/*
 * Request for study/dataTutorReview/add holding a review text, review labels, a dataTutorUserId
 * and a numeric reviewGrade. The grade is an int, so an unset grade is 0 rather than null, while
 * the three String fields stay null until set; every setter returns this for chaining.
 */
package com.garlazo.kgc.http.api.course;

import com.hjq.http.config.IRequestApi;

public class AddTutorCommentApi implements IRequestApi {

    private String dataTutorUserId,review,reviewLabels;
    private int reviewGrade;

    public AddTutorCommentApi setDataTutorUserId(String dataTutorUserId) {
        this.dataTutorUserId = dataTutorUserId;
        return this;
    }

    public AddTutorCommentApi setReview(String review) {
        this.review = review;
        return this;
    }

    public AddTutorCommentApi setReviewGrade(int reviewGrade) {
        this.reviewGrade = reviewGrade;
        return this;
    }

    public AddTutorCommentApi setReviewLabels(String reviewLabels) {
        this.reviewLabels = reviewLabels;
        return this;
    }

    @Override
    public String getApi() {
        return "study/dataTutorReview/add";
    }
}
