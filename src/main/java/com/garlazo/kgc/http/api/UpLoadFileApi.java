/*
 * Upload request that carries a File next to a plain string type and targets the picture upload
 * path; both setters return this and chain.
 */
package com.garlazo.kgc.http.api;

import com.hjq.http.config.IRequestApi;

import java.io.File;

/**
 * @describe 上传文件
 */

public class UpLoadFileApi implements IRequestApi {

    /** 普通参数 */
    private String type;

    /** 文件参数 */
    private File file;

    /**
     * The File is stored as given; nothing here checks that it exists or can be read.
     */
    public UpLoadFileApi setFile(File file) {
        this.file = file;
        return this;
    }

    public UpLoadFileApi setType(String type) {
        this.type = type;
        return this;
    }

    @Override
    public String getApi() {
        return "upload/picture";
    }
}
