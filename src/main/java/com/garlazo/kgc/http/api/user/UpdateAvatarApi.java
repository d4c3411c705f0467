package com.garlazo.kgc.http.api.user;

import g.m.d.o.e_2;

import java.io.File;

/**
 *    desc   : 上传头像
 */
public final class UpdateAvatarApi implements e_2 {

    private File file;

    /**
     * Returns this for chaining. The file is stored without checking that it exists.
     */
    public UpdateAvatarApi setFile(File file) {
        this.file = file;
        return this;
    }

    /**
     * Request path for uploading an avatar.
     */
    @Override
    public String e() {
        return "user/uploadAvatar";
    }
}
