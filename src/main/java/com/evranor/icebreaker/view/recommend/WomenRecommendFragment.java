/*
 * Shows recommended users in a full-screen dialog with a transparent background, built from the
 * RecommendWomenData stored in the arguments under "WomenRecommend". onCreateView sets up the
 * window before building the list. Data flows from the arguments into the adapter, and from there
 * into one view holder per row. Each row's match button creates a conversation, opens single chat
 * with it and broadcasts the returned balance. The one-key button sends one invite for every
 * listed user id and closes the dialog once the request succeeds.
 */
package com.evranor.icebreaker.view.recommend;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.event.ChatListEvent;
import com.evranor.icebreaker.flow.ChatParam;
import com.evranor.icebreaker.flow.FlowController;
import com.evranor.icebreaker.model.ChatModel;
import com.evranor.icebreaker.model.ModelManager;
import com.evranor.icebreaker.remote.action.im.CreateAction;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.assist.AddedValueData;
import com.evranor.icebreaker.remote.data.im.ConversationProfileData;
import com.evranor.icebreaker.remote.data.recommend.OneKeyInviteAction;
import com.evranor.icebreaker.remote.data.recommend.RecommendWomenData;
import com.evranor.icebreaker.remote.data.recommend.RecommendWomenItemData;
import com.evranor.icebreaker.remote.request.im.CreateRequest;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.base.BaseDialogFragment;
import com.sylarix.common.util.ImageLoaderUtils;
import com.sylarix.common.util.UiUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class WomenRecommendFragment extends BaseDialogFragment{
    private ListView listView;

    private WomenRecommendAdapter adapter;


    private RecommendWomenData data;

    private Button oneKeyBtn;



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_women_recommend,null);
        // requestWindowFeature only takes effect before the dialog's content is set, which is why
        // the window is set up here before the view is returned.
        initWindow();
        initView(view);
        return view;
    }

    private void initView(View view)
    {

        // Precondition: the argument must be a RecommendWomenData whose list is non-null, because
        // the id loop below reads data.list.size() directly.
        data = (RecommendWomenData) getArguments().get("WomenRecommend");
        listView = (ListView) view.findViewById(R.id.listView_women_recommend);

        adapter = new WomenRecommendAdapter(data);
        listView.setAdapter(adapter);

        oneKeyBtn = (Button) view.findViewById(R.id.btn_women_recommend_match_one_key);
        // Every listed user id is collected and narrowed to int, then stored as the button's tag
        // so the shared click listener can read it back.
        List<Integer> uids = new ArrayList<>();
        for(int i=0;i< data.list.size();i++)
        {
            uids.add((int)data.list.get(i).profile.getUserId());
        }

        oneKeyBtn.setTag(uids);
        oneKeyBtn.setOnClickListener(oneKeyInviteListener);

    }

    private void initWindow()
    {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);//无title

        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//dialog 透明

        // The dialog window is sized to the display's full pixel width and height and centered, so
        // with the transparent background it covers the screen.
        DisplayMetrics outMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        layoutParams.width = outMetrics.widthPixels;
        layoutParams.height = outMetrics.heightPixels;
        layoutParams.gravity = Gravity.CENTER;

        getDialog().getWindow().setAttributes(layoutParams);
    }

    private class WomenRecommendAdapter extends BaseAdapter {

        private List<RecommendWomenItemData> list;

        public WomenRecommendAdapter(RecommendWomenData data)
        {
            list = data.list;
        }

        @Override
        public int getCount() {
            // A null list yields zero rows, so getView is never asked for a position.
            return list == null ? 0: list.size();
        }

        @Override
        public Object getItem(int position) {
            return list == null || list.isEmpty() ? null: list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final RecommendViewHolder viewHolder;

            // Standard holder reuse: a new row inflates and caches its holder in the tag, and a
            // recycled row reads the cached holder back.
            if(convertView == null)
            {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_women_recommend,null);
                viewHolder = new RecommendViewHolder(convertView);

                convertView.setTag(viewHolder);
            }else
            {
                viewHolder = (RecommendViewHolder) convertView.getTag();
            }

            // setData rebinds every field and installs a new click listener, so a recycled row
            // never keeps the previous user's text or click target.
            viewHolder.setData(list.get(position),position);


            return convertView;
        }



        class RecommendViewHolder{

            private ImageView headView;

            private TextView nameTv;

            private TextView ageTv;

            private TextView descriptionTv;

            private Button matchBtn;

            private View spiltLine;

            public RecommendViewHolder(View convertView)
            {
                headView = (ImageView) convertView.findViewById(R.id.iv_women_recommend_head);
                nameTv = (TextView) convertView.findViewById(R.id.tv_women_recommend_name);
                ageTv = (TextView) convertView.findViewById(R.id.tv_women_recommend_age);
                descriptionTv = (TextView) convertView.findViewById(R.id.tv_women_recommend_description);
                matchBtn = (Button) convertView.findViewById(R.id.btn_women_recommend_match);

                spiltLine = convertView.findViewById(R.id.spilt_line_women_recommend);
            }

            public void setData(final RecommendWomenItemData data,int position)
            {

                // The avatar is loaded at 144dp square and cropped to a circle.
                ImageLoaderUtils.displayImageView(headView, data.profile.getAvatar(), UiUtil.dip2Pixel(144),  UiUtil.dip2Pixel(144), 0,ImageLoaderUtils.ImageShape.circle);
                nameTv.setText(data.profile.getNickName());
                // A positive age is shown with a unit suffix; zero or a negative value shows a
                // fixed placeholder text instead.
                if(data.profile.age>0) {
                    ageTv.setText(data.profile.age + "岁");
                }else
                {
                    ageTv.setText("未知");
                }
                descriptionTv.setText(data.userDesc);

                matchBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // open id is the user id prefixed with "10"
                        String openId = "10" + data.profile.getUserId();
                        // Creates the conversation and handles the reply in the callback. Nothing
                        // happens when the action fails or returns no conversation data.
                        new CreateAction(Long.valueOf(openId), CreateRequest.ConversationCategory.back).setCallback(new BaseAction.Callback() {
                            @Override
                            public void onReturn(BaseAction action) {
                                if (action.isSuccess()) {
                                    ConversationProfileData conversation = (ConversationProfileData) action.getData(ConversationProfileData.class);
                                    if(conversation != null) {
                                        // The remaining flower count is the sum of the flowerStep
                                        // entries; for example, steps [1, 2, 3] give leftFlowerCnt
                                        // 6. A null or empty list keeps the value that was
                                        // received.
                                        if (conversation.flowerStep != null && conversation.flowerStep.size() > 0) {
                                            int leftFlowerCnt = 0;
                                            for (Integer i : conversation.flowerStep) {
                                                leftFlowerCnt = leftFlowerCnt + i;
                                            }
                                            conversation.leftFlowerCnt = leftFlowerCnt;
                                        }
                                        // Steps in order: register the conversation with the chat
                                        // model, open the chat page, broadcast the new balance,
                                        // store it as the diamond count, then post a chat list
                                        // event.
                                        ChatModel.getInstance().addConversationToList(conversation);
                                        ChatParam param = new ChatParam();
                                        // The target user id is null when the conversation has no
                                        // profile; otherwise it is the profile's openId as a
                                        // string.
                                        param.setToUserId(conversation.profile == null ? null : String.valueOf(conversation.profile.openId));
                                        param.setConversationId(conversation.cid);
                                        FlowController.launchPage(getActivity(), ActivityType.single_chat, param);
                                        AddedValueData addedValueData = new AddedValueData();
                                        addedValueData.balance = conversation.balance;
                                        EventBus.getDefault().post(addedValueData);
                                        ModelManager.getMemoryModel().setMyDiamond(conversation.balance);
                                        EventBus.getDefault().post(new ChatListEvent());
                                    }
                                }
                            }

                        }).enquene(null);

                    }
                });

            }
        }
    }

    private View.OnClickListener oneKeyInviteListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag holds the id list stored in initView.
            List<Integer> uids = (List<Integer>) v.getTag();

            // With no ids, no invite request is sent.
            if(uids == null || uids.isEmpty())
                return;

            new OneKeyInviteAction("no_new_f",uids).setCallback(new BaseAction.Callback() {
                @Override
                public void onReturn(BaseAction action) {
                    if(action.isSuccess())
                    {
                        // On success, the chat list is synced from the server and the dialog is
                        // dismissed; on failure the dialog stays open.
                        ChatModel.getInstance().synchChatListFromServer("recommend", false);
                        WomenRecommendFragment.this.dismiss();
                    }
                }
            }).enquene(null);
        }
    };
}
