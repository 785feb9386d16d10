/*
 * Shows a dialog where the user rates another user with stars and picks one impression tag.
 * onCreateView fills the window, registers a TagEventCallback on EventBus and requests the tag
 * list. Tag clicks toggle one selection, kept in selectedPosition, by removing each tag and adding
 * it back with selected or unselected colors. Submit checks the rating and the selection, sends
 * UpdateImpressionTagAction, and on success posts a FragmentShowEvent with isShowImpression false
 * and dismisses. A TagEvent from the custom impression page puts its text first and selects it.
 * setUserInfo must run before the view is created, because onCreateView reads the name, avatar and
 * title it stores.
 */
package com.evranor.icebreaker.view.chat.fragment;

import android.app.ProgressDialog;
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
import android.widget.ImageView;
import android.widget.TextView;

import co.hkm.soltag.TagContainerLayout;
import co.hkm.soltag.TagView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.event.FragmentShowEvent;
import com.evranor.icebreaker.event.TagEvent;
import com.evranor.icebreaker.flow.FlowController;
import com.evranor.icebreaker.model.ModelManager;
import com.evranor.icebreaker.remote.action.auth.GetTagListAction;
import com.evranor.icebreaker.remote.action.auth.UpdateImpressionTagAction;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.auth.TagListData;
import com.evranor.icebreaker.remote.data.user.TagData;
import com.evranor.icebreaker.remote.request.auth.GetTagListRequest;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.base.BaseDialogFragment;
import com.sylarix.common.proto.Cancelable;
import com.sylarix.common.util.ImageLoaderUtils;
import com.sylarix.common.util.UiUtil;
import com.sylarix.common.view.CustomedToast;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import io.techery.properratingbar.ProperRatingBar;
import io.techery.properratingbar.RatingListener;

import java.util.ArrayList;
import java.util.List;

public class ChatImpressionFragment extends BaseDialogFragment implements View.OnClickListener {

    private TextView impression_submit;
    private TextView impression_title;
    private TextView impression_another_tags;
    private ImageView impression_avatar;
    private TextView  impression_nick_name;
    private TagContainerLayout impression_tags;
    private ProperRatingBar    impression_rating_bar;
    private ImageView impression_close;

    /**
     * Filled from the rating bar only at submit time.
     */
    private Integer   rank;
    private String    impressionTitle;

    /**
     * Null blocks submission with the rating toast.
     */
    private Integer   userId;
    private String    nickName;
    private String    avatarUrl;

    /**
     * Index of the chosen tag, or -1 for none. It indexes both tags and the displayed tags, so the
     * two lists must keep the same order.
     */
    private int selectedPosition = -1;

