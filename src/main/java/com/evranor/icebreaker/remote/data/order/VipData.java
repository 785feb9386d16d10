/*
 * Holds the membership item list and the privilege list, both exposed through getters only.
 */
package com.evranor.icebreaker.remote.data.order;

import java.util.List;

/**
 * 会员页：会员商品与会员特权
 */
public class VipData {

    /**
     * 会员特权，在升级奖励的基础上多一个说明页地址
     */
    public static class PrivilegeData extends com.evranor.icebreaker.remote.data.level.PrivilegeData {
        /**
         * The only field this subclass adds; icon and title are inherited and read directly by the
         * getters below.
         */
        public String url;

        public String getIcon() {
            return icon;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }

    private ItemsData vipList;

    /**
     * Element type is the nested PrivilegeData, not the same-named parent class in the level
     * package.
     */
    private List<PrivilegeData> privilegeList;

    public ItemsData getVipList() {
        return vipList;
    }

    public List<PrivilegeData> getPrivilegeList() {
        return privilegeList;
    }
}
