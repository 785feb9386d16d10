// Stand-in for the NetEase live player SDK's com.netease.neliveplayer.NELivePlayer (not served by
// any registry): the player interface and its listener interfaces, as NEVideoView and the chat
// room use them.
package com.netease.neliveplayer;

import android.view.SurfaceHolder;

import java.io.IOException;

public interface NELivePlayer {

    void setBufferStrategy(int strategy);

    void setHardwareDecoder(boolean enable);

    void setDataSource(String path) throws IOException;

    void setDisplay(SurfaceHolder holder);

    void prepareAsync();

    void start();

    void pause();

    boolean isPlaying();

    void release();

    String getVersion();

    int getVideoWidth();

    int getVideoHeight();

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnInfoListener(OnInfoListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

    interface OnPreparedListener {
        void onPrepared(NELivePlayer mp);
    }

    interface OnInfoListener {
        boolean onInfo(NELivePlayer mp, int what, int extra);
    }

    interface OnCompletionListener {
        void onCompletion(NELivePlayer mp);
    }

    interface OnErrorListener {
        boolean onError(NELivePlayer mp, int what, int extra);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(NELivePlayer mp, int percent);
    }
}
