/*
 * Dialog item listener that, whatever item is clicked, asks MineFragment to delete the article
 * whose name and index were given at construction.
 */
package app.discover.list;

import app.ui.dialog.ItemBinder;

public final class ArticleItemBinder implements ItemBinder.ItemEventListener {
    public final MineFragment host;
    public final String itemName;
    public final int itemIndex;

    public ArticleItemBinder(MineFragment host, String itemName, int itemIndex) {
        this.host = host;
        this.itemName = itemName;
        this.itemIndex = itemIndex;
    }

    @Override
    public void onItemClick(com.hjq.base.BaseDialog dialog, int position, Object object) {
        // The dialog, position and object arguments are ignored.
        host.deleteArticle(itemName, itemIndex);
    }
}
