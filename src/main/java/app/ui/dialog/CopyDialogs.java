/*
 * Builds a dialog anchored to the bottom of the screen that shows the copy_dialog layout with the
 * bottom animation; it wires no views or clicks itself.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.Gravity;

import com.garlazo.kgc.R;

import com.hjq.base.BaseDialog;
import com.hjq.base.action.AnimAction;

public final class CopyDialogs {

    /**
     * 复制对话框
     */
    public static final class CopyDialog extends BaseDialog.Builder<CopyDialog> {

        public CopyDialog(Context context) {
            super(context);
            setContentView(R.layout.copy_dialog);
            setAnimStyle(AnimAction.ANIM_BOTTOM);
            setGravity(Gravity.BOTTOM);
        }
    }
}
