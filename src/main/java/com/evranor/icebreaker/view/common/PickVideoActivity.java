/*
 * Lets the user record a video through CameraActivity or choose one from the gallery, and returns
 * the outcome in a PickVideoParam serialized to JSON. A recording's path and duration come from
 * the camera activity's result extras. A gallery pick's content URI is resolved to a file path.
 * Image and video names stamped from the current time are set on the param. The same preference
 * flag used for photo picking is set on create and cleared on destroy.
 */
package com.evranor.icebreaker.view.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.google.gson.Gson;
import com.evranor.icebreaker.R;
import com.evranor.icebreaker.flow.PickVideoParam;
import com.evranor.icebreaker.util.VedioUtil;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.base.BaseActivity;
import com.sylarix.common.store.PreferencesAccessor;
import com.sylarix.common.util.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PickVideoActivity extends BaseActivity {

    private PickVideoParam param;
    private static int QUPAI_RECORD_REQUEST = 1;
    private static int QUPAI_SELECT_ALBUM = 2;
    private String imagePath;
    private String savePath;
    private long videoDuration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferencesAccessor.get("").saveBoolean("enterPickPhotoVideoActivity", true);
        param = getParam(PickVideoParam.class);
        Intent intent = getIntent();
        //调到录制页面
        if (param.isCamera()) {
            startRecordActivity();
            // Names are set right after the recorder is launched, which is before any result can
            // reach onActivityResult.
            createTmpFile();
        } else if (param.isAlbum()) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("video/*");
            startActivityForResult(Intent.createChooser(intent,
                    getString(R.string.select_one_video)),
                    QUPAI_SELECT_ALBUM);
        } else {
            param.fail();
            finishResult();
        }
    }

    /**开始视频录制**/
    private void startRecordActivity() {

        Intent intent = new Intent(PickVideoActivity.this, CameraActivity.class);
        startActivityForResult(intent, 122);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes share this handler; the branch is chosen by param.isCamera, not by
        // requestCode.
        if (resultCode == Activity.RESULT_OK) {
            if (param.isCamera()) {
                savePath = data.getStringExtra("path");
                // The duration extra is multiplied by 1000 before being stored, e.g. 15 becomes
                // 15000.
                videoDuration = data.getIntExtra("duration", 0) * 1000;//视频时长
                param.setVideoDurtion(videoDuration);
            } else {
                if (data != null && data.getData() != null) {
                    Uri uri = data.getData();
                    savePath = VedioUtil.getPath(PickVideoActivity.this, uri);
                    Logger.v("Upload", "savePath = " + savePath);
                    createTmpFile();
                }
            }
            // A null savePath, for example when the URI cannot be resolved to a path, ends in
            // fail.
            if (savePath != null) {
                param.setImageUri(imagePath);
                param.setVideoUri(savePath);
                param.success();

            } else if (resultCode == Activity.RESULT_CANCELED) {
                param.cancel();
            } else {
                param.fail();
            }

            finishResult();
        } else {
            // Any non-OK result other than cancel finishes without changing the param's outcome.
            if (resultCode == Activity.RESULT_CANCELED && param != null) {
                param.cancel();
            }
            finishResult();
        }

    }

    private void createTmpFile() {
        try {
            // Both names share one timestamp, so the image and video names differ only in
            // extension: .jpg and .mp4.
            String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date());
            String imageName = "android_" + timeStamp + ".jpg";
            String videoName = "android_" + timeStamp + ".mp4";
            param.setImageName(imageName);
            param.setVideoName(videoName);
        } catch (Exception ex) {
        }

    }

    @Override
    public ActivityType getType() {
        return ActivityType.pick_video;
    }

    /**
     * Without a param, finish is called with no result data. Otherwise the code is RESULT_OK and
     * the outcome is in the JSON.
     */
    private void finishResult() {
        if (param != null) {
            Intent data = new Intent();
            data.putExtra(PickVideoParam.class.getName(), new Gson().toJson(param));
            setResult(RESULT_OK, data);
        }
        finish();
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PreferencesAccessor.get("").saveBoolean("enterPickPhotoVideoActivity", false);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
