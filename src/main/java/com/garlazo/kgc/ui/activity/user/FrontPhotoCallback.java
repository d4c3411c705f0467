/*
 * Handles a camera photo for the card's front side. It previews the photo at once in the front
 * image view with corners rounded by the dp8 dimension, then compresses it in the background and
 * hands the result to FrontCompressCallback, which updates the activity.
 */
package com.garlazo.kgc.ui.activity.user;

import android.text.TextUtils;

import com.garlazo.kgc.R;
import com.garlazo.kgc.other.im.component.picture.imageEngine.impl.CornerTransform;
import com.garlazo.kgc.ui.activity.media.CameraActivity;

import com.garlazo.kgc.http.glide.GlideApp;

import java.io.File;

import top.zibin.luban.Luban;

public class FrontPhotoCallback implements CameraActivity.OnCameraListener {

    /**
     * Read by FrontCompressCallback to call setFrontFile and notifyImagesReady on this activity.
     */
    public final UserAuthActivity activity;

    public FrontPhotoCallback(final UserAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(final File file) {
        GlideApp.with(activity.getContext())
                .load(file)
                .transform(new CornerTransform(activity.getContext(), activity.getResources().getDimension(R.dimen.dp8)))
                .into(UserAuthActivity.getFrontImage(activity));
        // The original file goes along with the callback so a failed compression can fall back to
        // it. Empty paths and .gif files do not pass the filter.
        Luban.with(activity.getContext())
                .load(file)
                .ignoreBy(100)
                .filter(path -> !TextUtils.isEmpty(path) &&
                        !path.toLowerCase().endsWith(".gif"))
                .setCompressListener(new FrontCompressCallback(this, file))
                .launch();
    }

    @Override
    public void onError(String details) {
    }

    @Override
    public void onCancel() {
        CameraActivity.OnCameraListener.super.onCancel();
    }
}
