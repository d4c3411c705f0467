/*
 * Describes a request to user/uploadAvatar carrying one File; the class is final, and its setter
 * returns this for chaining.
 */
package com.garlazo.kgc.http.api.user;

import com.hjq.http.config.IRequestApi;

import java.io.File;

/**
 *    desc   : 上传头像
 */
public final class UpdateAvatarApi implements IRequestApi {

    private File file;

    public UpdateAvatarApi setFile(File file) {
        this.file = file;
        return this;
    }

    @Override
    public String getApi() {
        return "user/uploadAvatar";
    }
}
