/*
 * Handles a photo captured by CameraActivity for the card's back side. It previews the picture
 * right away with rounded corners, then starts an asynchronous Luban compression whose result
 * BackCompressCallback writes back to the activity.
 */
package com.garlazo.kgc.ui.activity.user;

import android.text.TextUtils;

import com.garlazo.kgc.R;
import com.garlazo.kgc.other.im.component.picture.imageEngine.impl.CornerTransform;
import com.garlazo.kgc.ui.activity.media.CameraActivity;

import com.garlazo.kgc.http.glide.GlideApp;

import java.io.File;

import top.zibin.luban.Luban;

public class BackPhotoCallback implements CameraActivity.OnCameraListener {

    /**
     * Public so BackCompressCallback can reach the activity it has to update.
     */
    public final UserAuthActivity activity;

    public BackPhotoCallback(final UserAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(final File file) {
        GlideApp.with(this.activity.getContext())
                .load(file)
                .transform(new CornerTransform(this.activity.getContext(), this.activity.getResources().getDimension(R.dimen.dp8)))
                .into(UserAuthActivity.getBackImage(activity));
        // Compression is queued after the preview. The filter rejects empty paths and paths ending
        // in .gif, 100 is the size threshold passed to ignoreBy, and the original file goes to the
        // callback as its failure fallback.
        Luban.with(this.activity.getContext())
                .load(file)
                .ignoreBy(100)
                .filter(path -> !TextUtils.isEmpty(path) &&
                        !path.toLowerCase().endsWith(".gif"))
                .setCompressListener(new BackCompressCallback(this, file))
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
