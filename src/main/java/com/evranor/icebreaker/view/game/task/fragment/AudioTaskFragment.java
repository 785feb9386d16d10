/*
 * Shows one audio task: its description, a cover image, either a demo audio panel or a no-demo
 * panel, and a recorded answer. The inflated view is cached, so initView runs only once even when
 * onCreateView is called again. Recording goes through two child fragments from the layout. The
 * ChatRecordFragment callback shows or hides the RecordFragment as recording starts and stops.
 * When it finishes, it reports a clip that fills the answer view and the stored URL and length.
 * The setters use views found in initView, so they must come after onCreateView.
 */
package com.evranor.icebreaker.view.game.task.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.util.QiniuUpload;
import com.evranor.icebreaker.view.base.AudioView;
import com.evranor.icebreaker.view.chat.common.AudioInfoUtil;
import com.evranor.icebreaker.view.chat.fragment.ChatRecordFragment;
import com.evranor.icebreaker.view.fragment.RecordFragment;
import com.sylarix.common.util.ImageLoaderUtils;
import com.sylarix.common.util.StringUtil;
import com.sylarix.common.util.UiUtil;

public class AudioTaskFragment extends TaskFragment{

    private View content;
    private TextView taskDesc;
    private ImageView audioCover;
    private AudioView taskAnswer;
    private ImageView addAudio;
    private AudioView fulfil_audio_task_demo;
    private View audio_task_has_demo;
    private View audio_task_no_demo;
    private ImageView fulfil_task_audio_no_demo_icon;
    private TextView fulfil_audio_task_no_demo_desc;
    private RecordFragment fulfil_audio_record;
    private ChatRecordFragment fulfil_audio_fragment;

    /**
     * Set by setFulfil_audio_task_demo: true when a non-empty demo URL was given.
     */
    private boolean hasDemo;


    /**
     * Full download URL of the last recorded answer. It stays null until recordInfo fires.
     */
    private String audioUrl;
    /**
     * Length in seconds of the last recorded answer, 0 until a recording arrives.
     */
    private int audioSec;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if(content == null){
            content = inflater.inflate(R.layout.fragment_task_fulfil_audio,null);
            initView(content);
        }
        return content;
    }

    private void initView(View content) {
        taskDesc = (TextView) content.findViewById(R.id.fulfil_audio_task_desc);
        taskAnswer = (AudioView) content.findViewById(R.id.fulfil_audio_task_answer);
        addAudio = (ImageView) content.findViewById(R.id.begin_record);
        audioCover = (ImageView) content.findViewById(R.id.fulfil_audio_task_cover);
        fulfil_audio_task_demo = (AudioView) content.findViewById(R.id.fulfil_audio_task_demo);
        audio_task_has_demo = content.findViewById(R.id.audio_task_has_demo);
        audio_task_no_demo = content.findViewById(R.id.audio_task_no_demo);
        fulfil_task_audio_no_demo_icon = (ImageView) content.findViewById(R.id.fulfil_task_audio_no_demo_icon);
        fulfil_audio_task_no_demo_desc = (TextView) content.findViewById(R.id.fulfil_audio_task_no_demo_desc);
        // Both child fragments come from the inflated layout, so they exist only after the inflate
        // above. A layout without those ids would make the following calls fail.
        fulfil_audio_record = (RecordFragment) getChildFragmentManager().findFragmentById(R.id.fulfil_audio_record);
        fulfil_audio_record.setMenuVisibility(false);
        fulfil_audio_fragment = (ChatRecordFragment) getChildFragmentManager().findFragmentById(R.id.fulfil_audio_fragment);
        fulfil_audio_fragment.setRecordSource(ChatRecordFragment.RecordSource.task);

        fulfil_audio_fragment.setCallback(new ChatRecordFragment.ChatRecordCallback() {
            @Override
            public void startRecord() {
                // 开启麦克风
                fulfil_audio_record.visibility();
            }

            @Override
            public void stopRecord() {
                //关闭麦克风
                fulfil_audio_record.inVisibility();
            }

            @Override
            public void recordInfo(AudioInfoUtil.AudioInfo audioInfo) {
                // The answer URL is the download base plus the relative path the recorder reports.
                taskAnswer.setAudioUrl(QiniuUpload.getDownloadUrl("http://image.cdn.example/") + audioInfo.audioUrl);
                // The width grows by 10dp per second. For example, a 5-second clip gives
                // dip2Pixel(50).
                taskAnswer.setWidth(UiUtil.dip2Pixel(audioInfo.sec * 10));
                taskAnswer.setVisibility(View.VISIBLE);
                // The same URL and length are stored so the caller can read them back through
                // getAudioUrl and getAudioSec.
                audioUrl = QiniuUpload.getDownloadUrl("http://image.cdn.example/") + audioInfo.audioUrl;
                audioSec = audioInfo.sec;
                // getActivity is null once the fragment is detached, so the length label is
                // skipped then.
                if (getActivity() != null) {
                    taskAnswer.setAudioLength(getActivity().getResources().getString(R.string.audio_duration, audioInfo.sec));
                }
            }
        });
    }

    public ImageView getAudioCover() {
        return audioCover;
    }

    public void setAudioCover(String audioCoverUrl) {
        // The same cover URL fills both the cover in the demo panel and the icon in the no-demo
        // panel, so either panel shows it. Each image is also passed to openBigPic.
        ImageLoaderUtils.displayImageView(audioCover,audioCoverUrl,audioCover.getWidth(),audioCover.getHeight(),0, ImageLoaderUtils.ImageShape.rectangle);
        openBigPic(audioCover,audioCoverUrl);
        ImageLoaderUtils.displayImageView(fulfil_task_audio_no_demo_icon,audioCoverUrl,fulfil_task_audio_no_demo_icon.getWidth(),
                fulfil_task_audio_no_demo_icon.getHeight(),0, ImageLoaderUtils.ImageShape.rectangle);
        openBigPic(fulfil_task_audio_no_demo_icon,audioCoverUrl);
    }

    public void setTaskDesc(String taskDesc) {
        // The trimmed description goes to both panels for the same reason.
        this.taskDesc.setText(StringUtil.trim(taskDesc));
        this.fulfil_audio_task_no_demo_desc.setText(StringUtil.trim(taskDesc));
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public int getAudioSec() {
        return audioSec;
    }

    public void setFulfil_audio_task_demo(String audioDemoUrl) {
        // An empty URL shows the no-demo panel and hides the demo panel. A non-empty URL loads it
        // into the demo player and swaps the panels.
        if(StringUtil.isEmpty(audioDemoUrl)) {
            hasDemo = false;
            audio_task_has_demo.setVisibility(View.GONE);
            audio_task_no_demo.setVisibility(View.VISIBLE);
        }else {
            hasDemo = true;
            fulfil_audio_task_demo.setAudioUrl(audioDemoUrl);
            this.audio_task_has_demo.setVisibility(View.VISIBLE);
            this.audio_task_no_demo.setVisibility(View.GONE);
        }
    }
}
