/*
 * Records a voice clip while the user holds a button and delivers it when the finger lifts. A long
 * press starts AudioRecordManager, sets mIsRecording and tells the callback. Lifting or cancelling
 * the touch stops the recorder only if that flag is set. When the network is available, the upload
 * callback sends the clip as a hall audio message for roomId and userId, or hands it to the
 * callback when recordSource is task. roomId, userId, recordSource and callback are only read when
 * an upload finishes, so they must be set before the user releases the button.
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

public class ChatHallRecordFragment extends Fragment {

    private View mFragmentView;
    /**
     * Set only by the long press and cleared on the first up, cancel or outside event, so each
     * recording is stopped at most once. A short tap never sets it.
     */
    private boolean  mIsRecording = false;
    private ImageView begin_record;

    private String  roomId;
    private String  userId;
    ChatHallRecordCallback callback;

    /**
     * Null is handled the same as chat when the upload finishes.
     */
    private RecordSource recordSource;

    private AudioRecordManager recordAudio;
    private SendMessage        sendMessage;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in a field because onActivityCreated looks up the record button from it.
        mFragmentView = inflater.inflate(R.layout.chat_transmitter_record, container, false);
        return mFragmentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        begin_record = (ImageView) mFragmentView.findViewById(R.id.begin_record);
        // Both collaborators come from getInstance, so any state in them is shared with other
        // users of those classes.
        recordAudio = AudioRecordManager.getInstance();
        sendMessage = SendMessageImpl.getInstance();

        initVoiceBtnListener();
    }

    private void initVoiceBtnListener() {
        // Returning true consumes the long press so it does not also count as a plain click.
        begin_record.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mIsRecording = true;
                recordAudio.benginAudioRecord();
                if (callback != null) {
                    callback.startRecord();
                }
                return true;
            }
        });

        begin_record.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_DOWN does nothing here; recording starts only when the platform reports a
                // long press.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_OUTSIDE:
                        // After a short tap the flag is still false, so this block is skipped and
                        // only the stopRecord notification below runs.
                        if (mIsRecording) {
                            mIsRecording = false;
                            // When offline, the recorder is stopped but the clip is not sent.
                            // Only the listener and a toast are notified.
                            if (!NetUtil.isNetworkAvailable(getActivity())) {
                                // The recorder is stopped with empty callbacks, so any result or
                                // error from this stop is ignored.
                                recordAudio.stopRecordAndFile(new AudioRecordManager.UploadAudioCallback() {
                                    @Override
                                    public void finishUpload(AudioInfoUtil.AudioInfo audioInfo) {
                                    }

                                    @Override
                                    public void finishError(String message) {
                                    }
                                });
                                if (callback != null) {
                                    callback.stopRecord();
                                }
                                CustomedToast.info("请检查网络...");
                                break;
                            }

                            // The boolean returned here decides whether the progress dialog is
                            // shown. Both callbacks hide it again, and each checks first that the
                            // activity is still present and not destroyed.
                            boolean isStatified = recordAudio.stopRecordAndFile(new AudioRecordManager.UploadAudioCallback() {
                                @Override
                                public void finishUpload(AudioInfoUtil.AudioInfo audioInfo) {
                                    if (callback != null) {
                                        callback.stopRecord();
                                    }

                                    // A source of chat or null sends the clip to the room. A
                                    // source of task passes the AudioInfo to the host instead, and
                                    // nothing is sent.
                                    if (recordSource == null || recordSource == RecordSource.chat) {

                                        sendMessage.sendHallAudioMessage(roomId, audioInfo.audioUrl, userId, audioInfo.sec);
                                    } else if (RecordSource.task == recordSource) {

                                        callback.recordInfo(audioInfo);

                                    }

                                    if (getActivity() != null && getActivity() instanceof BaseActivity && !((BaseActivity) getActivity()).isBeDestroyed()) {
                                        ((UiActivity) getActivity()).hideProgress();
                                    }

                                }

                                @Override
                                public void finishError(String message) {
                                    if (getActivity() != null && getActivity() instanceof BaseActivity && !((BaseActivity) getActivity()).isBeDestroyed()) {
                                        ((UiActivity) getActivity()).hideProgress();
                                    }
                                    if (callback != null) {
                                        callback.stopRecord();
                                    }
                                    CustomedToast.info("文件录制失败，请再次尝试...");
                                }
                            });

                            // The progress is shown only when the recorder reports success and the
                            // activity is still alive, which matches the hide calls in the
                            // callbacks.
                            if (isStatified && getActivity() != null && getActivity() instanceof BaseActivity && !((BaseActivity) getActivity()).isBeDestroyed()) {
                                ((UiActivity) getActivity()).showProgress4Request(null);
                            }
                        }
                        if (callback != null) {
                            callback.stopRecord();
                        }
                        break;
                }
                // Returning false leaves the event to the view's own handling, which is what lets
                // the long press be detected at all.
                return false;
            }
        });
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // getView is null before onCreateView. Otherwise visibility follows the menu visibility,
        // so the recorder is shown only while its fragment is the visible one.
        if (getView() != null) {
            getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
        }
    }

    public void setCallback(ChatHallRecordCallback callback) {
        this.callback = callback;
    }

    /**
     * Host hooks: startRecord on long press, stopRecord when recording ends or fails, and
     * recordInfo for task recordings.
     */
    public interface ChatHallRecordCallback {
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

    /**
     * Chooses whether a finished clip is sent to the hall or returned to the host.
     */
    public enum RecordSource {chat, task;}


}
