/*
 * Builds the IM kit's general settings and stores them in the shared IMKit configs, then returns
 * those configs. Read receipts are always turned on. The cache goes under the app's internal files
 * directory. Test mode is switched on only when a marker file is present in external storage. No
 * custom face set is configured.
 */
package com.garlazo.kgc.utils.helpers;

import android.os.Environment;

import com.garlazo.kgc.app.AppApplication;
import com.garlazo.kgc.other.im.IMKit;
import com.garlazo.kgc.other.im.config.CustomFaceConfig;
import com.garlazo.kgc.other.im.config.GeneralConfig;
import com.garlazo.kgc.other.im.config.TUIKitConfigs;

import java.io.File;

public class ConfigHelper {

    public TUIKitConfigs getConfigs() {
        GeneralConfig generalConfig = new GeneralConfig();

        //设置消息回执是否打开
        generalConfig.setShowReadReceipt(true);

        //设置本地缓存路径
        generalConfig.setAppCacheDir(AppApplication.getAppContext().getFilesDir().getPath());
        // 存在标记文件时开启测试环境
        File file = new File(Environment.getExternalStorageDirectory() + "/111222333");
        // The marker file is checked on every call, so creating or deleting it changes the result
        // the next time configs are built.
        if (file.exists()) {
            generalConfig.setTestEnvironment(true);
        }
        IMKit.getConfigs().setGeneralConfig(generalConfig);
        // 不需要自定义表情时直接传null
        IMKit.getConfigs().setCustomFaceConfig(createCustomFaceConfig());

        return IMKit.getConfigs();
    }

    private CustomFaceConfig createCustomFaceConfig() {
        return null;
    }

}
