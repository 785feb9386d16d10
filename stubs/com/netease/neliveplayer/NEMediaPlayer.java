// Stand-in for the NetEase live player SDK's com.netease.neliveplayer.NEMediaPlayer (not served by
// any registry). No decoding and no network: a data source "prepares" on the main thread and then
// plays nothing; the player keeps only its state and calls its listeners.
package com.netease.neliveplayer;

import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import java.io.IOException;

public class NEMediaPlayer implements NELivePlayer {
    private final Handler handler = new Handler(Looper.getMainLooper());

    private String dataSource;
    private boolean prepared;
    private boolean playing;
    private boolean released;

    private OnPreparedListener onPreparedListener;
    private OnErrorListener onErrorListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;

    /**
     * Nothing is buffered or decoded here, so strategy and decoder choice change nothing.
     */
    @Override
    public void setBufferStrategy(int strategy) {
    }

    @Override
    public void setHardwareDecoder(boolean enable) {
    }

    @Override
    public void setDataSource(String path) throws IOException {
        if (path == null || path.length() == 0) {
            throw new IOException("empty data source");
        }
        dataSource = path;
    }

    /**
     * No frames are drawn.
     */
    @Override
    public void setDisplay(SurfaceHolder holder) {
    }

    /**
     * Reports prepared (buffer full) on the main thread, or an error when no source was set.
     */
    @Override
    public void prepareAsync() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (released) {
                    return;
                }
                if (dataSource == null) {
                    if (onErrorListener != null) {
                        onErrorListener.onError(NEMediaPlayer.this, -1, 0);
                    }
                    return;
                }
                prepared = true;
                if (onBufferingUpdateListener != null) {
                    onBufferingUpdateListener.onBufferingUpdate(NEMediaPlayer.this, 100);
                }
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(NEMediaPlayer.this);
                }
            }
        });
    }

    @Override
    public void start() {
        playing = prepared && !released;
    }

    @Override
    public void pause() {
        playing = false;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public void release() {
        released = true;
        playing = false;
        prepared = false;
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * No frame is decoded, so the video size stays unknown (0).
     */
    @Override
    public int getVideoWidth() {
        return 0;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

    @Override
    public String getVersion() {
        return "stand-in";
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    /**
     * A source without frames has no info events.
     */
    @Override
    public void setOnInfoListener(OnInfoListener listener) {
    }

    /**
     * A live source never completes.
     */
    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }
}
