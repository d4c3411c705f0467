package com.garlazo.kgc.http.api.user;

import com.hjq.http.EasyConfig;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestClient;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 *    desc   : 获取实名认证身份证号码
 */
public class UserGetIdCardApi implements IRequestApi, IRequestClient {

    /**
     * Both images, the front and the back, are separate fields. Either one stays null unless its
     * setter is called.
     */
    private File frontFile;
    private File backFile;

    public UserGetIdCardApi setBackFile(File backFile) {
        this.backFile = backFile;
        return this;
    }

    /**
     * A client is built from the shared one returned by EasyConfig.getInstance().getClient(). OkHttp's newBuilder keeps the
     * shared client unchanged, so the timeouts here apply only to this request.
     */
    @Override
    public OkHttpClient getOkHttpClient() {
        OkHttpClient.Builder builder = EasyConfig.getInstance().getClient().newBuilder();
        // Read, write and connect timeouts are all 10000 ms, which is 10 s each. A new client is
        // built on every call to getOkHttpClient().
        builder.readTimeout(10000, TimeUnit.MILLISECONDS);
        builder.writeTimeout(10000, TimeUnit.MILLISECONDS);
        builder.connectTimeout(10000, TimeUnit.MILLISECONDS);
        return builder.build();
    }

    public UserGetIdCardApi setFrontFile(File frontFile) {
        this.frontFile = frontFile;
        return this;
    }

    /**
     * Request path for reading the ID number from the card pictures.
     */
    @Override
    public String getApi() {
        return "realName/getIdCardByPic";
    }
}