    /**
     * Server tags, whose positions match the displayed tags. It is null until a query succeeds or
     * a TagEvent arrives.
     */
    private List<TagData> tags;
    /**
     * Registered in onCreateView and unregistered in onDestroy.
     */
    TagEventCallback    tagEventCallback = new TagEventCallback();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_impression, container, false);

        initWindow();

        // The matching unregister happens in onDestroy.
        EventBus.getDefault().register(tagEventCallback);

        impression_submit = (TextView) view.findViewById(R.id.impression_submit);
        impression_title = (TextView) view.findViewById(R.id.impression_title);
        impression_another_tags = (TextView) view.findViewById(R.id.impression_another_tags);
        impression_nick_name = (TextView) view.findViewById(R.id.impression_nick_name);
        impression_tags = (TagContainerLayout) view.findViewById(R.id.impression_tags);
        impression_avatar = (ImageView) view.findViewById(R.id.impression_avatar);
        impression_rating_bar = (ProperRatingBar) view.findViewById(R.id.impression_rating_bar);
        impression_close = (ImageView) view.findViewById(R.id.impression_close);
        impression_submit = (TextView) view.findViewById(R.id.impression_submit);

        impression_nick_name.setText(nickName);
        ImageLoaderUtils.displayImageView(impression_avatar, avatarUrl, impression_avatar.getWidth(), impression_avatar.getHeight(), 0, ImageLoaderUtils.ImageShape.circle);

        initData();

        impression_another_tags.setOnClickListener(this);
        impression_close.setOnClickListener(this);
        impression_submit.setOnClickListener(this);

        impression_tags.setTheme(0xFFFFFFFF);
        impression_tags.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        impression_tags.setTagBackgroundColor(getActivity().getResources().getColor(R.color.impression_unselect_bg_color));
        impression_tags.setTagBorderColor(getActivity().getResources().getColor(R.color.impression_unselect_border_color));
        impression_tags.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text) {
                // Passes the container's current tag texts and the clicked index, so the toggle
                // works on what is on screen.
                showTags(impression_tags.getTags(), position);
            }

            @Override
            public void onTagLongClick(int position, String text) {
            }
        });
        impression_rating_bar.setListener(getListener());

        impression_title.setText(impressionTitle);

        return view;
    }


    private void initWindow() {

        // getDialog is null when the fragment is not shown as a dialog, so the window setup is
        // skipped.
        if (this.getDialog() != null) {

            // A window feature must be requested before the dialog's content is set, which is why
            // this runs at the start of onCreateView.
            this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

            DisplayMetrics dm = new DisplayMetrics();
            if (getActivity() != null) {
                //获得屏幕尺寸
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

                WindowManager.LayoutParams params = this.getDialog().getWindow().getAttributes();
                // The window is sized to the full display, and its transparent background lets the
                // layout draw its own frame.
                params.width = dm.widthPixels;
                params.height = dm.heightPixels;

                params.gravity = Gravity.CENTER;

                //设置属性
                this.getDialog().getWindow().setAttributes(params);
            }
        }
    }

    @Nullable
    public RatingListener getListener() {
        // Writes the picked rating back to the bar, and the rating is read again only at submit.
        return new RatingListener() {
            public void onRatePicked(ProperRatingBar ratingBar) {
                ratingBar.setRating(ratingBar.getRating());
            }
        };
    }

    public void setUserInfo(String nickName, String avatarUrl, Integer userId) {
        this.avatarUrl = avatarUrl;
        this.nickName = nickName;
        this.userId = userId;
        // Any value other than "F", including null, picks the second title. The title is applied
        // to the view in onCreateView, so it must be set before then.
        if ("F".equals(ModelManager.getMemoryModel().getMySex())) {
            impressionTitle = "你对他的评价是?";
        } else {
            impressionTitle = "你对她的评价是?";
        }
    }


    private void initData() {
        queryTags();
    }

    public void queryTags() {
        // The query runs asynchronously. The tag list is replaced only when the result arrives.
        final GetTagListAction getTagListAction = new GetTagListAction(GetTagListRequest.TagType.impression, 6, 0);
        getTagListAction.setCallback(new BaseAction.Callback<BaseAction>() {
            @Override
            public void onReturn(BaseAction action) {
                // A failed call or missing data leaves the current tags and their display
                // unchanged.
                if (action.isSuccess()) {
                    TagListData data = getTagListAction.getData(TagListData.class);
                    if (data != null && data.tags != null) {
                        tags = data.tags;
                        final List<String> showTags = new ArrayList<>();
                        for (TagData tag : tags) {
                            showTags.add(tag.tag);
                        }
                        // The old tags are cleared before the new list is shown unselected.
                        // selectedPosition is not reset here.
                        impression_tags.removeAllTags();
                        showTags(showTags, -1);
                    }
                }
            }
        }).enquene(null);
    }

    /**
     * Position -1 rebuilds every tag unselected. Any other position walks every index, removing
     * each tag and adding it back at the same index. The colors are set right before each add, so
     * each tag comes back with either the selected or the unselected colors. Example: with
     * selectedPosition -1, clicking 2 selects tag 2 and sets it to 2. Clicking 2 again adds it
     * back unselected and resets to -1. Clicking 4 instead selects 4 and shows 2 as unselected.
     */
    private void showTags(List<String> tags, int currentSelectPosition) {
        // An empty or null list only clears the container and leaves selectedPosition as it was.
        if (tags == null || tags.size() == 0) {
            impression_tags.removeAllTags();
            return;
        }
        if (currentSelectPosition == -1) {
            impression_tags.removeAllTags();
            impression_tags.setTags(tags);
            if (getActivity() != null) {
                impression_tags.setTagBackgroundColor(getActivity().getResources().getColor(R.color.impression_unselect_bg_color));
                impression_tags.setTagBorderColor(getActivity().getResources().getColor(R.color.impression_unselect_border_color));
            }
        } else {
            for (int i = 0; i < tags.size(); i++) {
                if (i == currentSelectPosition) {
                    impression_tags.removeTag(i);
                    impression_tags.setTagBackgroundColor(getActivity().getResources().getColor(R.color.impression_selected_bg_color));
                    impression_tags.setTagBorderColor(getActivity().getResources().getColor(R.color.impression_selected_border_color));

                    // A second click on the selected tag clears the selection, so at most one tag
                    // is ever marked.
                    if (selectedPosition == currentSelectPosition) {
                        impression_tags.setTagBackgroundColor(getActivity().getResources().getColor(R.color.impression_unselect_bg_color));
                        impression_tags.setTagBorderColor(getActivity().getResources().getColor(R.color.impression_unselect_border_color));
                        selectedPosition = -1;
                    } else {
                        selectedPosition = currentSelectPosition;
                    }
                    impression_tags.addTag(tags.get(i), i);
                } else {
                    impression_tags.removeTag(i);
                    impression_tags.setTagBackgroundColor(getActivity().getResources().getColor(R.color.impression_unselect_bg_color));
                    impression_tags.setTagBorderColor(getActivity().getResources().getColor(R.color.impression_unselect_border_color));
                    impression_tags.addTag(tags.get(i), i);
                }
            }
        }
    }

    public void onClick(View v) {

        // The event is built for every click but only posted by the close button.
        FragmentShowEvent event = new FragmentShowEvent();
        switch (v.getId()) {
            case R.id.impression_close:
                event.isShowImpression = false;
                // Clears the stars so the rating does not carry over to the next time the dialog
                // is shown.
                impression_rating_bar.setRating(0);
                EventBus.getDefault().post(event);
                dismiss();
                break;
            case R.id.impression_another_tags:
                // The custom tag the user enters there comes back as a TagEvent handled by
                // TagEventCallback.
                FlowController.launchPage(getActivity(), ActivityType.custom_impression, null);
                break;
            case R.id.impression_submit:
                impression();
                break;
            default:
                break;
        }
    }

    private void impression() {
        rank = Integer.valueOf((int) impression_rating_bar.getRating());
        // A rating of 0 means no star was picked, and it stops submission just like a missing user
        // id.
        if (userId == null || rank == null || rank <= 0) {
            CustomedToast.info("请为TA评星");
            return;
        }
        // selectedPosition must be a valid index into tags. The value -1 or an index past the end
        // stops the submission.
        if (tags == null || tags.size() <= selectedPosition || selectedPosition < 0) {
            CustomedToast.info("请为TA选择标签");
            return;
        }

        final List<TagData> impressionTagList = new ArrayList<TagData>();
        // Exactly one tag, the selected one, is sent with the rank.
        impressionTagList.add(tags.get(selectedPosition));
        final ProgressDialog dialog = UiUtil.showProgress4Request(getActivity(), new Cancelable() {
            public void cancel() {
            }
        });
        dialog.show();
        UpdateImpressionTagAction updateImpressionTagAction = new UpdateImpressionTagAction(userId, impressionTagList, rank);
        updateImpressionTagAction.setCallback(new BaseAction.Callback<BaseAction>() {
            @Override
            public void onReturn(BaseAction action) {
                // The progress dialog closes whether the call succeeded or failed.
                dialog.dismiss();
                if (action.isSuccess()) {
                    // On success, the same hide event as the close button is posted and the stars
                    // are reset before dismissing.
                    FragmentShowEvent event = new FragmentShowEvent();
                    event.isShowImpression = false;
                    EventBus.getDefault().post(event);
                    CustomedToast.info("评价成功");
                    impression_rating_bar.setRating(0);
                    dismiss();

                } else if (action.getDataWrapper() != null) {
                    // The server's memo text is shown. With no data wrapper, a failure shows
                    // nothing.
                    CustomedToast.info(action.getDataWrapper().memo);
                }
            }
        }).enquene(null);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(tagEventCallback);
    }

    /**
     * Receives TagEvents posted while the dialog is registered. It inserts the custom text as a
     * new tag and selects it.
     */
    public class TagEventCallback {
        @Subscribe
        public void onEventMainThread(TagEvent tagEvent) {
            if (tagEvent != null) {
                // A non-empty list keeps its size. The last tag is dropped and the new tag goes first. For
                // example, A B C D E F becomes N A B C D E.
                if (tags == null) {
                    // With no tags yet, the new tag becomes the only one.
                    tags = new ArrayList<>();
                }
                if (!tags.isEmpty()) {
                    tags.remove(tags.size() - 1);
                }
                TagData newTag = new TagData();
                newTag.tag = tagEvent.text;
                tags.add(0,newTag);
                // Rebuilds the display texts from tags, so positions on screen match the new list
                // order.
                List<String> showTags = new ArrayList<>();
                for (TagData tag : tags) {
                    showTags.add(tag.tag);
                }
                impression_tags.removeAllTags();
                showTags(showTags, -1);
                // Each displayed tag is added again at its index with the unselected colors, and
                // the copy that follows it is removed, so every tag ends up unselected.
                for (int i = 0; i < tags.size(); i++) {
                    impression_tags.addTag(impression_tags.getTagText(i), i);
                    impression_tags.setTagBackgroundColor(getActivity().getResources().getColor(R.color.impression_unselect_bg_color));
                    impression_tags.setTagBorderColor(getActivity().getResources().getColor(R.color.impression_unselect_border_color));
                    impression_tags.removeTag(i);
                }
                // Tag 0 is then replaced with the same text under the selected colors, so the new
                // custom tag appears chosen.
                impression_tags.removeTag(0);
                impression_tags.setTagBackgroundColor(getActivity().getResources().getColor(R.color.impression_selected_bg_color));
                impression_tags.setTagBorderColor(getActivity().getResources().getColor(R.color.impression_selected_border_color));
                impression_tags.addTag(tagEvent.text,0);

                // Marks index 0, the new tag, as chosen, so submit sends it unless the user picks
                // another tag.
                selectedPosition = 0;
                impression_tags.setTag(tags);
            }
        }

    }

}
