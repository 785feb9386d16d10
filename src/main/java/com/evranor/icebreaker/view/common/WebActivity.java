/*
 * Shows a web page inside this screen, built from a JSON-encoded WebParam carried by the launching
 * Intent. initView decodes that parameter, sets the title bar, appends the session access token to
 * the page address and loads it. For the "activity" type it also keeps the ActivityData fields
 * that the share popup later passes to ShareActivity. A long press on an image stores its address
 * in imgurl, and after the user confirms, SaveImage reads that field on a background thread,
 * writes a JPEG, registers it with the media store and reports the outcome in a toast.
 */
package com.evranor.icebreaker.view.common;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.pedant.SweetAlert.OnSweetClickListener;
import cn.pedant.SweetAlert.SweetAlertDialog;
import cn.sharesdk.framework.ShareSDK;

import com.google.gson.Gson;
import com.evranor.icebreaker.R;
import com.evranor.icebreaker.alert.manager.AlertManager;
import com.evranor.icebreaker.flow.WebParam;
import com.evranor.icebreaker.login.ShareActivity;
import com.evranor.icebreaker.model.ModelManager;
import com.evranor.icebreaker.remote.data.activity.ActivityData;
import com.evranor.icebreaker.util.CheckInstallUtil;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.base.BaseActivity;
import com.sylarix.common.component.TextTitleFragment;
import com.sylarix.common.util.ImageLoaderUtils;
import com.sylarix.common.util.StringUtil;
import com.sylarix.common.view.CustomedToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.FragmentById;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;

@EActivity(R.layout.activity_web)
@WindowFeature(Window.FEATURE_NO_TITLE)
public class WebActivity extends BaseActivity {

    /**
     * Injected from the layout; every client, setting and listener on it is attached in initView.
     */
    @ViewById(R.id.web_view)
    WebView web;
    @FragmentById(R.id.web_view_title)
    TextTitleFragment titleFragment;

    private final String TAG = WebActivity.class.getSimpleName();

    /**
     * These sharing fields are filled only on the "activity" branch of initView and are read by
     * the share buttons; on the plain-URL branch they stay null.
     */
    private Long activity_id;
    /**
     * Address actually loaded, with the access token appended.
     */
    private String activity_url;
    /**
     * Keeps the activity address before the token is added, so the shared link does not carry the
     * session token.
     */
    private String shareUrl;
    private String coverUrl;
    private String title;
    private String atDesc;

    /**
     * Address of the last long-pressed hit target, shared with SaveImage, which resets it to ""
     * after each save attempt.
     */
    private String imgurl = "";

    private ActivityData data;

