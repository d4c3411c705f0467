// Stand-in for BaseRecyclerViewAdapterHelper 2.x com.chad.library.adapter.base.entity.IExpandable: only the members this app calls.
package com.chad.library.adapter.base.entity;

import java.util.List;

/** A list item whose sub-items the adapter can show below it (expand) and take away again (collapse). */
public interface IExpandable<T> {

    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();

    /** Depth of the item in the tree, 0 for the top level. */
    int getLevel();
}
