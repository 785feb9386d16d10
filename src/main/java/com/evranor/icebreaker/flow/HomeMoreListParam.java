/*
 * Page argument for a "more" list: four strings with plain getters and setters and no validation.
 * ct is kept and returned exactly as given.
 */
package com.evranor.icebreaker.flow;

import com.sylarix.common.flow.FlowParam;

/**
 * 首页“更多”列表页参数
 */
public class HomeMoreListParam extends FlowParam {
    private String type;
    private String sex;
    private String title;
    private String ct;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCt() {
        return ct;
    }

    public void setCt(String ct) {
        this.ct = ct;
    }
}
