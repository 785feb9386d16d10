// Stand-in for the SweetAlert dialog library (the app's customised fork): a plain Dialog with a title,
// a content text, an optional image (resource or URL), an optional list or edit field, and confirm/cancel buttons.
package cn.pedant.SweetAlert;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SweetAlertDialog extends Dialog {
    public static final int NORMAL_TYPE = 0;
    public static final int SUCCESS_TYPE = 2;
    public static final int CUSTOM_IMAGE_TYPE = 4;
    /** a list of choices under the title and content */
    private static final int LIST_TYPE = 6;
    /** a list of choices under an image */
    private static final int IMAGE_LIST_TYPE = 7;
    /** an edit field under the content */
    private static final int EDIT_TYPE = 8;
    // 9: two choices side by side (e.g. two ways to pay), laid out as the normal type

    private final TextView mTitleView;
    private final TextView mContentView;
    private final ImageView mImageView;
    private final LinearLayout mListView;
    private final EditText mEditText;
    private final Button mConfirmButton;
    private final Button mCancelButton;
    private OnSweetClickListener mConfirmClickListener;
    private OnSweetClickListener mCancelClickListener;
    private AlertCallback mAlertCallback;
    private String mCustomImageUrl;

    public SweetAlertDialog(Context context) {
        this(context, NORMAL_TYPE);
    }

    public SweetAlertDialog(Context context, int alertType) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = dp(context, 16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(Color.WHITE);

        mImageView = new ImageView(context);
        mImageView.setVisibility(alertType == CUSTOM_IMAGE_TYPE || alertType == IMAGE_LIST_TYPE ? View.INVISIBLE : View.GONE);
        root.addView(mImageView, new LinearLayout.LayoutParams(dp(context, 64), dp(context, 64)));
        if (alertType == SUCCESS_TYPE) {
            TextView mark = new TextView(context);
            mark.setText("✓");
            mark.setTextSize(32);
            mark.setTextColor(Color.rgb(0x4c, 0xaf, 0x50));
            root.addView(mark);
        }

        mTitleView = text(context, 18, Color.rgb(0x33, 0x33, 0x33));
        mContentView = text(context, 15, Color.rgb(0x66, 0x66, 0x66));
        root.addView(mTitleView);
        root.addView(mContentView);

        mListView = new LinearLayout(context);
        mListView.setOrientation(LinearLayout.VERTICAL);
        mListView.setVisibility(View.GONE);
        root.addView(mListView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        mEditText = new EditText(context);
        mEditText.setSingleLine(true);
        mEditText.setVisibility(alertType == EDIT_TYPE ? View.VISIBLE : View.GONE);
        root.addView(mEditText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.CENTER);
        mCancelButton = new Button(context);
        mCancelButton.setVisibility(View.GONE);
        mCancelButton.setTextColor(Color.rgb(0x33, 0x33, 0x33));
        mCancelButton.setBackgroundColor(Color.rgb(0xdd, 0xdd, 0xdd));
        mConfirmButton = new Button(context);
        mConfirmButton.setText("确定");
        mConfirmButton.setTextColor(Color.WHITE);
        mConfirmButton.setBackgroundColor(Color.rgb(0xff, 0x6f, 0x61));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        lp.setMargins(pad / 2, pad, pad / 2, 0);
        buttons.addView(mCancelButton, lp);
        buttons.addView(mConfirmButton, new LinearLayout.LayoutParams(lp));
        root.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        mConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mConfirmClickListener != null) {
                    mConfirmClickListener.onClick(SweetAlertDialog.this);
                } else {
                    dismiss();
                }
            }
        });
        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCancelClickListener != null) {
                    mCancelClickListener.onClick(SweetAlertDialog.this);
                } else {
                    dismiss();
                }
            }
        });
        if (alertType == LIST_TYPE || alertType == IMAGE_LIST_TYPE) {
            buttons.setVisibility(View.GONE);
        }
        setContentView(root);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private static int dp(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private static TextView text(Context context, int sp, int color) {
        TextView view = new TextView(context);
        view.setTextSize(sp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        view.setVisibility(View.GONE);
        return view;
    }

    private static void setText(TextView view, String text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public SweetAlertDialog setTitleText(String text) {
        setText(mTitleView, text);
        return this;
    }

    public SweetAlertDialog setContentText(String text) {
        setText(mContentView, text);
        return this;
    }

    public SweetAlertDialog setConfirmText(String text) {
        mConfirmButton.setText(text);
        return this;
    }

    public SweetAlertDialog setCancelText(String text) {
        mCancelButton.setText(text);
        mCancelButton.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        mConfirmClickListener = listener;
        return this;
    }

    public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        mCancelClickListener = listener;
        return this;
    }

    public SweetAlertDialog setCustomImage(int resId) {
        mImageView.setImageResource(resId);
        mImageView.setVisibility(View.VISIBLE);
        return this;
    }

    /** Loads the image of the URL into the dialog's image (shown once loaded). */
    public SweetAlertDialog setCustomHttpImage(String url) {
        if (!TextUtils.isEmpty(url) && ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().displayImage(url, mImageView);
            mImageView.setVisibility(View.VISIBLE);
        }
        return this;
    }

    /** The image URL to load when the dialog shows. */
    public SweetAlertDialog setmCustomImageUrl(String url) {
        mCustomImageUrl = url;
        return this;
    }

    /** One row per entry; a click hands its id (R.id.alert_list_N, N from 1) to the AlertCallback and closes the dialog. */
    public SweetAlertDialog setAlertListData(List<String> data) {
        mListView.removeAllViews();
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                final int index = getContext().getResources().getIdentifier("alert_list_" + (i + 1), "id", getContext().getPackageName());
                TextView row = text(getContext(), 16, Color.rgb(0x33, 0x33, 0x33));
                row.setVisibility(View.VISIBLE);
                row.setPadding(0, dp(getContext(), 10), 0, dp(getContext(), 10));
                row.setText(data.get(i));
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        if (mAlertCallback != null) {
                            mAlertCallback.onAlertClick(index);
                        }
                    }
                });
                mListView.addView(row);
            }
        }
        mListView.setVisibility(mListView.getChildCount() > 0 ? View.VISIBLE : View.GONE);
        return this;
    }

    public SweetAlertDialog setAlertCallback(AlertCallback callback) {
        mAlertCallback = callback;
        return this;
    }

    public String getmEditTextValue() {
        return mEditText.getText().toString();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mCustomImageUrl != null) {
            setCustomHttpImage(mCustomImageUrl);
        }
    }

    public void dismissWithAnimation() {
        dismiss();
    }
}
