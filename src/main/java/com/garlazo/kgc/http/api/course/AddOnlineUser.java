/*
 * Request for courseTeacher/addOnlineUser carrying a user's id, nickname and avatar together with
 * a courseTeacherId. Its four setters each return this, so the fields can be chained in any order,
 * and any field left unset stays null when the request is built.
 */
package com.garlazo.kgc.http.api.course;

import com.hjq.http.config.IRequestApi;

public class AddOnlineUser implements IRequestApi {

    private String avatar,courseTeacherId,nickName,userId;

    public AddOnlineUser setAvatar(String avatar) {
        this.avatar = avatar;
        return this;
    }

    public AddOnlineUser setCourseTeacherId(String courseTeacherId) {
        this.courseTeacherId = courseTeacherId;
        return this;
    }

    public AddOnlineUser setNickName(String nickName) {
        this.nickName = nickName;
        return this;
    }

    public AddOnlineUser setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    @Override
    public String getApi() {
        return "courseTeacher/addOnlineUser";
    }
}
