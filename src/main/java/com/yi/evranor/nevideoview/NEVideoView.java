/*
 * Plays one stream at a time through a NELivePlayer and sizes the view to the video's aspect
 * ratio. setVideoPath releases any current player and builds a new one from the settings held in
 * the fields. The buffer strategy and decoder are read only at that moment, while the media type,
 * pause flag and scaling mode are read later, when they are used. Playback begins once both
 * prepared and startWhenPrepared are true; whichever of start(), onPrepared or surfaceCreated
 * comes last calls player.start(). The surface callback attaches and detaches the display, and
 * private wrapper listeners forward player events to the listeners set on the view.
 */
package com.yi.evranor.nevideoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.netease.neliveplayer.NELivePlayer;
import com.netease.neliveplayer.NEMediaPlayer;

import java.io.IOException;

/**
 * Plays a live or on-demand stream through the NetEase player on this surface. Configure it
 * (buffer strategy, decoder, scaling, media type), give it a path and call start(); the player
 * is opened at once and starts as soon as it is prepared. Listeners may be set before or after
 * start(). A buffering indicator, if given, shows until the stream is prepared.
 */
public class NEVideoView extends SurfaceView {

    /**
     * onMeasure handles FILL and FULL on their own; NONE, FIT and any other value share the
     * fit-inside branch.
     */
    public static final int VIDEO_SCALING_MODE_NONE = 0;
    public static final int VIDEO_SCALING_MODE_FIT = 1;
    public static final int VIDEO_SCALING_MODE_FILL = 2;
    public static final int VIDEO_SCALING_MODE_FULL = 3;

    /**
     * Null until setVideoPath opens a non-null path, and null again after release_resource.
     */
    private NELivePlayer player;
    /**
     * Non-null only between surfaceCreated and surfaceDestroyed; openVideo attaches it only when
     * it is already set, otherwise surfaceCreated attaches it later.
     */
    private SurfaceHolder surfaceHolder;
    private String path;
    /**
     * Compared only in surfaceDestroyed: any value other than "livestream" pauses the player when
     * the surface goes.
     */
    private String mediaType = "livestream";
    /**
     * Passed to the player only in openVideo, so a change after setVideoPath takes effect with the
     * next path.
     */
    private int bufferStrategy;
    private boolean hardwareDecoder;
    private boolean pauseInBackground;
    private int scalingMode = VIDEO_SCALING_MODE_NONE;
    /**
     * Set by preparedListener. Cleared, together with startWhenPrepared, by release_resource.
     */
    private boolean prepared;
    /**
     * Set by start(). Cleared on completion, on error and on release, so a later surfaceCreated or
     * onPrepared does not restart playback.
     */
    private boolean startWhenPrepared;
    private View bufferingIndicator;

    /**
     * User listeners, read by the private wrappers when each event arrives rather than handed to
     * the player.
     */
    private NELivePlayer.OnPreparedListener onPreparedListener;
    private NELivePlayer.OnInfoListener onInfoListener;
    private NELivePlayer.OnCompletionListener onCompletionListener;
    private NELivePlayer.OnErrorListener onErrorListener;
    private NELivePlayer.OnBufferingUpdateListener onBufferingUpdateListener;

    public NEVideoView(Context context) {
        super(context);
        init();
    }

