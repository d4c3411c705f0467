package com.garlazo.kgc.other.im.utils;

import android.content.Context;
import android.text.TextUtils;

import com.garlazo.kgc.app.AppApplication;
import com.garlazo.kgc.other.im.IMKit;

import java.io.File;

/** The IM layer's local folders (under the configured cache folder): received images, audio records, videos, files. */
public final class FileUtil {

    public static final String IMAGE_DIR = "image";
    public static final String RECORD_DIR = "record";
    public static final String VIDEO_DIR = "video";
    public static final String FILE_DIR = "file";

    private FileUtil() {}

    /** Creates the folders where missing. */
    public static void initPath() {
        String root = getRootPath();
        if (root == null) {
            return;
        }
        for (String dir : new String[]{IMAGE_DIR, RECORD_DIR, VIDEO_DIR, FILE_DIR}) {
            File folder = new File(root, dir);
            if (!folder.exists()) {
                folder.mkdirs();
            }
        }
    }

    /** The configured cache folder, else the app's files folder; null before the app has a context. */
    public static String getRootPath() {
        String dir = IMKit.getConfigs().getGeneralConfig().getAppCacheDir();
        if (!TextUtils.isEmpty(dir)) {
            return dir;
        }
        Context context = AppApplication.getAppContext();
        return context == null ? null : context.getFilesDir().getPath();
    }
}
