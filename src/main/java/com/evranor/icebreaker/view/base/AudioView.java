/*
 * Text view that plays an audio clip by URL when tapped, with the duration as its text and an icon
 * beside it. Taps go to playAudio, which toggles playback through an AudioPlayerManager and
 * records the playing view in a static map keyed by URL. A shared static callback clears that
 * entry when the manager reports a stop, and startAudo and finishAudio swap the animated and still
 * icons.
 */
package com.evranor.icebreaker.view.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.chat.audio.AudioPlayerManager;
import com.sylarix.common.util.UiUtil;

import java.util.HashMap;
import java.util.Map;

public class AudioView extends TextView implements View.OnClickListener {


    private final String TAG = AudioView.class.getSimpleName();

    private Drawable openDb;
    private Drawable closeDb;
    private boolean isMine = true;
    private Context context;
    private AudioPlayerManager audioPlayerManager;
    private String audioUrl;
    /**
     * Shared by all instances and keyed by URL. While an entry exists, a tap on that URL stops
     * playback instead of starting it.
     */
    private static final Map<String, AudioView> audioPlayingMap = new HashMap<>();

    public AudioView(Context context) {
        super(context);
        init(context);
        // The code-only constructor calls onFinishInflate itself because no layout inflation will
        // call it, and that method sets the icon and the click listener.
        onFinishInflate();
    }

    public AudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray types = context.obtainStyledAttributes(attrs, R.styleable.AudioView);
            openDb = types.getDrawable(0);
            closeDb = types.getDrawable(1);
            isMine = types.getBoolean(2, true);
            types.recycle();
        }
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Defaults apply when no open drawable came from attributes, and they replace both
        // drawables together; a missing close drawable alone also takes its default.
        if (openDb == null) {
            openDb = getResources().getDrawable(R.drawable.audio_open_db);
            closeDb = getResources().getDrawable(R.drawable.sessionaudiofrom3);
        }
        if (closeDb == null) {
            closeDb = getResources().getDrawable(R.drawable.sessionaudiofrom3);
        }
        // Always true for a new view because the field starts null, so each view registers the
        // same static callback on the manager again.
        if (audioPlayerManager == null) {
            audioPlayerManager = AudioPlayerManager.getInstance();
            audioPlayerManager.setCallback(callback);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // setCompoundDrawables uses the drawable's existing bounds, so they must be set first;
        // isMine puts the icon on the right, otherwise on the left.
        closeDb.setBounds(new Rect(0, 0, closeDb.getMinimumWidth(), closeDb.getMinimumHeight()));
        if(isMine) {
            setCompoundDrawables(null, null, closeDb, null);
        }else{
            setCompoundDrawables(closeDb, null, null, null);
        }
        this.setCompoundDrawablePadding(UiUtil.dip2Pixel(0));
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A tap before setAudioUrl, or with an empty URL, does nothing.
        if(!TextUtils.isEmpty(audioUrl))
        playAudio(this, audioUrl);
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setAudioLength(String duration) {
        setText(duration);
    }

    /**
     * openDb must be an AnimationDrawable here, as in startAudo, or the cast fails.
     */
    public void finishAudio() {
        ((AnimationDrawable) openDb).stop();
        closeDb.setBounds(new Rect(0, 0, closeDb.getMinimumWidth(), closeDb.getMinimumHeight()));
        if(isMine) {
            setCompoundDrawables(null, null, closeDb, null);
        }else{
            setCompoundDrawables(closeDb, null, null, null);
        }
    }

    public void startAudo() {
        openDb.setBounds(new Rect(0, 0, openDb.getMinimumWidth(), openDb.getMinimumHeight()));
        if(isMine) {
            setCompoundDrawables(null, null, openDb, null);
        }else{
            setCompoundDrawables(openDb, null, null, null);
        }
        ((AnimationDrawable) openDb).start();
    }

    /**
     * One static object serves every view; it only forgets the URL and leaves the view's icon
     * unchanged.
     */
    private static final AudioPlayerManager.AudioPlayerCallback callback = new AudioPlayerManager.AudioPlayerCallback() {

        @Override
        public void stopPlay(String url) {
            if(!TextUtils.isEmpty(url)) {
                AudioView mcv = audioPlayingMap.get(url);
                if(mcv != null) {
                    audioPlayingMap.remove(url);
                }
            }
        }
    };

    /**
     * Toggles per URL. Example: the first tap records this view and calls play; a second tap while
     * the entry exists calls stop instead. Once the manager reports stopPlay for that URL, the
     * entry is removed and the next tap plays again. A different view with the same URL also
     * triggers stop rather than playing.
     */
    private void playAudio(AudioView mcv, String audioUrl) {
        AudioView findView = audioPlayingMap.get(audioUrl);
        if(findView == null) {
            audioPlayingMap.put(audioUrl, mcv);
            audioPlayerManager.play(audioUrl, mcv);
        }else{
            audioPlayerManager.stop(audioUrl);
        }
    }

}
