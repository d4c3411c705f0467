/*
 * Request for dataEvaluate/addEvaluate carrying evaluation text, a typeId and a courseTeacherId;
 * the dataEvaluate/addTeacherEvaluate request takes courseId and teacherId in place of that one
 * id. Setters chain by returning this.
 */
package com.garlazo.kgc.http.api.course;

import com.hjq.http.config.IRequestApi;

public class EvaluateConfirmApi implements IRequestApi {

    private String courseTeacherId,evaluateContent,typeId;

    public EvaluateConfirmApi setCourseTeacherId(String courseTeacherId) {
        this.courseTeacherId = courseTeacherId;
        return this;
    }

    public EvaluateConfirmApi setEvaluateContent(String evaluateContent) {
        this.evaluateContent = evaluateContent;
        return this;
    }

    public EvaluateConfirmApi setTypeId(String typeId) {
        this.typeId = typeId;
        return this;
    }

    @Override
    public String getApi() {
        return "dataEvaluate/addEvaluate";
    }
}
