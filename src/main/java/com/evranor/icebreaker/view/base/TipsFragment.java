/*
 * Shows a dialog with an optional title, icon, description and up to two buttons. newInstance
 * packs all the inputs into the fragment arguments. onCreateView inflates the layout and strips
 * the dialog's title bar and background; initView then reads those arguments back and fills in
 * only the parts that were given. Either button reports to the optional callback and then
 * dismisses the dialog. The callback lives in a plain field rather than in the arguments, so each
 * instance needs it set through setTipsBtnCallback.
 */
package com.evranor.icebreaker.view.base;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.evranor.icebreaker.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 提示对话框，带标题、图标、描述和左右两个按钮
 */
public class TipsFragment extends BaseDialogFragment {
    private TextView title;
    private ImageView icon;
    private TextView desc;
    private TextView leftBtn;
    private TextView rightBtn;

    /**
     * Optional; when null, a button click only dismisses the dialog.
     */
    private TipsBtnCallback tipsBtnCallback;

    public interface TipsBtnCallback {
        void clickTipsLeft();
        void  clickTipsRight();
    }

    public TipsFragment() {
    }

    /**
     * dbRes is a drawable resource id for the icon, where 0 means none. Any string may be null or
     * empty, and initView then leaves the matching view untouched.
     */
    public static TipsFragment newInstance(String strTitle, String pathIcon
            , int dbRes, String strDesc, String strLeft, String strRight) {
        TipsFragment tipsFragment = new TipsFragment();
        Bundle args = new Bundle();
        args.putString("title", strTitle);
        args.putString("path", pathIcon);
        args.putString("desc", strDesc);
        args.putString("left", strLeft);
        args.putString("right", strRight);
        args.putInt("dbRes", dbRes);
        tipsFragment.setArguments(args);
        return tipsFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tips_layout, container, false);
        title = (TextView)view.findViewById(R.id.tips_title);
        icon = (ImageView)view.findViewById(R.id.tips_icon);
        desc = (TextView) view.findViewById(R.id.tips_desc);
        leftBtn = (TextView)view.findViewById(R.id.tips_left_btn);
        rightBtn = (TextView)view.findViewById(R.id.tips_right_btn);
        // Removes the dialog's own title bar and gives its window a transparent background behind
        // the inflated layout.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Runs only after every view field has been looked up, since initView writes to all of
        // them.
        initView();
        return view;
    }

    private void initView() {
        Bundle bundle = getArguments();
        // When there are no arguments, as with the public constructor, nothing is filled in.
        if (bundle != null) {
            String strTitle = bundle.getString("title");
            String pathIcon = bundle.getString("path");
            String strDesc = bundle.getString("desc");
            String strLeft = bundle.getString("left");
            String strRight = bundle.getString("right");
            int dbRes = bundle.getInt("dbRes");
            // Each part is shown only when its text is non-empty; otherwise its visibility stays
            // as the layout sets it.
            if (!TextUtils.isEmpty(strTitle)) {
                title.setVisibility(View.VISIBLE);
                title.setText(strTitle);
            }

            if(!TextUtils.isEmpty(strDesc)) {
                desc.setVisibility(View.VISIBLE);
                desc.setText(strDesc);
            }

            // A button gets the click listener only when it has a label, so an unlabeled button is
            // never wired to the callback.
            if (!TextUtils.isEmpty(strLeft)) {
                leftBtn.setVisibility(View.VISIBLE);
                leftBtn.setText(strLeft);
                leftBtn.setOnClickListener(onClickListener);
            }

            if (!TextUtils.isEmpty(strRight)) {
                rightBtn.setVisibility(View.VISIBLE);
                rightBtn.setText(strRight);
                rightBtn.setOnClickListener(onClickListener);
            }

            if (!TextUtils.isEmpty(pathIcon)) {
                ImageLoader imageLoader = ImageLoader.getInstance();
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .build();
                icon.setVisibility(View.VISIBLE);
                // The resource image is set first and stays until the loader replaces it with the
                // image at pathIcon. That image is cached in memory and on disk and decoded as
                // RGB_565.
                if (dbRes != 0) {
                    icon.setImageResource(dbRes);
                }
                imageLoader.displayImage(pathIcon, icon, options);
            } else {
                icon.setVisibility(View.VISIBLE);
                if (dbRes != 0) {
                    icon.setImageResource(dbRes);
                }
            }
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both buttons share this listener and are told apart by view id. Each click notifies
            // the callback if one is set and then always dismisses the dialog.
            switch (v.getId()) {
                case R.id.tips_left_btn:
                    if (tipsBtnCallback != null) {
                        tipsBtnCallback.clickTipsLeft();
                    }
                    dismiss();
                    break;
                case R.id.tips_right_btn:
                    if (tipsBtnCallback != null) {
                        tipsBtnCallback.clickTipsRight();
                    }
                    dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    public void setTipsBtnCallback(TipsBtnCallback tipsBtnCallback) {
        this.tipsBtnCallback = tipsBtnCallback;
    }
}
