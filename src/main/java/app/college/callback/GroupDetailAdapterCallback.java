/*
 * Acts as the menu dialog listener for the group detail screen: a cancel goes to the shared
 * onMenuCancel handler, and an item click asks the activity to show its dissolve dialog.
 */
package app.college.callback;

import com.garlazo.kgc.ui.activity.college.GroupDetailActivity;

import app.ui.dialog.EventDispatchUtils;
import app.ui.dialog.ItemBinder.ItemEventListener;
import com.hjq.base.BaseDialog;

public final class GroupDetailAdapterCallback implements ItemEventListener {
    public final GroupDetailActivity activity;

    public GroupDetailAdapterCallback(GroupDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(BaseDialog dialog) {
        EventDispatchUtils.onMenuCancel(this, dialog);
    }

    @Override
    public final void onItemClick(BaseDialog dialog, int i, Object obj) {
        // The index and item are ignored, so every entry leads to the same dissolve prompt.
        this.activity.showDissolveDialog();
    }
}
