/*
 * One activity entry as parsed from response data; a list of these forms ActivityListData.
 */
package com.evranor.icebreaker.remote.data.activity;

public class ActivityData {

    //标题(活动名称)
    public String title;

    public String atDesc;
    //活动实例id
    public Long id;
    //图片(封面图地址)
    public String coverUrl;
    //点击跳转连接
    public String url;
    //浏览次数
    public int seeCount;

    public int share;

}
