/*
 * Describes one row of a multi-type list that carries one of three payloads, chosen by
 * constructor. The payload is a PagerAdapter with a flag, a titled nested RecyclerView adapter
 * with ct, sex and type strings, or a PinData. Fields outside the chosen payload stay null or
 * false, and nothing changes after construction. getItemType returns the type passed in.
 */
package com.evranor.icebreaker.view.hunt.holder;

import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.RecyclerView;

import com.evranor.icebreaker.remote.data.home.PinData;
import com.sylarix.recycle.entity.MultiItemEntity;

public class MultipleItem implements MultiItemEntity {
    private int itemType;

    private PagerAdapter mPageradapter;
    private boolean isSize;

    private RecyclerView.Adapter chidAdapter;

    private String sex;

    private String title;
    private String ct;

    private String type;

    private PinData pinData;


    public MultipleItem(int itemType, PagerAdapter mPageradapter,boolean isSize) {
        this.itemType = itemType;
        this.mPageradapter = mPageradapter;
        this.isSize = isSize;
    }

    /**
     * The childAdapter argument is stored in chidAdapter and read back through getChidAdapter.
     */
    public MultipleItem(int itemType, String title, RecyclerView.Adapter childAdapter,String ct,String sex,String type) {
        this.itemType = itemType;
        this.title = title;
        this.chidAdapter = childAdapter;
        this.ct = ct;
        this.sex = sex;
        this.type = type;
    }

    public MultipleItem(int itemType,PinData pinData) {
        this.itemType = itemType;
        this.pinData = pinData;
    }

    /**
     * Returns false for items not built with the PagerAdapter constructor.
     */
    public boolean isSize() {
        return isSize;
    }

    public PagerAdapter getmPageradapter() {
        return mPageradapter;
    }

    public String getType() {
        return type;
    }

    public String getCt() {
        return ct;
    }

    public String getSex() {
        return sex;
    }

    public String getTitle() {
        return title;
    }

    public RecyclerView.Adapter getChidAdapter() {
        return chidAdapter;
    }

    /**
     * Null unless the item was built with the PinData constructor.
     */
    public PinData getPinData() {
        return pinData;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
