/*
 * Signs a user in with a mobile number and an SMS code. init fills the number field in the
 * background from the saved login id, or failing that from the device number with a leading +86
 * removed. It then focuses the field and opens the keyboard on the main thread. sendSmsCode
 * requests a code and calls delayEnable(60) on its button on success. doLogin sends number and
 * code, and on success stores the session and profile, logs in to chat, saves the number and sets
 * the push alias, which is retried through aliasHandler until tagAliasCallback reports code 0.
 */
package com.evranor.icebreaker.view.login;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.evranor.icebreaker.IceApplication;
import com.evranor.icebreaker.R;
import com.evranor.icebreaker.chat.YWLogin;
import com.evranor.icebreaker.model.GameConfigModel;
import com.evranor.icebreaker.model.ModelManager;
import com.evranor.icebreaker.remote.action.user.LoginAction;
import com.evranor.icebreaker.remote.action.user.SendSmsCodeAction;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.user.LoginData;
import com.evranor.icebreaker.util.UIHelper;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.base.BaseActivity;
import com.sylarix.common.util.MobileUtil;
import com.sylarix.common.util.StringUtil;
import com.sylarix.common.util.UiUtil;
import com.sylarix.common.view.CustomedToast;
import com.sylarix.common.view.TimerButton;

import java.util.Set;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;

/**
 * Login页面.
 */
@EActivity(R.layout.activity_login)
@WindowFeature(Window.FEATURE_NO_TITLE)
public class LoginActivity extends BaseActivity {

    private static final String TAG = LoginActivity.class.getSimpleName();

    /**
     * Static, so it is shared by all instances; it is used only to delay opening the keyboard.
     */
    private static Handler handler = new Handler();
    @ViewById(R.id.input_mobile)
    EditText inputMobile;
    @ViewById(R.id.input_sms)
    EditText inputSms;

    private boolean isLogin;

