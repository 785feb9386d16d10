package com.evranor.icebreaker.flow;

import com.sylarix.common.flow.FlowParam;

/**
 * 网页游戏的参数
 * <p>
 */
public class GameFlowParam extends FlowParam {
    // 是否在游戏中
    public boolean playingGame;
    // 游戏名字
    public String gameName;
    // 游戏图标
    public String gameIcon;
    // 跳转到的url
    public String gameUrl;
}
