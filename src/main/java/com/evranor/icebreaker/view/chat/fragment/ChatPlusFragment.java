/*
 * Shows the chat input's extra-actions panel with four buttons: camera photo, album photo, video
 * and flash photo. Camera and album buttons launch the pick_photo page directly through
 * FlowController. Video and flash open a MenuItemFragment dialog, and the tapped item index picks
 * camera or album. Flash picks reuse pick_photo but switch its shared request code to
 * FLASH_REQUEST_CODE for their launch only. While the view exists, the fragment listens on
 * EventBus for FollowEvent and keeps friendType in step with the relation to the friend whose id
 * the host supplies through setFriendUserId.
 */
package com.evranor.icebreaker.view.chat.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.event.FollowEvent;
import com.evranor.icebreaker.flow.FlowController;
import com.evranor.icebreaker.flow.PickPhotoParam;
import com.evranor.icebreaker.flow.PickVideoParam;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.base.BaseFragment;
import com.evranor.icebreaker.view.base.MenuItemFragment;
import com.evranor.icebreaker.view.chat.common.SendMessage;
import com.evranor.icebreaker.view.chat.common.SendMessageImpl;
import com.sylarix.common.view.SimpleMenuGroup;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

/**
 * 聊天窗口扩展部分
 */
public class ChatPlusFragment extends BaseFragment implements View.OnClickListener {
    private View mFragmentView;
    private ImageView plus_picture_camer;
    private ImageView plus_picture_album;
    private ImageView plus_video;
    private ImageView plus_flash;
    private SendMessage sendMessage;
    private String absolutePath;
    private Long friendUserId;
    private String cid;
    private String toUserOpenId;
    private String friendType;
    /**
     * Request code put on ActivityType.pick_photo for flash-photo picks only; it is public, so
     * code outside this class can compare results against it.
     */
    public static final int FLASH_REQUEST_CODE=103;
    /**
     * Interface the attaching context has to implement; onAttach stores it as giftListener.
     */
    public interface GiftListener{
        void showGiftFragment();
    }
    private GiftListener giftListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The unchecked cast throws ClassCastException when the host context does not implement
        // GiftListener, so attaching to any other activity fails here.
        giftListener= (GiftListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.chat_transmitter_plus, container, false);
        // Guarded because onCreateView can run again on the same instance after onDestroyView, and
        // EventBus rejects registering a subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return mFragmentView;
    }

    @Override
    public void onDestroyView() {
        // Unregistering here pairs with the register in onCreateView, so FollowEvents reach this
        // fragment only while it has a view.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up from mFragmentView, which onCreateView sets, so this step depends on
        // that earlier callback.
        plus_picture_camer = (ImageView) mFragmentView.findViewById(R.id.plus_picture_camer);
        plus_picture_album = (ImageView) mFragmentView.findViewById(R.id.plus_picture_album);
        plus_video = (ImageView) mFragmentView.findViewById(R.id.plus_video);
        plus_flash = (ImageView) mFragmentView.findViewById(R.id.plus_flash);
        sendMessage = SendMessageImpl.getInstance();
        plus_picture_camer.setOnClickListener(this);
        plus_picture_album.setOnClickListener(this);
        plus_video.setOnClickListener(this);
        plus_flash.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.plus_picture_camer:    //拍照
                // Plain camera and album picks launch pick_photo with whatever request code it
                // holds, which is 1 after showPhotoSelect has reset it.
                PickPhotoParam camer = PickPhotoParam.fromCamera();
                FlowController.launchPage(getActivity(), ActivityType.pick_photo, camer);
                break;
            case R.id.plus_picture_album:    //相册
                PickPhotoParam album = PickPhotoParam.fromAlbum();
                FlowController.launchPage(getActivity(), ActivityType.pick_photo, album);
                break;
            case R.id.plus_video:    //发视频
                showMenu();
                break;
            case R.id.plus_flash:    //发闪图
                showPhotoSelect();
                break;
        }
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        // The whole panel follows the menu flag, using GONE so a hidden panel takes no layout
        // space; before the view exists getView is null and only the flag changes.
        super.setMenuVisibility(menuVisible);

        if (getView() != null) {
            getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Subscribe
    public void onEventMainThread(FollowEvent e) {
        // A null event, event id or friend id ends the handler, so events that arrive before
        // setFriendUserId are dropped rather than kept.
        if (e == null || e.toUserId == null || friendUserId == null){
            return;
        }
        // Ids are compared as primitive longs, which avoids Long reference equality.
        if (friendUserId.longValue() == e.toUserId.longValue()){
            // Only a follow change for the current friend updates friendType; events about other
            // users leave it as setFriendType left it.
            friendType=e.currentRelation;
        }
    }

    public void setFriendUserId(Long friendUserId){
        this.friendUserId=friendUserId;
    }

    public void setCid(String cid){
        this.cid=cid;
    }

    public void setToUserOpenId(String toUserOpenId){
        this.toUserOpenId=toUserOpenId;
    }

    public void setFriendType(String friendType) {
        this.friendType = friendType;
    }

    public void showMenu() {
        final MenuItemFragment fragment = MenuItemFragment.newInstance("", getActivity().getResources().getStringArray(R.array.select_video_menus));
        fragment.setSimpleMenuItemClick(new SimpleMenuGroup.SimpleMenuItemClick() {

            @Override
            public void clickItem(int index) {
                // Indexes follow the order of R.array.select_video_menus: 0 records with the
                // camera, 1 picks from the album, and 2 only closes the menu.
                if (index == 0) {
                    FlowController.launchPage(getActivity(), ActivityType.pick_video, PickVideoParam.fromCamera());
                } else if (index == 1) {
                    FlowController.launchPage(getActivity(), ActivityType.pick_video, PickVideoParam.fromAlbum());
                } else if (index == 2) {
                    fragment.dismiss();
                }
            }
        });
        showFrgmtDlg(fragment);
    }

    private void showPhotoSelect() {
        // Positions 0 and 1 mean camera and album as in the video menu, but any launch from this
        // menu carries FLASH_REQUEST_CODE.
        MenuItemFragment itemFragment = MenuItemFragment.newInstance("选择图片", getActivity().getResources().getStringArray(R.array.select_photo_menus));
        itemFragment.setSimpleMenuItemClick(new SimpleMenuGroup.SimpleMenuItemClick() {

            @Override
            public void clickItem(int index) {
                PickPhotoParam param;
                // The request code 103 is stored on the shared pick_photo constant rather than
                // passed with the launch, so it is set only for the launch below and set back to 1
                // after it; a menu closed without a pick leaves ordinary picks at 1.
                ActivityType.pick_photo.setRequestCode(FLASH_REQUEST_CODE);
                if (index == 0) {
                    param = PickPhotoParam.fromCamera();
                    FlowController.launchPage(getActivity(), ActivityType.pick_photo, param);
                } else if (index == 1) {
                    param = PickPhotoParam.fromAlbum();
                    FlowController.launchPage(getActivity(), ActivityType.pick_photo, param);
                }
                ActivityType.pick_photo.setRequestCode(1);
            }
        });
        showFrgmtDlg(itemFragment);
    }

}
