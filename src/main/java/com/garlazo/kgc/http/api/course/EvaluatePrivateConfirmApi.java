/*
 * Request for dataEvaluate/addTeacherEvaluate carrying evaluation text and a typeId like the
 * dataEvaluate/addEvaluate request, but naming its target by separate courseId and teacherId
 * fields instead of one courseTeacherId. All four fields are Strings set through chainable
 * setters.
 */
package com.garlazo.kgc.http.api.course;

import com.hjq.http.config.IRequestApi;

public class EvaluatePrivateConfirmApi implements IRequestApi {

    private String courseId,evaluateContent,teacherId,typeId;

    public EvaluatePrivateConfirmApi setCourseId(String courseId) {
        this.courseId = courseId;
        return this;
    }

    public EvaluatePrivateConfirmApi setEvaluateContent(String evaluateContent) {
        this.evaluateContent = evaluateContent;
        return this;
    }

    public EvaluatePrivateConfirmApi setTeacherId(String teacherId) {
        this.teacherId = teacherId;
        return this;
    }

    public EvaluatePrivateConfirmApi setTypeId(String typeId) {
        this.typeId = typeId;
        return this;
    }

    @Override
    public String getApi() {
        return "dataEvaluate/addTeacherEvaluate";
    }
}
