package com.sylarix.recycle.entity;

/**
 * if you use MutipleItemQuickAdapter , please implement this interface
 */
public interface MultiItemEntity {
    /**
     * The view type the adapter uses for this item.
     */
    int getItemType();
}
