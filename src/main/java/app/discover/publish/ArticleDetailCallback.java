/*
 * Dialog item listener bound to one comment position on the article detail screen: a chosen menu
 * item sends that position, the dialog, the item index and its data to confirmDeleteComment, and a
 * cancel goes to EventDispatchUtils.onMenuCancel.
 */
package app.discover.publish;

import com.garlazo.kgc.ui.activity.discover.ArticleDetailActivity;

import app.ui.dialog.EventDispatchUtils;
import app.ui.dialog.ItemBinder;
import com.hjq.base.BaseDialog;

public final class ArticleDetailCallback implements ItemBinder.ItemEventListener {

    public final ArticleDetailActivity activity;
    public final int position;

    public ArticleDetailCallback(ArticleDetailActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void onItemClick(BaseDialog dialog, int i, Object data) {
        activity.confirmDeleteComment(position, dialog, i, data);
    }

    @Override
    public void onCancel(BaseDialog dialog) {
        EventDispatchUtils.onMenuCancel(this, dialog);
    }

}
