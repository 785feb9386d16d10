/*
 * Declares a begin call that returns a string and may throw, and a matching end call.
 */
package com.evranor.icebreaker.view.chat.common;

public interface RecordAudio {
    public String benginAudioRecordAndSend() throws RuntimeException;

    public void endAudioSend();
}
