package com.sylarix.common.view.date;

public interface DateTimePickListener {
    /**
     * 提供标志, 可以根据是开始时间,还是结束时间, 是否18岁以下, 来分配针对性的逻辑
     * @param pickType
     * @param obj
     */
    public void pickDateTime(int pickType, boolean beforeEight, DateTimePickObj obj);
}
