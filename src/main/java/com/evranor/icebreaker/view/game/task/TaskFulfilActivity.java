/*
 * Lets the user complete a task with a text answer, an image or an audio recording, then submit it
 * to the server. init runs after the views are injected. It reads a FulfilTaskParam from the
 * intent, shows only the fragment for the task type, and wires the title's right button to
 * validate the input and build a ContentData. For image tasks, showMenus opens the photo picker,
 * and onActivityResult uploads the chosen file and stores its name and size in fields that the
 * submit handler reads. fulfilTask sends the content. On success it closes the screen and posts
 * events that depend on param.getSource(), and it does the same when the server reports the task
 * as already finished.
 */
package com.evranor.icebreaker.view.game.task;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.google.gson.Gson;
import com.evranor.icebreaker.R;
import com.evranor.icebreaker.event.GameEvent;
import com.evranor.icebreaker.event.ShowDiamondEvent;
import com.evranor.icebreaker.flow.FlowController;
import com.evranor.icebreaker.flow.FulfilTaskParam;
import com.evranor.icebreaker.flow.PickPhotoParam;
import com.evranor.icebreaker.model.ModelManager;
import com.evranor.icebreaker.remote.action.task.FulfilTaskAction;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.content.AudioData;
import com.evranor.icebreaker.remote.data.content.ContentData;
import com.evranor.icebreaker.remote.data.content.ImageData;
import com.evranor.icebreaker.remote.data.game.PlayingGameData;
import com.evranor.icebreaker.remote.data.task.TaskData;
import com.evranor.icebreaker.util.QiniuUpload;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.base.BaseActivity;
import com.evranor.icebreaker.view.base.MenuItemFragment;
import com.evranor.icebreaker.view.chat.common.SendMessageImpl;
import com.evranor.icebreaker.view.common.ImagePreViewBuilder;
import com.evranor.icebreaker.view.common.ImagePreviewActivity;
import com.evranor.icebreaker.view.game.task.fragment.AudioTaskFragment;
import com.evranor.icebreaker.view.game.task.fragment.ImageTaskFragment;
import com.evranor.icebreaker.view.game.task.fragment.TextTaskFragment;
import com.sylarix.common.component.TextTitleFragment;
import com.sylarix.common.util.StringUtil;
import com.sylarix.common.view.CustomedToast;
import com.sylarix.common.view.SimpleMenuGroup;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import de.greenrobot.event.EventBus;

import java.io.File;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.FragmentById;
import org.androidannotations.annotations.WindowFeature;
import org.json.JSONObject;

/**
 * AndroidAnnotations generates the subclass that sets this layout, removes the title bar, injects
 * the fragments below and calls init once the views exist.
 */
@EActivity(R.layout.activity_task_fulfil)
@WindowFeature(Window.FEATURE_NO_TITLE)
public class TaskFulfilActivity extends BaseActivity {
    private String TAG = TaskFulfilActivity.class.getSimpleName();

    /**
     * All three task fragments are in the layout; init decides which one is visible.
     */
    @FragmentById(R.id.fulfil_task_title_fragment)
    TextTitleFragment textTitle;

    @FragmentById(R.id.task_audio)
    AudioTaskFragment audioTask;

    @FragmentById(R.id.task_image)
    ImageTaskFragment imageTask;

    @FragmentById(R.id.task_text)
    TextTaskFragment textTask;


    /**
     * The image size comes from the picked photo and stays 0 until an upload succeeds, so submit
     * rejects an image task until then.
     */
    private int imageHeight;
    private int imageWidth;

    /**
     * Holds the uploaded file name. On submit it is turned into a full download URL the first
     * time.
     */
    private String imageUrl;

    private FulfilTaskParam param;

