/*
 * Page argument for the web page: address, title, type and an ActivityData, all plain fields.
 * Nothing here ties type to data, so readers must check data for null whatever type holds.
 */
package com.evranor.icebreaker.flow;

import com.evranor.icebreaker.remote.data.activity.ActivityData;
import com.sylarix.common.flow.FlowParam;

/**
 * 网页页参数：地址、标题，type 为 activity 时带活动数据
 */
public class WebParam extends FlowParam {
    private String url;
    private String title;
    private String type;
    private ActivityData data;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ActivityData getData() {
        return data;
    }

    public void setData(ActivityData data) {
        this.data = data;
    }
}
