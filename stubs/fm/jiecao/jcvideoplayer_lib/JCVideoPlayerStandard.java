// Stand-in for the JieCao video player library: a VideoView under a thumbnail and a start button; a
// click on start hides the thumbnail and plays the URL through Android's MediaPlayer.
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import java.util.ArrayList;
import java.util.List;

public class JCVideoPlayerStandard extends FrameLayout {
    private static final List<JCVideoPlayerStandard> PLAYERS = new ArrayList<JCVideoPlayerStandard>();

    public ImageView thumbImageView;
    public View startButton;
    private final VideoView videoView;
    private String url;

    public JCVideoPlayerStandard(Context context) {
        this(context, null);
    }

    public JCVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        thumbImageView = new ImageView(context);
        addView(thumbImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        Button start = new Button(context);
        start.setText("播放");
        startButton = start;
        addView(startButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (url != null) {
                    thumbImageView.setVisibility(GONE);
                    startButton.setVisibility(GONE);
                    videoView.start();
                }
            }
        });
    }

    /** The URL to play; the objects are the title and other display settings. */
    public boolean setUp(String url, Object... objects) {
        this.url = url;
        if (url != null) {
            videoView.setVideoURI(Uri.parse(url));
        }
        if (!PLAYERS.contains(this)) {
            PLAYERS.add(this);
        }
        return url != null;
    }

    /** Stops every player and shows its thumbnail and start button again. */
    public static void releaseAllVideos() {
        for (JCVideoPlayerStandard player : PLAYERS) {
            player.videoView.stopPlayback();
            player.thumbImageView.setVisibility(VISIBLE);
            player.startButton.setVisibility(VISIBLE);
        }
        PLAYERS.clear();
    }
}
