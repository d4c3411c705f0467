/*
 * Dialog callback: when the dialog asks to open the VIP page, it starts VipActivity from the
 * CollegeFragment given at construction. The dialog passed in is not used.
 */
package app.ui.college;

import com.garlazo.kgc.ui.dialog.MessageDialog.VipRequestCallback;

import com.garlazo.kgc.ui.activity.wallet.VipActivity;

public final /* synthetic */ class VipRedirectListener implements VipRequestCallback {
    public final /* synthetic */ CollegeFragment owner;

    public /* synthetic */ VipRedirectListener(CollegeFragment collegeFragment) {
        owner = collegeFragment;
    }

    @Override
    public final void openVipPage(com.hjq.base.BaseDialog baseDialog) {
        owner.startActivity(VipActivity.class);
    }
}
