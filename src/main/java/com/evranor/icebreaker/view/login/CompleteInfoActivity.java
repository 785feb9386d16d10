/*
 * Collects a nickname, a sex and an avatar after sign-up and saves them to the server as the
 * user's profile. init prefills all three from a CompleteInfoParam JSON extra when one is passed.
 * After that, the sex rows and the photo picker change sex and avatarUrl, which completeInfo
 * reads. A picked photo is shown at once but becomes avatarUrl only when its upload reports
 * success, so saving earlier uses the previous value, or asks for an avatar if there is none. A
 * successful save updates the in-memory profile and opens the next page based on the stored sex.
 */
package com.evranor.icebreaker.view.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.evranor.icebreaker.R;
import com.evranor.icebreaker.flow.CompleteInfoParam;
import com.evranor.icebreaker.flow.FlowController;
import com.evranor.icebreaker.flow.PickPhotoParam;
import com.evranor.icebreaker.model.ModelManager;
import com.evranor.icebreaker.remote.action.user.UpdateAction;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.util.QiniuUpload;
import com.evranor.icebreaker.util.UIHelper;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.base.BaseActivity;
import com.sylarix.common.util.ImageLoaderUtils;
import com.sylarix.common.util.StringUtil;
import com.sylarix.common.util.UiUtil;
import com.sylarix.common.view.CustomedToast;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;
import org.json.JSONObject;

@EActivity(R.layout.activity_complete_info)
@WindowFeature(Window.FEATURE_NO_TITLE)
public class CompleteInfoActivity extends BaseActivity {

    @ViewById(R.id.rl_root)
    LinearLayout rl_root;
    @ViewById(R.id.input_nick)
    EditText inputNick;
    @ViewById(R.id.user_avatar)
    CircleImageView userAvatar;
    @ViewById(R.id.user_login_avatar)
    ImageView defaultUserAvatar;
    @ViewById(R.id.user_head)
    View userHead;
    @ViewById(R.id.select_male)
    ImageView selecteMale;
    @ViewById(R.id.select_male_layout)
    View selectMaleLayout;
    @ViewById(R.id.select_female)
    ImageView selecteFemale;
    @ViewById(R.id.select_female_layout)
    View selectFemaleLayout;
    @ViewById(R.id.male_text)
    TextView maleText;
    @ViewById(R.id.female_text)
    TextView femaleText;
    @ViewById(R.id.complete)
    View complete;

    /**
     * Holds "M", "F" or null. It stays null until init finds one of those codes in the param or a
     * sex row is tapped, and completeInfo refuses to save while it is empty.
     */
    private String sex;
    /**
     * Holds the uploaded image name, or the full address the screen was opened with. The host
     * prefix is added to a name only when the local profile is updated after a successful save.
     */
    private String avatarUrl;

    private InputMethodManager manager;

    // Set once the profile is stored; the screen then no longer leads back to the login.
    private boolean completed;

    @AfterViews
    void init(){
        // Looked up under CompleteInfoParam's full class name. When the extra is missing or empty
        // nothing is prefilled, and sex and avatarUrl stay null.
        String jsonStr = this.getIntent().getStringExtra(CompleteInfoParam.class.getName());

        if(!StringUtil.isEmpty(jsonStr)) {

            CompleteInfoParam param = new Gson().fromJson(jsonStr, CompleteInfoParam.class);
            // The circle view replaces the default image only when an avatar is given. Otherwise
            // the default image stays visible.
            if(!StringUtil.isEmpty(param.avatar)) {
                ImageLoaderUtils.displayImageView(userAvatar,param.avatar, UiUtil.dip2Pixel(20), UiUtil.dip2Pixel(20), 0, ImageLoaderUtils.ImageShape.circle);
                defaultUserAvatar.setVisibility(View.GONE);
                userAvatar.setVisibility(View.VISIBLE);
            }
            // Copied even when empty, in which case completeInfo then asks for a photo.
            avatarUrl = param.avatar;
            inputNick.setText(param.nickName);

            // Any other value, null included, selects neither row and leaves sex unset, so the
            // user must tap one before saving.
            if("F".equals(param.sex)) {
                selecteFemale.setVisibility(View.VISIBLE);
                femaleText.setTextColor(getResources().getColor(R.color.content_black));
                maleText.setTextColor(getResources().getColor(R.color.content_gray));
                selecteMale.setVisibility(View.GONE);
                sex = "F";
            } else if("M".equals(param.sex)){
                selecteMale.setVisibility(View.VISIBLE);
                maleText.setTextColor(getResources().getColor(R.color.content_black));
                femaleText.setTextColor(getResources().getColor(R.color.content_gray));
                selecteFemale.setVisibility(View.GONE);
                sex = "M";
            }
        }

        selectMaleLayout.setOnClickListener(maleOnClickListener);
        selectFemaleLayout.setOnClickListener(femaleOnClickListener);
        // Tapping the root layout outside the input closes the keyboard.
        rl_root.setOnClickListener(notEdittextOnClickListener);
    }

