/*
 * Loads the user's gifts through MyGiftAction once the views are bound and shows them in a grid
 * backed by MyGiftAdapter. The response also stores a status string in humanAvatar, and the item
 * listener reads it on each tap to show a blocking dialog or open GiftDialogFragment. The activity
 * registers with EventBus in onCreate and unregisters in onDestroy. While registered, a
 * GiftExchangeParam event with exchangeCompleted set calls init again, which reloads the grid and
 * refreshes humanAvatar.
 */
package com.evranor.icebreaker.view.profile;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.GridView;

import cn.pedant.SweetAlert.OnSweetClickListener;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.flow.GiftExchangeParam;
import com.evranor.icebreaker.remote.action.gift.MyGiftAction;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.gift.MyGiftData;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.profile.adapter.MyGiftAdapter;
import com.evranor.icebreaker.view.profile.holder.MyGiftHolder;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.WindowFeature;

@EActivity(R.layout.activity_profile_mygift)
@WindowFeature({ Window.FEATURE_NO_TITLE })
public class MyGiftActivity extends ProfileBaseActivity {
    // Assigned only inside the load callback, so it stays null until the first successful response
    // arrives.
    private GridView myGiftList;
    // Holds "-1", "0" or "1" to pick the tap behaviour in clickItem; any other value, including
    // null before loading, makes a tap do nothing.
    private String humanAvatar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needed for onEventMainThread to receive events; it is paired with the unregister call in
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    @AfterViews
    void init() {
        // Declared final so the anonymous callback can read the parsed response from the same
        // action instance.
        final MyGiftAction itemAction = new MyGiftAction();
        itemAction.setCallback(new BaseAction.Callback() {
            @Override
            public void onReturn(BaseAction action) {
                // A failed request leaves the grid and humanAvatar as they were.
                if (action.isSuccess()) {
                    MyGiftData data = itemAction.getData(MyGiftData.class);
                    // The grid is replaced only when the response has a positive total and a
                    // non-empty list. Otherwise the grid is cleared.
                    if (data != null && data.totalCnt > 0 && data.giftList != null && data.giftList.size() > 0) {
                        // Updated only on a non-empty result, so an empty reload keeps the status
                        // from the previous load.
                        humanAvatar =data.humanAvatar;
                        myGiftList = (GridView) findViewById(R.id.profile_mygift_gridview);
                        getSupportFragmentManager().beginTransaction();
                        MyGiftAdapter adapter = new MyGiftAdapter(MyGiftActivity.this, data.giftList);
                        // Routes every cell tap to itemListener, which relies on each cell's tag
                        // being a MyGiftHolder.
                        adapter.setItemListener(itemListener);
                        myGiftList.setAdapter(adapter);
                    } else {
                        myGiftList = (GridView) findViewById(R.id.profile_mygift_gridview);
                        // A null adapter empties the grid, for example after the last gift has
                        // been exchanged and the reload comes back empty.
                        myGiftList.setAdapter(null);
                    }
                }
            }
        }).enquene(this);
    }

    // Created when the activity is constructed, but it reads humanAvatar only at tap time, so it
    // always sees the latest loaded status.
    private MyGiftAdapter.GiftItemListener itemListener= new MyGiftAdapter.GiftItemListener(){
        @Override
        public void clickItem(View view) {
            // A view without a holder tag is ignored.
            MyGiftHolder holder = (MyGiftHolder)view.getTag();
            if(holder!=null) {
                // The dialog cannot be cancelled; only its confirm button closes it.
                if("-1".equals(humanAvatar)){
                    final SweetAlertDialog pDialog = new SweetAlertDialog(MyGiftActivity.this, SweetAlertDialog.NORMAL_TYPE);
                    pDialog.setTitleText("无法兑换");
                    pDialog.setContentText("请先进行真人认证");
                    pDialog.setCancelable(false);
                    pDialog.setConfirmText("确认");
                    pDialog.setConfirmClickListener(new OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            pDialog.dismiss();
                        }
                    });
                    pDialog.show();

                } else if("0".equals(humanAvatar)){
                    /*弹窗提示正在审核*/
                    final SweetAlertDialog pDialog = new SweetAlertDialog(MyGiftActivity.this, SweetAlertDialog.NORMAL_TYPE);
                    pDialog.setTitleText("无法兑换");
                    pDialog.setContentText("认证正在审核中\n请耐心等待");
                    pDialog.setCancelable(false);
                    pDialog.setConfirmText("确认");
                    pDialog.setConfirmClickListener(new OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            pDialog.dismiss();
                        }
                    });
                    pDialog.show();
                }else if("1".equals(humanAvatar)){
                    // Passing the holder with putParcelable requires MyGiftHolder to be
                    // Parcelable; the fragment reads it under the key "giftData".
                    GiftDialogFragment giftFragment = new GiftDialogFragment();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("giftData",holder);
                    giftFragment.setArguments(bundle);
                    showFrgmtDlg(giftFragment);
                }

            }
        }
    };

    @Subscribe
    public void onEventMainThread(GiftExchangeParam param) {
        // Events with exchangeCompleted false are ignored.
        if(param.exchangeCompleted){
            init();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public ActivityType getType() {
        return ActivityType.my_gift;
    }
}
