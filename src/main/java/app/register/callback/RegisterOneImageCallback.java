/*
 * Hands a confirmed image pick, together with the stored activity, to
 * RegisterOneActivity.AvatarPickListener.dispatchImagesSelected; a cancel calls
 * ImageSelectCallbacks.cancelImageSelect, whose body is empty, so a cancelled pick leaves the
 * activity untouched.
 */
package app.register.callback;

import com.garlazo.kgc.ui.activity.login.RegisterOneActivity;
import com.garlazo.kgc.ui.activity.media.ImageSelectActivity;

import app.media.invoke.ImageSelectCallbacks;

import java.util.List;

public final class RegisterOneImageCallback implements ImageSelectActivity.SelectCallback {
  public final RegisterOneActivity activity;
  
  public RegisterOneImageCallback(RegisterOneActivity paramRegisterOneActivity) { this.activity = paramRegisterOneActivity; }
  
  @Override
  public final void onSelected(List paramList) { RegisterOneActivity.AvatarPickListener.dispatchImagesSelected(this.activity, paramList); }
  
  @Override
  public void onCancel() { ImageSelectCallbacks.cancelImageSelect(this); }
}