    //隐藏键盘
    private View.OnClickListener notEdittextOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Hides the keyboard using the window token of the tapped view, which shares the
            // input's window.
            InputMethodManager imm=(InputMethodManager)CompleteInfoActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(),0);
        }
    };

    //选择男性按钮点击
    private View.OnClickListener maleOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Mirrors the female listener and the M branch of init. The check mark, the text
            // colours and the sex code always change together, so the shown choice matches what
            // completeInfo sends.
            selecteMale.setVisibility(View.VISIBLE);
            maleText.setTextColor(getResources().getColor(R.color.content_black));
            femaleText.setTextColor(getResources().getColor(R.color.content_gray));
            selecteFemale.setVisibility(View.GONE);
            sex = "M";
        }
    };

    //选择女性按钮点击
    private View.OnClickListener femaleOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            selecteFemale.setVisibility(View.VISIBLE);
            femaleText.setTextColor(getResources().getColor(R.color.content_black));
            maleText.setTextColor(getResources().getColor(R.color.content_gray));
            selecteMale.setVisibility(View.GONE);
            sex = "F";
        }
    };

    @Click(R.id.user_head)
    void loadUserHead(){
        // The menu's id follows this array order, so 0 means album and 1 means camera.
        final String[] choices = {getString(R.string.from_album), getString(R.string.from_camera)};//选项
        UIHelper.showBottomMenu(this, getString(R.string.avatar_type), choices, new UIHelper.IMenuOnClick() {
            @Override
            public void onclick(int id) {
                // An id of -1 is skipped. Any other id opens the picker: 0 chooses the album and
                // every other value the camera.
                if(id != -1){
                    PickPhotoParam param = id == 0 ? PickPhotoParam.fromAlbum() : PickPhotoParam.fromCamera();
                    // onActivityResult handles only results that carry pick_photo's request code,
                    // which is how this launch is recognised.
                    FlowController.launchPage(CompleteInfoActivity.this, ActivityType.pick_photo, param);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        // Results with any other request code are ignored.
        if(requestCode == ActivityType.pick_photo.getRequestCode()){
            handlePhotoReturn(resultCode, data);
        }
    }

    /**
     * Parses a PickPhotoParam JSON from the result, shows the file it names and uploads that file
     * under the picker's image name. Any exception during parsing or handling ends in an
     * internal-error toast instead of a crash.
     */
    private void handlePhotoReturn(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_CANCELED) {
            String eventStr = data.getStringExtra(PickPhotoParam.class.getName());
            if(StringUtil.isNotBlank(eventStr)) {
                try {
                    final PickPhotoParam event = new Gson().fromJson(eventStr, PickPhotoParam.class);
                    if (event.getResult() == PickPhotoParam.RESULT_CANCEL) {
                        // 取消时不做处理
                    } else if (event.getResult() == PickPhotoParam.RESULT_SUCCESS) {
                        //拍照成功则直接上传文件
                        final File file = new File(event.getImageUri());
                        // A missing file is ignored without a message, leaving the old picture
                        // visible and avatarUrl unchanged.
                        if (file.exists()) {
                            defaultUserAvatar.setVisibility(View.GONE);
                            userAvatar.setImageURI(Uri.fromFile(file));
                            userAvatar.setVisibility(View.VISIBLE);
                            // The upload is asynchronous. Until it completes, saving uses the old
                            // avatarUrl even though the new picture is already on screen.
                            QiniuUpload.upload(file, event.getImageName(), new UpCompletionHandler() {
                                @Override
                                public void complete(String key, ResponseInfo info, JSONObject response) {
                                    // A failed upload changes only the preview: no message is
                                    // shown and avatarUrl keeps its earlier value.
                                    if(info.isOK()) {
                                        // Only the image name is kept here.
                                        avatarUrl = event.getImageName();
                                        CustomedToast.info("头像上传成功");
                                    }
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    CustomedToast.error(getString(R.string.exception_system_internal));
                }
            }
        }
    }

    /**
     * Checks nickname, sex and avatar in that order and shows a toast for the first one that is
     * empty. For example, an empty nickname stops at the first check even if sex is also unset.
     * When all three are set, it sends UpdateAction with them plus two null arguments.
     */
    @Click(R.id.complete)
    void completeInfo(){
        manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        final String nickName = inputNick.getText().toString();
        if(StringUtil.isEmpty(nickName)) {
            CustomedToast.info("昵称不能为空");
        } else if(StringUtil.isEmpty(sex)) {
            CustomedToast.info("请选择性别");
        } else if(StringUtil.isEmpty(avatarUrl)) {
            CustomedToast.info("请选择头像");
        }else {
            UpdateAction update = new UpdateAction(nickName, this.sex, this.avatarUrl, null, null);
            update.setCallback(new BaseAction.Callback() {
                @Override
                public void onReturn(BaseAction action) {
                    // A failed response does nothing here, leaving the screen open for another
                    // try.
                    if(action.isSuccess()) {
                        // The stored profile gets the image host prefix plus the upload name, e.g.
                        // "a.jpg" becomes the host prefix followed by "a.jpg"; a full address is kept.
                        ModelManager.getMemoryModel().updateUserProfile(nickName, sex, avatarUrl.startsWith("http") ? avatarUrl : QiniuUpload.getDownloadUrl("http://image.photohost.example/") + avatarUrl);
                        // Sets the new-register flag in the memory model before leaving the
                        // screen.
                        ModelManager.getMemoryModel().setIsNewRegister(true);
                        // Set before launching the next page so that onDestroy, when this screen
                        // finishes, does not also open login.
                        completed = true;
                        // The branch reads sex back from the memory model rather than the local
                        // field. "M" opens one_key_invite, and any other value opens women_guide.
                        if("M".equals(ModelManager.getMemoryModel().getMySex())) {
                            FlowController.launchPage(CompleteInfoActivity.this, ActivityType.one_key_invite, null);
                        } else {
                            FlowController.launchPage(CompleteInfoActivity.this, ActivityType.women_guide, null);
                        }
                    }
                }
            }).enquene(this);
        }
    }

    @Override
    public ActivityType getType() {
        return ActivityType.complete_info;
    }

    @Override
    protected boolean showTopNotify() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the screen before the profile is stored opens the login page; a rebuild, as on
        // rotation, does not.
        if (isFinishing() && !completed) {
            FlowController.launchPage(this, ActivityType.login, null);
        }
    }
}