    @AfterViews
    void init() {
        textTitle.setRight(0, R.string.task_fulfill);
        String jsonStr = getIntent().getStringExtra(FulfilTaskParam.class.getName());
        // The launching page passes the parameters as JSON stored under the param class name.
        param = new Gson().fromJson(jsonStr, FulfilTaskParam.class);
        // Exactly one fragment is made visible for text, image or audio. Any other type leaves all
        // three as they were.
        if (TaskData.FulfilType.text == param.getType()) {
            textTask.setMenuVisibility(true);
            imageTask.setMenuVisibility(false);
            audioTask.setMenuVisibility(false);
            textTask.setTaskDesc(param.getTaskDesc());
            textTask.setTitleLayout(param.getCover());

        } else if (TaskData.FulfilType.image == param.getType()) {
            textTask.setMenuVisibility(false);
            imageTask.setMenuVisibility(true);
            audioTask.setMenuVisibility(false);
            imageTask.setTaskDesc(param.getTaskDesc());
            imageTask.setBgLayout(param.getCover());
            imageTask.getAddImage().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // allowAlbum decides whether the menu also offers the photo album next to the
                    // camera.
                    showMenus(param.allowAlbum);
                }
            });
        } else if (TaskData.FulfilType.audio == param.getType()) {
            textTask.setMenuVisibility(false);
            imageTask.setMenuVisibility(false);
            audioTask.setMenuVisibility(true);
            audioTask.setTaskDesc(param.getTaskDesc());
            audioTask.setAudioCover(param.getCover());
            audioTask.setFulfil_audio_task_demo(param.getAudioDemoUrl());
            // The cover URL is stored on the view so the click handler can read it back and
            // preview it.
            audioTask.getAudioCover().setTag(param.getCover());
            audioTask.getAudioCover().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the preview with a one-image array, starting at index 0.
                    String[] imageUrs = new String[]{(String) v.getTag()};
                    Intent it = ImagePreviewActivity.getIntent(TaskFulfilActivity.this, imageUrs, 0, ImagePreViewBuilder.class);
                    startActivity(it);
                }
            });
        }
        textTitle.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set to false by any failed check, which stops the submit but leaves the screen
                // open after the toast.
                boolean success = true;
                ContentData data = new ContentData();
                // The server receives the enum name of the type, and only the matching field of
                // data is filled.
                data.type = param.getType().name();
                if (TaskData.FulfilType.text == param.getType()) {
                    if (StringUtil.isEmpty(textTask.getTaskAnswer())) {
                        CustomedToast.info("你还没有回答问题，不要着急提交哦");
                        success = false;
                    } else {
                        data.text = textTask.getTaskAnswer();
                    }
                } else if (TaskData.FulfilType.image == param.getType()) {
                    ImageData image = new ImageData();
                    // A bare file name is prefixed with the download base from
                    // QiniuUpload.getDownloadUrl. On a second tap the value already starts with
                    // "http", so it is not prefixed again.
                    if (imageUrl != null && !imageUrl.startsWith("http")) {
                        imageUrl = QiniuUpload.getDownloadUrl("http://image.cdn.example/") + imageUrl;
                    }
                    image.url = imageUrl;
                    image.height = imageHeight;
                    image.width = imageWidth;
                    // An image task needs both an uploaded image and positive dimensions.
                    if (StringUtil.isEmpty(imageUrl) || imageWidth <= 0 || imageHeight <= 0) {
                        success = false;
                        CustomedToast.info("请选择图片之后，再提交");
                    } else {
                        data.image = image;
                    }
                } else if (TaskData.FulfilType.audio == param.getType()) {
                    AudioData audio = new AudioData();
                    audio.sec = audioTask.getAudioSec();
                    audio.setUrl(audioTask.getAudioUrl());
                    // An audio task needs a positive length in seconds and a non-empty URL from
                    // the audio fragment.
                    if (audio.sec <= 0 || StringUtil.isEmpty(audio.getUrl())) {
                        success = false;
                        CustomedToast.info("请长按录音键完成任务之后，再提交");
                    } else {
                        data.audio = audio;
                    }
                }
                // For the "arena" source the checks still run and show their toasts, but nothing
                // is sent.
                if(success && !"arena".equals(param.getSource())){
                    fulfilTask(data);
                }
            }
        });
    }

    private void fulfilTask(ContentData data) {
        // Submits the content for the game id carried in param.
        final FulfilTaskAction fulfilTaskAction = new FulfilTaskAction(param.getGameId(), data);
        fulfilTaskAction.setCallback(new BaseAction.Callback() {

            @Override
            public void onReturn(BaseAction action) {
                if (action.isSuccess()) {
                    // The screen is closed first; the events that follow go to other subscribers.
                    finish();
                    PlayingGameData gameData = fulfilTaskAction.getData(PlayingGameData.class);
                    // Any source other than "zstask" notifies the game screen and the friend. The
                    // "zstask" source gets only the reward event and the param itself.
                    if (!"zstask".equals(param.getSource())) {
                        GameEvent event = new GameEvent(param.getFriendProfile(), gameData, param.getCid());
                        EventBus.getDefault().post(event);
                        // The notification to the friend is sent only when both the friend profile
                        // and the returned game data are present.
                        if (param != null && param.getFriendProfile() != null && gameData != null) {
                            SendMessageImpl.getInstance().sendGameNotification(ModelManager.getMemoryModel().getMyOpenId() + "",
                                    param.getFriendProfile().openId + "", param.getCid(),
                                    gameData.game,
                                    gameData.opValue);

                        }
                        // Hides the soft keyboard of the closing screen. It is skipped when
                        // nothing has focus.
                        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

                        if (inputMethodManager != null && getCurrentFocus() != null) {
                            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                        // A reward event is posted only when the returned task has a positive
                        // diamond count, together with the cid.
                        if (gameData != null && gameData.task != null && gameData.task.diamond > 0) {
                            ShowDiamondEvent showDiamondEvent = new ShowDiamondEvent();
                            showDiamondEvent.num = gameData.task.diamond;
                            showDiamondEvent.cid = param.getCid();
                            EventBus.getDefault().post(showDiamondEvent);
                        }
                    }else{
                        if (gameData != null && gameData.task != null && gameData.task.diamond > 0) {
                            ShowDiamondEvent showDiamondEvent = new ShowDiamondEvent();
                            showDiamondEvent.num = gameData.task.diamond;
                            showDiamondEvent.cid = param.getCid();
                            EventBus.getDefault().post(showDiamondEvent);
                        }
                        // Posting param itself lets subscribers for FulfilTaskParam know this task
                        // was fulfilled.
                        EventBus.getDefault().post(param);
                    }
                } else if (action.getDataWrapper() != null
                        && action.getDataWrapper().status.equals("TASK_BEEN_FINISHED")) {
                    // The server reports the task as already finished, so the screen is treated as
                    // done. Other failures leave it open.
                    finish();
                    EventBus.getDefault().post(param);
                }
            }
        }).enquene(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed pick leaves the previous image state untouched.
        if (resultCode != RESULT_OK) {
            return;
        }
        // The picker returns its result as PickPhotoParam JSON, under the same class-name key used
        // for the launch parameters.
        String jsonStr = data.getStringExtra(PickPhotoParam.class.getName());
        if (StringUtil.isEmpty(jsonStr)) {
            return;
        }
        final PickPhotoParam param = new Gson().fromJson(jsonStr, PickPhotoParam.class);
        if (param != null && param.getImageUri() != null
                && param.getImageName() != null) {
            File file = new File(param.getImageUri());
            // The upload is asynchronous. Until complete reports success, submit still sees the
            // old image fields.
            QiniuUpload.upload(file, param.getImageName(), new UpCompletionHandler() {

                @Override
                public void complete(String paramString, ResponseInfo paramResponseInfo, JSONObject paramJSONObject) {
                    if (paramResponseInfo.isOK()) {
                        // The preview uses the full URL while imageUrl keeps the bare name, which
                        // the submit handler prefixes later. A failed upload changes nothing.
                        imageTask.setUploadImageBg(QiniuUpload.getDownloadUrl("http://image.cdn.example/") + param.getImageName());
                        imageUrl = param.getImageName();
                        imageHeight = param.getHeight();
                        imageWidth = param.getWidth();
                    }
                }
            });
        }
    }

    protected void showMenus(final String allowAlbum) {
        CharSequence[] items = null;
        // "y" loads the menu that lists the album option too; any other value loads the
        // camera-only menu.
        if ("y".equals(allowAlbum)) {
            items = getResources().getStringArray(R.array.select_photo_menus);
        } else {
            items = getResources().getStringArray(R.array.select_photo_taking_menus);
        }
        MenuItemFragment fragment = MenuItemFragment.newInstance("", items);

        fragment.setSimpleMenuItemClick(new SimpleMenuGroup.SimpleMenuItemClick() {

            @Override
            public void clickItem(int index) {
                // Index 0 always opens the camera. Index 1 opens the album only when the album is
                // allowed, and any other index does nothing.
                if (index == 0) {
                    FlowController.launchPage(TaskFulfilActivity.this, ActivityType.pick_photo, PickPhotoParam.fromCamera());
                } else if ("y".equals(allowAlbum) && index == 1) {
                    FlowController.launchPage(TaskFulfilActivity.this, ActivityType.pick_photo, PickPhotoParam.fromAlbum());
                }

            }
        });
        // The menu appears as a dialog fragment, and each choice launches the pick_photo page,
        // whose result arrives in onActivityResult.
        showFrgmtDlg(fragment);

    }

    @Override
    public ActivityType getType() {
        return ActivityType.task_fulfil;
    }
}
