package com.evranor.icebreaker.chat.audio;

/**
 * 音频录制错误码
 *
 */
public class RecordError {
    /**成功***/
    public static final int SUCCESS = 0;

    /**正在录音**/
    public static final int Record_Error_Recording = 1;

    /**未知错误**/
    public static final int Record_Error_Unknow = 2;
}
