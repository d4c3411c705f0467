/*
 * Dialog callback for RegisterOneActivity: on attach it passes itself and the dialog to
 * DialogAttachHelper.attach, and on a result it passes the stored activity, the dialog and the
 * three ints, unchanged and in order, to the static RegisterOneActivity.handleBirthdaySet.
 */
package app.register.callback;

import com.garlazo.kgc.ui.activity.login.RegisterOneActivity;

import app.ui.dialog.DialogAttachHelper;
import app.ui.dialog.DialogCallbacks;

import com.hjq.base.BaseDialog;

public final class RegisterOneCallback implements DialogCallbacks.Callback {
  public final RegisterOneActivity activity;
  
  public RegisterOneCallback(RegisterOneActivity paramRegisterOneActivity) { this.activity = paramRegisterOneActivity; }
  
  @Override
  public void onAttach(BaseDialog paramDialog) { DialogAttachHelper.attach(this, paramDialog); }
  
  @Override
  public final void onResult(BaseDialog paramDialog, int paramInt1, int paramInt2, int paramInt3) { RegisterOneActivity.handleBirthdaySet(this.activity, paramDialog, paramInt1, paramInt2, paramInt3); }
}
