/*
 * Runs a press-and-hold voice recorder for the chat input. A long press on begin_record starts
 * recording through the AudioRecordManager singleton, and lifting, cancelling or leaving the touch
 * stops it. mIsRecording is shared by the long-click and touch listeners, so a release stops the
 * recorder only after a long press actually started it. With a network, stopRecordAndFile reports
 * the uploaded AudioInfo asynchronously, and recordSource then decides whether it is sent as a
 * chat audio message to cid and toUserOpenId or handed to the callback. A progress indicator
 * covers the upload and is hidden in either upload callback.
 */
package com.evranor.icebreaker.view.chat.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.chat.audio.AudioRecordManager;
import com.evranor.icebreaker.view.base.BaseActivity;
import com.evranor.icebreaker.view.chat.common.AudioInfoUtil;
import com.evranor.icebreaker.view.chat.common.SendMessage;
import com.evranor.icebreaker.view.chat.common.SendMessageImpl;
import com.sylarix.common.component.UiActivity;
import com.sylarix.common.util.NetUtil;
import com.sylarix.common.view.CustomedToast;

/**
 * 聊天窗口中语音聊天部分
 */
public class ChatRecordFragment extends Fragment{
    private View mFragmentView;
    private ImageView begin_record;
    private AudioRecordManager recordAudio;
    /**
     * Set only by the long-click listener and cleared on release, so a short tap that never
     * reached a long press neither stops nor uploads anything.
     */
    private boolean mIsRecording = false;
    private SendMessage sendMessage;
    private String cid;
    private String toUserOpenId;
    /**
     * Null is handled like chat, so a host that never calls setRecordSource sends recordings as
     * chat messages.
     */
    private RecordSource recordSource;
    /**
     * Package-visible and may stay null; set through setCallback.
     */
    ChatRecordCallback callback;

    /**
     * chat sends the finished audio as a message; task hands it to the callback instead.
     */
    public enum  RecordSource{
        chat,task
    }

    public interface ChatRecordCallback{
        void startRecord();
        void stopRecord();
        void recordInfo(AudioInfoUtil.AudioInfo audioInfo);
    }

    public RecordSource getRecordSource() {
        return recordSource;
    }

    public void setRecordSource(RecordSource recordSource) {
        this.recordSource = recordSource;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mFragmentView=inflater.inflate(R.layout.chat_transmitter_record,container,false);
        return mFragmentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        begin_record= (ImageView) mFragmentView.findViewById(R.id.begin_record);
        recordAudio = AudioRecordManager.getInstance();
        sendMessage = SendMessageImpl.getInstance();
        // Listeners are attached only after recordAudio and sendMessage are set, since both are
        // used inside them.
        initVoiceBtnListener();
    }

    private void initVoiceBtnListener() {
        begin_record.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mIsRecording = true;
                recordAudio.benginAudioRecord();
                if (callback!=null){
                    callback.startRecord();
                }
                // Returning true consumes the long press, so no ordinary click is delivered after
                // it.
                return true;
            }
        });
        begin_record.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_OUTSIDE:
                        if (mIsRecording) {
                            mIsRecording = false;
                            // Without a network the recording is stopped, but its result is
                            // ignored and nothing is sent.
                            if (!NetUtil.isNetworkAvailable(getActivity())) {
                                recordAudio.stopRecordAndFile(new AudioRecordManager.UploadAudioCallback() {
                                    @Override
                                    public void finishUpload(AudioInfoUtil.AudioInfo audioInfo) {
                                    }

                                    @Override
                                    public void finishError(String errorMsg) {
                                    }
                                });
                                if (callback!=null){
                                    callback.stopRecord();
                                }
                                CustomedToast.info("请检查网络...");
                                return false;
                            }
                            // The returned flag decides below whether a progress indicator is
                            // shown; the upload callback later hides it on success or failure.
                            boolean isStatified = recordAudio.stopRecordAndFile(new AudioRecordManager.UploadAudioCallback() {
                                @Override
                                public void finishUpload(AudioInfoUtil.AudioInfo audioInfo) {
                                    if (callback!=null){
                                        callback.stopRecord();
                                    }
                                    // The chat source sends the audio URL and its length in
                                    // seconds through SendMessage; the task source passes the
                                    // whole AudioInfo to the callback.
                                    if (recordSource==null || recordSource==RecordSource.chat){
                                        sendMessage.sendAudio(cid, toUserOpenId, audioInfo.audioUrl, audioInfo.sec);
                                    }else if (RecordSource.task==recordSource){
                                        callback.recordInfo(audioInfo);
                                    }
                                    // The activity may have been destroyed while the upload ran,
                                    // so progress is hidden only when it is a BaseActivity that is
                                    // not yet destroyed.
                                    if (getActivity() instanceof  BaseActivity && !((BaseActivity)getActivity()).isBeDestroyed()){
                                        ((UiActivity)getActivity()).hideProgress();
                                    }
                                }

                                @Override
                                public void finishError(String errorMsg) {
                                    if (getActivity() instanceof  BaseActivity && !((BaseActivity)getActivity()).isBeDestroyed()){
                                        ((UiActivity)getActivity()).hideProgress();
                                    }
                                    if (callback!=null){
                                        callback.stopRecord();
                                    }
                                    CustomedToast.info("文件录制失败，请再次尝试...");
                                }
                            });
                            if (isStatified&& getActivity() instanceof  BaseActivity && !((BaseActivity)getActivity()).isBeDestroyed()){
                                ((UiActivity)getActivity()).showProgress4Request(null);
                            }
                        }
                        // Runs on every release, cancel or outside touch, even after a short tap,
                        // so the callback can receive stopRecord more than once for one recording:
                        // here and again from the upload callbacks.
                        if (callback!=null){
                            callback.stopRecord();
                        }
                        break;
                }
                // Returning false leaves the event to the view's own handling, which is what
                // detects the long press in the first place.
                return false;
            }
        });
    }

    public void setCid(String cid){
        this.cid=cid;
    }

    public void setToUserOpenId(String toUserOpenId){
        this.toUserOpenId=toUserOpenId;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);

        // Hides the whole panel with GONE when the menu is made invisible; before the view exists
        // only the menu flag changes.
        if (getView() != null) {
            getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
        }
    }
    public void setCallback(ChatRecordCallback callback) {
        this.callback = callback;
    }

}
