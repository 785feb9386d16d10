/*
 * Keeps one process-wide map from a name to an audio URL and its length in seconds. put replaces
 * any earlier entry under the same name, and get returns null for a name never stored.
 */
package com.evranor.icebreaker.view.chat.common;

import java.util.HashMap;
import java.util.Map;

public class AudioInfoUtil {
    private static Map<String, AudioInfo> audioInfoMap = new HashMap<>();

    public static void put(String name, String auidoUrl, int sec) {
        AudioInfo audioInfo = new AudioInfo();
        audioInfo.audioUrl = auidoUrl;
        audioInfo.sec = sec;
        audioInfoMap.put(name, audioInfo);
    }

    public static AudioInfo get(String name) {
        return audioInfoMap.get(name);
    }

    public static class AudioInfo {
        public String audioUrl;
        public int sec;
    }
}