    @AfterViews
    void init() {
        //异步读取本机SIM卡电话号码
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                String mobile = null;
                //读取保存的登录手机号
                String extMobile = ModelManager.getAccountModel().getLoginId();
                // A saved id wins even when the device reports a number. Only an empty saved id
                // falls back to reading the phone number.
                if (StringUtil.isNotEmpty(extMobile)) {
                    mobile = extMobile;
                } else {
                    mobile = MobileUtil.getPhoneNumber();
                    if (StringUtil.isNotBlank(mobile)) {
                        // A number read as +86 followed by 11 digits keeps just the 11 digits.
                        // Numbers in any other form are kept as read.
                        if (mobile.startsWith("+86")) {
                            mobile = mobile.substring(3);
                        }
                    }
                }
                // Copied into a final local so the main-thread runnable can capture it, since
                // mobile is reassigned above.
                final String shownMobile = mobile;
                // 界面只能在主线程修改
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (StringUtil.isNotBlank(shownMobile)) {
                            inputMobile.setText(shownMobile);
                        }
                        // Focus and the cursor are set even when no number was found, so the user
                        // can start typing at once.
                        inputMobile.requestFocus();
                        inputMobile.setSelection(inputMobile.getText().length());//将光标移至文字末尾
                        // The keyboard opens 50 ms after focus is requested rather than straight
                        // away.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                UiUtil.showKeyboard(LoginActivity.this, inputMobile);
                            }
                        }, 50);
                    }
                });
            }
        });
    }

    /**
     * The button is disabled before the request, so repeated taps send only one. It becomes usable
     * again on error, on a failed answer, or through delayEnable(60) after success.
     */
    @Click(R.id.send_sms)
    void sendSmsCode(final View sendView) {
        final String mobile = inputMobile.getText().toString();
        // An invalid number shows a toast, sends nothing and leaves the button enabled.
        if (!StringUtil.isPhoneNumber(mobile)) {
            CustomedToast.info(getString(R.string.login_account_error));
        } else {
            sendView.setEnabled(false);
            SendSmsCodeAction sendAction = new SendSmsCodeAction(mobile);
            // A request that gets no answer, as without network, enables it again too.
            sendAction.setCallback(new BaseAction.ErrorCallback() {
                @Override
                public void onError(Throwable t) {
                    sendView.setEnabled(true);
                }
            });
            sendAction.setCallback(new BaseAction.Callback() {
                @Override
                public void onReturn(BaseAction action) {
                    // On success sendView is cast to TimerButton, so the send_sms view must be
                    // one, and focus moves to the code field.
                    if (action.isSuccess()) {
                        ((TimerButton) sendView).delayEnable(60);
                        inputSms.requestFocus();
                    } else {
                        // The server's memo is shown only when a data wrapper came back; the
                        // button is re-enabled either way.
                        if (action.getDataWrapper() != null)
                            CustomedToast.info(action.getDataWrapper().memo);
                        sendView.setEnabled(true);
                    }
                }
            }).enquene(this);
        }
    }

    /**
     * Checks the number first and then that the code is not blank, so an empty form reports only
     * the number error.
     */
    @Click(2131624364)
    void doLogin() {
        // isLogin blocks a second submit while one is pending. It is reset on each validation
        // failure, after every response and when the request fails.
        if (!isLogin) {
            isLogin = true;
            final String mobile = inputMobile.getText().toString();
            final String sms = inputSms.getText().toString();
            if (!StringUtil.isPhoneNumber(mobile)) {
                CustomedToast.error(getString(R.string.login_account_error));
                isLogin = false;
            } else if (StringUtil.isBlank(sms)) {
                CustomedToast.error(getString(R.string.login_sms_tip));
                isLogin = false;
            } else {
                // The keyboard is hidden only once both checks have passed and the request is
                // about to be sent.
                UIHelper.hideInputMethod(inputSms.getWindowToken());//隐藏输入法
                LoginAction loginAction = new LoginAction(mobile, sms);
                // A request that gets no answer, as without network, resets it too.
                loginAction.setCallback(new BaseAction.ErrorCallback() {
                    @Override
                    public void onError(Throwable t) {
                        isLogin = false;
                    }
                });
                loginAction.setCallback(new BaseAction.Callback() {
                    @Override
                    public void onReturn(BaseAction action) {

                        if (action.isSuccess()) {
                            // The session is stamped with the current time before it is stored in
                            // the global model.
                            LoginData data = (LoginData) action.getData(LoginData.class);
                            data.session.lastUpdateTime = System.currentTimeMillis();
                            // The session and profile are stored before updateQnToken and
                            // YWLogin.login run, which come after them in this callback.
                            ModelManager.getGlobalModel().setSessionData(data.session);
                            ModelManager.getMemoryModel().setUserProfile(data.profile);
                            ModelManager.getGlobalModel().updateQnToken();
                            YWLogin.login(LoginActivity.this, data, mobile);

                            // Saved so that init prefills this number next time instead of reading
                            // the device number.
                            ModelManager.getAccountModel().setLoginId(mobile);

                            //每次登录后都拉取最新的全局配置
                            GameConfigModel.getInstance().synchGameConfig();

                            // The alias is the current user id as text. It goes through
                            // aliasHandler with what 1001, the same path the retries use.
                            aliasHandler.sendMessage(aliasHandler.obtainMessage(1001, String.valueOf(ModelManager.getMemoryModel().getMyUserId())));

                            // Push is resumed only if it had been stopped.
                            if (JPushInterface.isPushStopped(IceApplication.getContext())) {
                                JPushInterface.resumePush(IceApplication.getContext());
                            }

                        } else {
                            if (action.getDataWrapper() != null)
                                CustomedToast.info(action.getDataWrapper().memo);
                        }

                        // Reset after both success and failure so the button works again. This
                        // callback itself opens no other page.
                        isLogin = false;
                    }
                }).enquene(this);
            }
        }
    }

    /**
     * Handles only what 1001; every other message is ignored.
     */
    private final Handler aliasHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1001:
                    // Tags are passed as null, and the outcome arrives in tagAliasCallback.
                    JPushInterface.setAliasAndTags(IceApplication.getContext(), (String) msg.obj, null, tagAliasCallback);
                    break;
                default:
                    break;
            }
        }
    };

    private final TagAliasCallback tagAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                // Code 0 ends the cycle. Every other code retries with no limit on attempts,
                // reading the user id again each time.
                case 0:
                    break;
                default:
                    // 延迟 1 秒来调用 Handler 设置别名
                    aliasHandler.sendMessageDelayed(aliasHandler.obtainMessage(1001,
                            String.valueOf(ModelManager.getMemoryModel().getMyUserId())), 1000L);
                    break;
            }
        }
    };

    @Override
    public ActivityType getType() {
        return ActivityType.login;
    }

}
