/*
 * Shows one video described by a PlayVideoParam in a JCVideoPlayerStandard view. Playback starts
 * immediately, and the image URL is loaded into the player's thumbnail view. The back layout
 * closes the activity. Every pause releases all player videos, so playback stops when the activity
 * leaves the foreground, not only when it finishes.
 */
package com.evranor.icebreaker.view.common;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.flow.PlayVideoParam;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.base.BaseActivity;
import com.sylarix.common.util.ImageLoaderUtils;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class VideoPlayerActivity extends BaseActivity {

    private PlayVideoParam param;
    private String video_url;
    private String img_url;
    private LinearLayout back_layout;
    private JCVideoPlayerStandard videoPlayer;

    @Override
    public ActivityType getType() {
        return ActivityType.video_player;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        // The param supplies both URLs; the video URL is given to the player before any view work
        // starts.
        param = getParam(PlayVideoParam.class);
        video_url = param.getVideo_url();
        img_url = param.getImage_url();
        initView();
    }

    private void initView() {
        back_layout = (LinearLayout) findViewById(R.id.back_layout);
        videoPlayer = (JCVideoPlayerStandard) findViewById(R.id.jc_video);

        videoPlayer = (JCVideoPlayerStandard) findViewById(R.id.jc_video);
        videoPlayer.setUp(video_url, "");
        videoPlayer.thumbImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // A simulated tap on the start button begins playback with no user action. The thumbnail
        // is loaded afterwards into the same player's thumbnail view, stretched by FIT_XY.
        videoPlayer.startButton.performClick();
        ImageLoaderUtils.displayImageView(videoPlayer.thumbImageView, img_url, 0, 0, 0, null);

        back_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing on every pause means playback does not run in the background while another
        // screen is shown.
        JCVideoPlayerStandard.releaseAllVideos();
    }
}
