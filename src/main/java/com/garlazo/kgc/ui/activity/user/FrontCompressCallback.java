/*
 * Stores the Luban-compressed front photo on the activity, then asks it whether both sides are
 * present. If compression fails, the uncompressed original is stored instead.
 */
package com.garlazo.kgc.ui.activity.user;

import java.io.File;

import top.zibin.luban.OnCompressListener;

public class FrontCompressCallback implements OnCompressListener {

    private final FrontPhotoCallback photoCallback;
    private final File original;

    public FrontCompressCallback(FrontPhotoCallback photoCallback, File original) {
        this.photoCallback = photoCallback;
        this.original = original;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(File file) {
        // 压缩成功回调
        UserAuthActivity.setFrontFile(photoCallback.activity, file);
        UserAuthActivity.notifyImagesReady(photoCallback.activity);
    }

    /**
     * Reusing onSuccess keeps the store-then-check order the same on the fallback path.
     */
    @Override
    public void onError(Throwable e) {
        // 当压缩过程出现问题时调用
        onSuccess(original);
    }

}
