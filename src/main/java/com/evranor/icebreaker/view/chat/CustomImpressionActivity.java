/*
 * Lets the user write or pick an impression text and hands it back through the event bus. onCreate
 * builds the views and queryTags fetches impression tags into a tag container. Meanwhile a
 * one-shot timer opens the soft keyboard on the text field after 500 ms. Tapping a tag calls
 * showTags with its position, which marks that tag selected and copies its text into the field, or
 * clears both when the same tag is tapped again. The finish button posts a TagEvent with the
 * field's text, if it is not blank, and closes the screen; back just closes it.
 */
package com.evranor.icebreaker.view.chat;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import co.hkm.soltag.TagContainerLayout;
import co.hkm.soltag.TagView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.event.TagEvent;
import com.evranor.icebreaker.remote.action.auth.GetTagListAction;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.auth.TagListData;
import com.evranor.icebreaker.remote.data.user.TagData;
import com.evranor.icebreaker.remote.request.auth.GetTagListRequest;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.base.BaseActivity;
import com.sylarix.common.util.StringUtil;
import com.sylarix.common.view.CustomedToast;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CustomImpressionActivity extends BaseActivity implements View.OnClickListener {

    private TagContainerLayout impression_tags;
    private EditText impression_edit;
    /**
     * Set only when the keyboard timer fires, so the hide calls in onClick are skipped if the
     * screen is closed within the first 500 ms.
     */
    private InputMethodManager window;
    private String tag_text;
    private TagEvent event;
    private List<TagData> tags;
    private ImageView iv_back;
    private TextView tv_finish;
    //判断选中哪个标签
    private int selectedPosition = -1;

    private View.OnClickListener finishClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_impression);
        initView();
    }

    private void initView() {
        impression_tags = (TagContainerLayout) findViewById(R.id.impression_tags);
        impression_edit = (EditText) findViewById(R.id.impression_edit);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_finish = (TextView) findViewById(R.id.tv_finish);
        initData();
        //设置获取焦点
        impression_edit.setFocusable(true);
        impression_edit.setFocusableInTouchMode(true);
        impression_edit.requestFocus();
        //弹出软键盘
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                window = (InputMethodManager) impression_edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                window.showSoftInput(impression_edit, 0);
                // Cancelling the Timer inside its own task makes this run the last one and lets
                // the timer thread end.
                timer.cancel();
            }

        }, 500);
        impression_tags.setTheme(-1);
        impression_tags.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        impression_tags.setMinimumHeight(26);
        //标签点击监听
        impression_tags.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text) {
                // The container's current texts are passed in, so showTags works on what is on
                // screen rather than on the queried list.
                List<String> tagTexts = impression_tags.getTags();
                showTags(tagTexts, position);

            }

            @Override
            public void onTagLongClick(int position, String text) {

            }
        });

        iv_back.setOnClickListener(this);
        tv_finish.setOnClickListener(this);
    }

    @Override
    public ActivityType getType() {
        return ActivityType.custom_impression;
    }

    private void initData() {
        queryTags();
    }

    public void queryTags() {
        final GetTagListAction getTagListAction = new GetTagListAction(GetTagListRequest.TagType.impression, 6, 0);
        getTagListAction.setCallback(new BaseAction.Callback() {
            @Override
            public void onReturn(BaseAction action) {
                if (action.isSuccess()) {
                    TagListData tagListData = getTagListAction.getData(TagListData.class);
                    // A failed request or a response without tags leaves the tags already on
                    // screen unchanged.
                    if (tagListData != null && tagListData.tags != null) {
                        tags = tagListData.tags;
                        List<String> showTags = new ArrayList<String>();
                        for (TagData tag : tags) {
                            showTags.add(tag.tag);
                        }

                        impression_tags.removeAllTags();
                        showTags(showTags, -1);

                    }
                }
            }
        }).enquene(null);
    }

    /**
     * @param tags                  标签
     * @param currentSelectPosition 当前点击的标签  -1列表初始化时显示的标签
     */
    private void showTags(List<String> tags, int currentSelectPosition) {
        if (tags == null || tags.size() == 0) {
            impression_tags.removeAllTags();
            return;
        }
        // Position -1 rebuilds the whole container with every tag in the unselected colours;
        // queryTags uses it for the first display.
        if (currentSelectPosition == -1) {
            impression_tags.removeAllTags();
            impression_tags.setTagBackgroundColor(getResources().getColor(R.color.impression_unselect_bg_color));
            impression_tags.setTagBorderColor(getResources().getColor(R.color.impression_unselect_border_color));
            impression_tags.setTags(tags);
        } else {
            // Each tag is removed and added back at the same index, because the container colours
            // are set right before addTag and apply to the tag added next. Example with tags A, B,
            // C and nothing selected: tapping B gives B the selected colours, puts "B" in the
            // field and sets selectedPosition to 1, while A and C are re-added unselected.
            for (int i = 0; i < tags.size(); i++) {
                if (i == currentSelectPosition) {
                    //如果点击的是该标签，点击变色
                    tag_text = impression_tags.getTagText(i);
                    impression_tags.removeTag(i);
                    impression_tags.setTagBackgroundColor(getResources().getColor(R.color.impression_selected_bg_color));
                    impression_tags.setTagBorderColor(getResources().getColor(R.color.impression_selected_border_color));
                    // Second tap on the selected tag: colours revert, the field is cleared and
                    // selectedPosition becomes -1. currentSelectPosition is also set to -1, so no
                    // later index in the loop matches it.
                    if (selectedPosition == currentSelectPosition) {
                        //如果上次点击的标签就是该标签恢复变色
                        impression_tags.setTagBackgroundColor(getResources().getColor(R.color.impression_unselect_bg_color));
                        impression_tags.setTagBorderColor(getResources().getColor(R.color.impression_unselect_border_color));
                        selectedPosition = -1;
                        currentSelectPosition = -1;
                        tag_text = null;
                    }
                    impression_edit.setText(tag_text);
                    impression_tags.addTag(tags.get(i), i);
                    // After a first tap this stores the tapped index; after a second tap it stores
                    // -1, so nothing is selected.
                    selectedPosition = currentSelectPosition;
                } else {
                    //如果不是该标签，恢复初始颜色
                    impression_tags.removeTag(i);
                    impression_tags.setTagBackgroundColor(getResources().getColor(R.color.impression_unselect_bg_color));
                    impression_tags.setTagBorderColor(getResources().getColor(R.color.impression_unselect_border_color));
                    impression_tags.addTag(tags.get(i), i);
                }
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                //关闭软键盘
                if (window != null) {
                    window.hideSoftInputFromWindow(impression_edit.getWindowToken(), 0);
                }
                finish();
                break;
            case R.id.tv_finish:
                if (window != null) {
                    window.hideSoftInputFromWindow(impression_edit.getWindowToken(), 0);
                }
                event = new TagEvent();
                // Blank text posts no event; a prompt toast is shown and the screen stays open.
                if (impression_edit.getText() != null && StringUtil.isNotBlank(impression_edit.getText().toString())) {
                    event.text = impression_edit.getText().toString();
                    EventBus.getDefault().post(event);
                } else {
                    CustomedToast.info("请填写评价内容");
                    break;
                }
                // Reached only after the event was posted; the blank case left the switch at the
                // break above.
                finish();
                break;
        }
    }


}