    public NEVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceHolder = holder;
                if (player != null) {
                    player.setDisplay(holder);
                    // Resumes playback when the surface comes back, for example after
                    // surfaceDestroyed paused it, but only if start was requested and preparation
                    // has finished.
                    if (startWhenPrepared && prepared) {
                        player.start();
                    }
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Cleared first so an openVideo called while there is no surface does not attach
                // the destroyed holder.
                surfaceHolder = null;
                if (player != null) {
                    player.setDisplay(null);
                    // A live stream keeps playing (audio) unless asked to pause in the background.
                    if (pauseInBackground || !"livestream".equals(mediaType)) {
                        player.pause();
                    }
                }
            }
        });
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public void setBufferingIndicator(View view) {
        bufferingIndicator = view;
    }

    /**
     * "livestream" or "videoondemand".
     */
    public void setMediaType(String type) {
        mediaType = type;
    }

    /**
     * 0 low delay (live), 1 smooth, 2 on demand.
     */
    public void setBufferStrategy(int strategy) {
        // Stored only; openVideo hands it to the player.
        bufferStrategy = strategy;
    }

    public void setPauseInBackground(boolean pause) {
        pauseInBackground = pause;
    }

    public void setHardwareDecoder(boolean enable) {
        hardwareDecoder = enable;
    }

    public void setVideoScalingMode(int mode) {
        scalingMode = mode;
        // Layout is requested so onMeasure recomputes the size under the new mode.
        requestLayout();
    }

    public void setVideoPath(String path) {
        this.path = path;
        // Opens at once. A null path just releases the current player, because openVideo returns
        // right after release_resource.
        openVideo();
    }

    public void start() {
        // The flag is kept even before preparation, so onPrepared starts playback later. A start()
        // called before setVideoPath is lost, because openVideo's release clears the flag.
        startWhenPrepared = true;
        if (player != null && prepared) {
            player.start();
        }
    }

    public String getVersion() {
        // Null before any path has been opened.
        return player == null ? null : player.getVersion();
    }

    /**
     * Stops and frees the player; a new path is needed to play again.
     */
    public void release_resource() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
        startWhenPrepared = false;
        // Hides the indicator in case release happens while preparation is still running.
        showBuffering(false);
    }

    public void setOnPreparedListener(NELivePlayer.OnPreparedListener l) {
        onPreparedListener = l;
    }

    public void setOnInfoListener(NELivePlayer.OnInfoListener l) {
        onInfoListener = l;
    }

    public void setOnCompletionListener(NELivePlayer.OnCompletionListener l) {
        onCompletionListener = l;
    }

    public void setOnErrorListener(NELivePlayer.OnErrorListener l) {
        onErrorListener = l;
    }

    public void setOnBufferingUpdateListener(NELivePlayer.OnBufferingUpdateListener l) {
        onBufferingUpdateListener = l;
    }

    /**
     * Until the video size is known the view takes the size it is given. Then FIT shows the whole
     * frame inside the view, FILL covers the view (cropping), FULL stretches; NONE is FIT.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Zero without a player or before the stream reports its size. getDefaultSize then gives
        // the spec's size for AT_MOST or EXACTLY and 0 for UNSPECIFIED.
        int videoWidth = player == null ? 0 : player.getVideoWidth();
        int videoHeight = player == null ? 0 : player.getVideoHeight();
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        if (videoWidth > 0 && videoHeight > 0 && scalingMode != VIDEO_SCALING_MODE_FULL) {
            // The aspect ratios are compared by cross-multiplying in long, which avoids division
            // and int overflow. Example: a 1280x720 video in a 1080x1920 view gives 1280*1920 =
            // 2,457,600 > 1080*720 = 777,600, so the video is wider. FIT then sets height =
            // 1080*720/1280 = 607, while FILL sets width = 1920*1280/720 = 3413.
            boolean wider = (long) videoWidth * height > (long) width * videoHeight;
            if (scalingMode == VIDEO_SCALING_MODE_FILL) {
                if (wider) {
                    width = height * videoWidth / videoHeight;
                } else {
                    height = width * videoHeight / videoWidth;
                }
            } else if (wider) {
                height = width * videoHeight / videoWidth;
            } else {
                width = height * videoWidth / videoHeight;
            }
        }
        setMeasuredDimension(width, height);
    }

    private void openVideo() {
        // Releasing first keeps at most one player and resets prepared and startWhenPrepared for
        // the new stream.
        release_resource();
        if (path == null) {
            return;
        }
        NELivePlayer mp = new NEMediaPlayer();
        mp.setBufferStrategy(bufferStrategy);
        mp.setHardwareDecoder(hardwareDecoder);
        // The private wrappers are registered, not the user's listeners, so the view's own state
        // is updated before the user's listeners are reached.
        mp.setOnPreparedListener(preparedListener);
        mp.setOnInfoListener(infoListener);
        mp.setOnCompletionListener(completionListener);
        mp.setOnErrorListener(errorListener);
        mp.setOnBufferingUpdateListener(bufferingListener);
        // Stored before setDataSource, so a player whose source fails is still freed by the next
        // release_resource.
        player = mp;
        try {
            mp.setDataSource(path);
        } catch (IOException e) {
            // A failed source is reported through the same wrapper as player errors, with what -1
            // and extra 0. This hides the indicator and cancels any start request.
            errorListener.onError(mp, -1, 0);
            return;
        }
        // Without a surface yet, the display is attached in surfaceCreated instead.
        if (surfaceHolder != null) {
            mp.setDisplay(surfaceHolder);
        }
        // The indicator is hidden again by onPrepared, onError or release_resource.
        showBuffering(true);
        mp.prepareAsync();
    }

    private void showBuffering(boolean show) {
        if (bufferingIndicator != null) {
            bufferingIndicator.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    // The player calls these; they read the view's listeners at call time, so listeners set
    // after start() are still reached.
    private final NELivePlayer.OnPreparedListener preparedListener = new NELivePlayer.OnPreparedListener() {
        @Override
        public void onPrepared(NELivePlayer mp) {
            // Marked before the user listener runs, and layout is requested because onMeasure can
            // now read the video size.
            prepared = true;
            showBuffering(false);
            requestLayout();
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared(mp);
            }
            if (startWhenPrepared) {
                mp.start();
            }
        }
    };

    private final NELivePlayer.OnInfoListener infoListener = new NELivePlayer.OnInfoListener() {
        @Override
        public boolean onInfo(NELivePlayer mp, int what, int extra) {
            // Reports the event as unhandled when no user listener is set.
            return onInfoListener != null && onInfoListener.onInfo(mp, what, extra);
        }
    };

    private final NELivePlayer.OnCompletionListener completionListener = new NELivePlayer.OnCompletionListener() {
        @Override
        public void onCompletion(NELivePlayer mp) {
            startWhenPrepared = false;
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(mp);
            }
        }
    };

    private final NELivePlayer.OnErrorListener errorListener = new NELivePlayer.OnErrorListener() {
        @Override
        public boolean onError(NELivePlayer mp, int what, int extra) {
            showBuffering(false);
            startWhenPrepared = false;
            // Returns false unless the user's listener handles the error.
            return onErrorListener != null && onErrorListener.onError(mp, what, extra);
        }
    };

    private final NELivePlayer.OnBufferingUpdateListener bufferingListener = new NELivePlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(NELivePlayer mp, int percent) {
            if (onBufferingUpdateListener != null) {
                onBufferingUpdateListener.onBufferingUpdate(mp, percent);
            }
        }
    };
}
