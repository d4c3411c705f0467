/*
 * Image-picker dialog listener bound to a MineFragment: start handling goes to
 * ImagePickerHelper.dispatchStart, and a pick opens ImageSelectActivity, whose result returns to
 * the same fragment.
 */
package app.discover.list;

import com.garlazo.kgc.ui.activity.media.ImageSelectActivity;

import app.ui.dialog.ImagePicker;
import app.ui.dialog.ImagePickerHelper;

public final class ImagePickerClickListener implements ImagePicker.PickClickListener {
    public final MineFragment host;

    public ImagePickerClickListener(MineFragment host) {
        this.host = host;
    }

    @Override
    public void onStart(com.hjq.base.BaseDialog dialog) {
        ImagePickerHelper.dispatchStart(this, dialog);
    }

    @Override
    public void onPickClick(com.hjq.base.BaseDialog dialog, int position, Object object) {
        // The new ImageSelectCallback shares this host, so the selected images reach it.
        ImageSelectActivity.start(this.host.getAttachActivity(), new ImageSelectCallback(this.host));
    }
}
