/*
 * Stores the Luban-compressed back photo on the activity and then asks it whether both sides are
 * present. If compression fails, the uncompressed original is stored instead.
 */
package com.garlazo.kgc.ui.activity.user;

import java.io.File;

import top.zibin.luban.OnCompressListener;

public class BackCompressCallback implements OnCompressListener {

    private final BackPhotoCallback photoCallback;
    /**
     * Kept so onError can still record a usable image for the back side.
     */
    private final File original;

    public BackCompressCallback(final BackPhotoCallback photoCallback, File original) {
        this.photoCallback = photoCallback;
        this.original = original;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(File file) {
        // 压缩成功回调
        UserAuthActivity.setBackFile(photoCallback.activity, file);
        UserAuthActivity.notifyImagesReady(photoCallback.activity);
    }

    @Override
    public void onError(Throwable e) {
        // 当压缩过程出现问题时调用
        onSuccess(original);
    }

}
