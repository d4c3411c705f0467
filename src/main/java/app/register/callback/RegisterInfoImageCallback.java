/*
 * Routes a confirmed image pick straight to onImagesSelected on the stored RegisterInfoActivity,
 * with the list unchanged; a cancel calls ImageSelectCallbacks.cancelImageSelect, an empty method,
 * so the activity never hears about it.
 */
package app.register.callback;

import com.garlazo.kgc.ui.activity.login.RegisterInfoActivity;
import com.garlazo.kgc.ui.activity.media.ImageSelectActivity;

import app.media.invoke.ImageSelectCallbacks;

import java.util.List;

public final class RegisterInfoImageCallback implements ImageSelectActivity.SelectCallback {
    public final RegisterInfoActivity activity;
    public RegisterInfoImageCallback (RegisterInfoActivity paramRegisterInfoActivity) { this.activity = paramRegisterInfoActivity; }

    @Override
    public final void onSelected(List paramList) { this.activity.onImagesSelected(paramList); }
  
    @Override
    public void onCancel() { ImageSelectCallbacks.cancelImageSelect(this); }
}
