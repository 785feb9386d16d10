/*
 * Shows a borderless dialog with a transparent background and a single sign-in button. Pressing
 * the button sends a sign-in request and dismisses the dialog at once. When the reply arrives, a
 * success records the sign-in in the memory model, while a failure with a data wrapper shows the
 * server's memo as a toast.
 */
package com.evranor.icebreaker.alert.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.model.ModelManager;
import com.evranor.icebreaker.remote.action.user.SignInAction;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.view.base.BaseDialogFragment;
import com.sylarix.common.view.CustomedToast;

public class DaySignFrgmt extends BaseDialogFragment implements View.OnClickListener{

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-title feature is requested before the view is inflated and returned, because
        // window features must be set before the dialog's content is created.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);  //去除标题栏
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); //设置背景透明
        View self = inflater.inflate(R.layout.day_sign_layout, container, false);

        self.findViewById(R.id.day_sign_btn).setOnClickListener(this);
        return self;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.day_sign_btn:
                SignInAction action = new SignInAction();
                action.setCallback(new BaseAction.Callback() {
                    @Override
                    public void onReturn(BaseAction action) {
                        // A failure that carries no data wrapper is silent.
                        if (action.isSuccess()){
                            ModelManager.getMemoryModel().setSignIn();
                        }else if(action.getDataWrapper() != null){
                            CustomedToast.info(action.getDataWrapper().memo);
                        }
                    }
                }).enquene(null);
                // Dismissal does not wait for the reply, so the callback may run after the dialog
                // is gone; it touches only the model and a toast, not this fragment's views.
                dismiss();
                break;
        }
    }
}
