package app.ui.dialog;

import com.hjq.base.BaseDialog;

/** The default behaviour of {@link ImagePicker.PickClickListener}, for implementers that delegate. */
public final class ImagePickerHelper {

    private ImagePickerHelper() {
    }

    /** Nothing to do when the menu appears. */
    public static void dispatchStart(ImagePicker.PickClickListener listener, BaseDialog dialog) {
    }
}
