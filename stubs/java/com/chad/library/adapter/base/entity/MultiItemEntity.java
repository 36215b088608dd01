// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served by any registry): the members this app calls.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {

    /** The view type of the row; BaseMultiItemQuickAdapter picks the layout registered for it. */
    int getItemType();
}
