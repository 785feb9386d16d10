package com.evranor.icebreaker.view.chat.base.imkit.base;

/**
 * 列表项点击.
 */
public final class ItemClick {

    private ItemClick() {
    }

    /**
     * 标记接口: 实现者自己处理列表项的点击.
     */
    public interface OnItemClickListener {
    }
}
