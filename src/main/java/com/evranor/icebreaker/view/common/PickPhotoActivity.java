/*
 * Lets the user take a photo with the camera or choose one from the gallery, runs it through the
 * photo editor SDK, then copies it into a new file in the image directory and returns the outcome.
 * The PickPhotoParam read from the intent carries the request in and the outcome out;
 * finishWithResult serializes it to JSON under its class name. Results come back in sequence:
 * request 0 from the camera or picker, then request 50016 from the editor, whose output becomes
 * src. A shared preference flag is true from create until destroy.
 */
package com.evranor.icebreaker.view.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.evranor.icebreaker.R;
import com.evranor.icebreaker.flow.PickPhotoParam;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.base.BaseActivity;
import com.sylarix.common.io.FileUtils;
import com.sylarix.common.store.PreferencesAccessor;
import com.sylarix.common.util.ImageUtils;
import com.sylarix.common.util.Logger;
import com.sylarix.common.util.StringUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import us.renbenix.edit.sdk.PGEditActivity;
import us.renbenix.edit.sdk.base.PGEditResult;
import us.renbenix.edit.sdk.base.PGEditSDK;

public class PickPhotoActivity extends BaseActivity {

    private String TAG = PickPhotoActivity.class.getSimpleName();
    /**
     * Destination file in the image directory, created before the camera starts or after a gallery
     * pick. Null means it could not be created, which leads to failure.
     */
    private File imageFile;
    private PickPhotoParam event;
    /**
     * Picture to be copied: the camera file, the gallery file, or the editor's output when it
     * exists.
     */
    File src = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set on create and cleared in onDestroy; PickVideoActivity uses the same key.
        PreferencesAccessor.get("").saveBoolean("enterPickPhotoVideoActivity", true);

        event = getParam(PickPhotoParam.class);
        // Without a param, finishWithResult only calls finish and sets no result data.
        if (event == null) {
            finishWithResult();
            return;
        }

        Intent intent = getIntent();
        if (event.isCamera()) {
            createTmpFile();
            if (imageFile == null) {
                // 无法创建临时文件
                event.fail();
                finishWithResult();
            } else {
                event.setIsFromCamera(1);
                // The camera writes straight into imageFile through EXTRA_OUTPUT, so that file is
                // the source once the capture succeeds.
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                Uri tmpUri = Uri.fromFile(imageFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, tmpUri);
                startActivityForResult(intent, 0);
            }
        } else if (event.isAlbum()) {
            //相册
            event.setIsFromCamera(0);
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            // Uses the same request code 0 as the camera; onActivityResult tells the two apart
            // through event.isCamera.
            startActivityForResult(Intent.createChooser(intent,
                    getString(R.string.select_picture)),
                    0);

        } else {
            // 不支持的类型，直接失败
            event.fail();
            finishWithResult();
        }
    }

    private void createTmpFile() {
        File mImgDir = FileUtils.getImageDataDir();

        if (mImgDir == null) {
            imageFile = null;
        } else {
            try {
                // The name has one-second resolution, so two calls in the same second produce the
                // same name. createNewFile then returns false without throwing, and the existing
                // file is used.
                String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss",
                        Locale.getDefault()).format(new Date());

                String imageName = "android_" + timeStamp + ".jpg";
                imageFile = new File(mImgDir, imageName);
                imageFile.createNewFile();

                // The param carries the chosen file name back to the caller.
                event.setImageName(imageName);
            } catch (Exception ex) {
                imageFile = null;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0) {
            // 完成采集
            if (resultCode == Activity.RESULT_OK) {
                if (event.isCamera()) {
                    if (resultCode != Activity.RESULT_OK) {
                        if (imageFile != null) {
                            imageFile.delete();
                            imageFile = null;
                        }
                    } else {
                        src = imageFile;
                    }

                } else if (event.isAlbum()) {
                    if (data != null) {
                        if (data.getData() != null) {
                            String thePath = ImageUtils.getAbsoluteImagePath(this, data.getData());
                            // 复制到imageFile
                            if (StringUtil.isNotBlank(thePath)) {
                                // A fresh target file is created for the gallery case; if that
                                // fails, src stays null and the request fails below.
                                createTmpFile();
                                if (imageFile != null) {
                                    src = new File(thePath);
                                }
                            }
                        }
                    }
                }

                if (src != null) {
                    // The editor writes next to the source with a .tmp suffix. Its result returns
                    // through the 50016 branch, so nothing is finished here.
                    PGEditSDK.instance().startEdit(PickPhotoActivity.this, PGEditActivity.class, src.getAbsolutePath(), src.getAbsolutePath() + ".tmp");
                } else {
                    event.fail();
                    finishWithResult();
                }

                return;
            } else {
                // 采集被取消
                if (event.isCamera() && imageFile != null) {
                    imageFile.delete();
                    imageFile = null;
                }
                finishWithResult();
            }
            return;
        } else if (requestCode == 50016 && resultCode == Activity.RESULT_OK) {
            //调用PGEditSDK方法，获取返回结果
            PGEditResult editResult = PGEditSDK.instance().handleEditResult(data);
            String resultPhotoPath = editResult.getReturnPhotoPath();
            Logger.i(TAG, "resultPhotoPath:" + resultPhotoPath);
            if (!TextUtils.isEmpty(resultPhotoPath)) {
                File fileTmp = new File(resultPhotoPath);
                if (fileTmp != null && fileTmp.exists()) {
                    src = fileTmp;
                }
            }

        } else if (requestCode == 50016 && resultCode == Activity.RESULT_FIRST_USER) {
            //编辑页返回RESULT_FIRST_USER时直接结束
            finishWithResult();
            return;
        }

        // Copies src into imageFile, passing 1440000 to the helper. On failure imageFile is
        // deleted, so the exists check below reports failure.
        if (!ImageUtils.copyImage(src, imageFile, 1440000) && imageFile != null) {
            imageFile.delete();
        }

        // Dimensions come from the copied file, so they describe the returned picture. A missing
        // key leaves that field of the param unchanged.
        Map<String, Integer> whMap = null;
        if (imageFile != null && imageFile.getAbsolutePath() != null) {
            whMap = ImageUtils.getImageWH(imageFile.getAbsolutePath());
        }
        if (whMap != null) {
            Integer height = whMap.get("height");
            Integer width = whMap.get("width");
            if (height != null) {
                event.setHeight(height);
            }
            if (width != null) {
                event.setWidth(width);
            }
        }

        // An existing copy means success. Otherwise a cancelled result code gives cancel, and
        // anything else gives fail.
        if (imageFile != null && imageFile.exists()) {
            event.setImageUri(imageFile.getAbsolutePath());
            event.success();
        } else if (resultCode == Activity.RESULT_CANCELED) {
            event.cancel();
        } else {
            event.fail();
        }

        finishWithResult();

    }

    /**
     * The result code is RESULT_OK even for failure or cancel; the caller must read the outcome
     * from the param's JSON.
     */
    private void finishWithResult() {
        if (event != null) {
            Intent data = new Intent();
            data.putExtra(PickPhotoParam.class.getName(),
                    new Gson().toJson(event));
            setResult(RESULT_OK, data);
        }
        finish();
    }

    @Override
    public ActivityType getType() {
        return ActivityType.pick_photo;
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
