/*
 * Describes a request to user/uploadCover carrying one File, null until setFile is called; the
 * setter returns this.
 */
package com.garlazo.kgc.http.api.user;

import com.hjq.http.config.IRequestApi;

import java.io.File;

/**
 *    desc   : 上传个人主页封面
 */
public class UploadCoverApi implements IRequestApi {

    private File file;

    public UploadCoverApi setFile(File file) {
        this.file = file;
        return this;
    }

    @Override
    public String getApi() {
        return "user/uploadCover";
    }
}
