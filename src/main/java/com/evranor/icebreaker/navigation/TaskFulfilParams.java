/*
 * Mutable holder filled through setters and turned into a FulfilTaskParam at open time. The
 * conversion is package-private and is called by ActivityNavigator.open in this package.
 */
package com.evranor.icebreaker.navigation;

import com.evranor.icebreaker.flow.FulfilTaskParam;
import com.evranor.icebreaker.remote.data.task.TaskData;

/**
 * 完成任务页的参数（旧的写法），打开时转成 FulfilTaskParam
 */
public class TaskFulfilParams {
    private Integer taskId;
    private TaskData.FulfilType fulfilType;
    private String imageUrl;
    private String audioUrl;
    private String slogan;
    private String source;

    public void setTaskId(Integer taskId) {
        this.taskId = taskId;
    }

    public void setFulfilType(TaskData.FulfilType fulfilType) {
        this.fulfilType = fulfilType;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Names change during the conversion: taskId becomes gameId, imageUrl becomes cover, audioUrl
     * becomes audioDemoUrl and slogan becomes taskDesc.
     */
    FulfilTaskParam toFulfilTaskParam() {
        FulfilTaskParam param = new FulfilTaskParam();
        // The Integer id is widened to Long, so 42 becomes 42L. A null id stays null instead of
        // being unboxed.
        param.setGameId(taskId == null ? null : Long.valueOf(taskId));
        param.setType(fulfilType);
        param.setCover(imageUrl);
        param.setAudioDemoUrl(audioUrl);
        param.setTaskDesc(slogan);
        param.setSource(source);
        return param;
    }
}
