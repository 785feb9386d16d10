/*
 * Page argument with one image URL, sent as JSON by FlowController.launchPage.
 */
package com.evranor.icebreaker.flow;

import com.sylarix.common.flow.FlowParam;

/**
 * 图片点击大图
 * <p>
 */
public class BigImageParam extends FlowParam {
    public String imgUrl;
}