    /**
     * Runs after view and fragment injection. The Intent must carry the WebParam JSON under the
     * WebParam class name as its extra key, because the decoded param is used at once.
     */
    @AfterViews
    void initView() {
        // Initialised here so the share calls made from the popup have the SDK ready.
        ShareSDK.initSDK(this);
        String jsonStr = getIntent().getStringExtra(WebParam.class.getName());
        Gson gson = new Gson();
        WebParam param = gson.fromJson(jsonStr, WebParam.class);

        initTitle(param.getTitle());
        // A non-null type takes the shared-item path, where only "activity" sets activity_url; a
        // null type loads param.getUrl() directly.
        if (param.getType() != null) {
            initRight(param.getType());
            if ("activity".equals(param.getType())) {
                data = param.getData();
                if (data != null) {
                    activity_id = data.id;
                    coverUrl = data.coverUrl;

                    String url = data.url;
                    shareUrl = data.url;
                    // The token joins with "&" when the address already has a query, otherwise
                    // with "?". For example "page?id=3" becomes "page?id=3&accessToken=T", and
                    // "page" becomes "page?accessToken=T".
                    if (url.contains("?")) {
                        url = url + "&accessToken=" + ModelManager.getGlobalModel().getSessionData().accessToken;
                    } else {
                        url = url + "?accessToken=" + ModelManager.getGlobalModel().getSessionData().accessToken;
                    }
                    activity_url = url;

                    title = data.title;
                    atDesc = data.atDesc;
                }
            }
        } else {
            String url = param.getUrl();
            if (url.contains("?")) {
                url = url + "&accessToken=" + ModelManager.getGlobalModel().getSessionData().accessToken;
            } else {
                url = url + "?accessToken=" + ModelManager.getGlobalModel().getSessionData().accessToken;
            }
            param.setUrl(url);
            activity_url = url;
        }

        // Pages whose certificate fails validation are cancelled. The progress indicator is shown
        // at each page start and hidden at each page finish, so every navigation inside the view
        // toggles it.
        WebViewClient mWebviewclient = new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Refuse pages whose certificate fails validation
                handler.cancel();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showProgress4Request(null);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideProgress();
            }

        };
        web.setWebViewClient(mWebviewclient);
        // JavaScript alerts go to the default WebChromeClient handling.
        web.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

        });
        web.loadUrl(activity_url);
        // Turns on DOM storage and JavaScript for the page and turns off password saving in the
        // view.
        web.getSettings().setDomStorageEnabled(true);
        web.getSettings().setJavaScriptEnabled(true);
        web.getSettings().setSavePassword(false);

        web.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                WebView.HitTestResult result = ((WebView) v).getHitTestResult();
                int type = result.getType();
                // For image hits getExtra is the image address. It is stored for every long press,
                // but only an image hit opens the save dialog.
                imgurl = result.getExtra();// 获取图片的路径

                if (type == WebView.HitTestResult.IMAGE_TYPE) {
                    SweetAlertDialog pDialog = new SweetAlertDialog(WebActivity.this, SweetAlertDialog.NORMAL_TYPE);
                    pDialog.setTitleText("图片保存");
                    pDialog.setContentText("是否保存图片?\n");
                    pDialog.setCancelable(true);
                    pDialog.setConfirmText("确认");
                    pDialog.setCancelText("取消");
                    pDialog.setConfirmClickListener(new OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            // The download and write run off the UI thread, and the dialog closes
                            // straight away without waiting for the result.
                            new SaveImage().execute();
                            pDialog.dismiss();
                        }
                    });
                    pDialog.setCancelClickListener(new OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            pDialog.dismiss();
                        }
                    });
                    pDialog.show();
                }
                // Returning false leaves the long press unconsumed, so the WebView's own
                // long-press handling still runs after the dialog is shown.
                return false;
            }

        });

    }

    /**
     * Reports this screen's type to the base class as ActivityType.web.
     */
    @Override
    public ActivityType getType() {
        return ActivityType.web;
    }

    /**
     * Uses the app name whenever the passed title is empty.
     */
    private void initTitle(String title) {
        if (StringUtil.isNotEmpty(title)) {
            titleFragment.setTitleLabel(title);
        } else {
            titleFragment.setTitleLabel(getString(R.string.app_name));
        }
    }

    /**
     * Only the "activity" type gets the share icon, sized to 48, in the title bar; other types
     * leave the right side untouched.
     */
    private void initRight(String type) {
        if ("activity".equals(type)) {
            titleFragment.setRightIcon(R.drawable.activity_share);
            titleFragment.setRightIconSize(48);
            titleFragment.getRight().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPopwindow(v);
                }
            });
        }
    }

    /**
     * Inflates a share sheet and shows it at the bottom of the pressed view's parent. Each button
     * passes its own channel key together with the title, cover, share address, description and id
     * saved by initView. Every button dismisses the sheet after its click, whether or not a share
     * was started.
     */
    public void showPopwindow(final View view_share) {
        //加载弹出框的布局
        View view = LayoutInflater.from(this).inflate(R.layout.popup_hunt_share, null);
        final ImageView shareWechat = (ImageView) view.findViewById(R.id.share_wechat);
        final ImageView sharePengyouquan = (ImageView) view.findViewById(R.id.share_pengyouquan);
        final ImageView shareQQ = (ImageView) view.findViewById(R.id.share_qq);
        final ImageView shareWeibo = (ImageView) view.findViewById(R.id.share_weibo);
        final TextView cancel = (TextView) view.findViewById(R.id.share_cancel);

        //设置弹出窗口的属性
        final PopupWindow window = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Lets the popup take focus so its buttons receive input while it is open.
        window.setFocusable(true);  //设置PopupWindow可获得焦点

        // Translucent black background, alpha 0xb0 (176 of 255).
        ColorDrawable dw = new ColorDrawable(0xb0000000);//设置popwindow弹出窗体的背景
        window.setBackgroundDrawable(dw);
        window.setAnimationStyle(R.style.mypopwindow_anim_style);//设置窗体进出效果
        window.showAtLocation(((View) view_share.getParent()), Gravity.BOTTOM, 0, 0);//设置popwindow出现的位置
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {// popWindow消失监听方法
            @Override
            public void onDismiss() {
                System.out.println("popWindow消失");
            }
        });

        cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                window.dismiss();

            }

        });

        final String tag = (String) view_share.getTag();
        shareWechat.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing client shows a notice instead of sharing.
                boolean installedWechat = CheckInstallUtil.isWeixinAvilible(WebActivity.this);
                if (!installedWechat) {
                    AlertManager.getInstance().createNormal(WebActivity.this, null, "您还没有安装微信哦", "知道了", null);
                } else {
                    ShareActivity.getInstance().activityShare("wechat", title, coverUrl, shareUrl, atDesc, activity_id, WebActivity.this);
                }
                window.dismiss();
            }
        });

        sharePengyouquan.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same installed-client check as the first button, with the "moments"
                // channel key.
                boolean installedWechat = CheckInstallUtil.isWeixinAvilible(WebActivity.this);
                if (!installedWechat) {
                    AlertManager.getInstance().createNormal(WebActivity.this, null, "您还没有安装微信哦", "知道了", null);
                } else {
                    ShareActivity.getInstance().activityShare("moments", title, coverUrl, shareUrl, atDesc, activity_id, WebActivity.this);
                }
                window.dismiss();
            }
        });

        shareQQ.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks for its own client before sharing on the "qq" channel.
                boolean installedQQ = CheckInstallUtil.isQQClientAvailable(WebActivity.this);
                if (!installedQQ) {
                    AlertManager.getInstance().createNormal(WebActivity.this, null, "您还没有安装QQ哦", "知道了", null);
                } else {
                    ShareActivity.getInstance().activityShare("qq", title, coverUrl, shareUrl, atDesc, activity_id, WebActivity.this);
                }
                window.dismiss();
            }
        });

        // Shares with no installed-client check.
        shareWeibo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareActivity.getInstance().activityShare("weibo", title, coverUrl, shareUrl, atDesc, activity_id, WebActivity.this);
                window.dismiss();
            }
        });

    }

    /**
     * Ignores its varargs and reads the outer imgurl instead. It returns the message that
     * onPostExecute shows as a toast.
     */
    private class SaveImage extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            String result = null;
            // Saves into a "liaoliao" folder under the external storage root, created with mkdir,
            // which makes only that single level.
            File appDir = new File(Environment.getExternalStorageDirectory(), "liaoliao");
            if (!appDir.exists()) {
                appDir.mkdir();
            }
            // Names the file after the current time in milliseconds, so saves made at different
            // moments get different names.
            String fileName = System.currentTimeMillis() + ".jpg";
            File file = new File(appDir, fileName);

            // With an empty imgurl nothing is written and result stays null.
            if (!StringUtil.isEmpty(imgurl)) {
                // Fetches the bitmap synchronously, which is why it runs inside doInBackground.
                Bitmap bmp = ImageLoaderUtils.returnBitmap(imgurl);
                try {
                    FileOutputStream fos = new FileOutputStream(file);
                    // JPEG at quality 100, the highest setting.
                    bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                    fos.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    // The failure message set here can be replaced by the media store step below,
                    // which still runs afterwards.
                    result = "保存失败！" + e.getLocalizedMessage();
                } catch (IOException e) {
                    e.printStackTrace();
                    result = "" + "保存失败！" + e.getLocalizedMessage();
                }
                try {
                    // Inserts the bitmap into the media store under fileName. The broadcast that
                    // follows asks the media scanner to index the file written above.
                    MediaStore.Images.Media.insertImage(getContentResolver(),
                            bmp,
                            fileName,
                            null);
                    Log.e("WEB", "file.getAbsolutePath() : " + file.getAbsolutePath());
                    WebActivity.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                    Log.e("WEB", "更新路径: " + "file:/" + file.getAbsolutePath());
                    result = "图片已保存";
                } catch (Exception e) {
                    e.printStackTrace();
                    result = "图片保存失败";
                }
                // Reset so a later run without a new long press skips the save.
                imgurl = "";
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the UI thread with the message from doInBackground.
            CustomedToast.info(result);
        }

    }

}
