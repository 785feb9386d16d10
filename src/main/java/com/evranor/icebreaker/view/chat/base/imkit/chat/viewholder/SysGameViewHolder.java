/*
 * Renders a system chat row for a game task answer: the task's question and level, the answerer's
 * reply as text, audio or an image, an optional diamond award, and either a gift entry or rating
 * controls. initView binds the views once and wires click listeners. onShow then fills them for
 * each message, parsing the task JSON into TaskData and choosing the layout by answer type. The
 * rating is read from the message's local extension under "evaluate"; if it is absent,
 * QueryEvaluteAction fetches it and the result is written back. Fields gameId, diamondCnt and name
 * are set by onShow and read later by the click listeners, so they hold the values of the message
 * most recently shown in this holder.
 */
package com.evranor.icebreaker.view.chat.base.imkit.chat.viewholder;

import com.evranor.icebreaker.util.QiniuUpload;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.OnSweetClickListener;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.evranor.icebreaker.R;
import com.evranor.icebreaker.model.ModelManager;
import com.evranor.icebreaker.remote.action.game.EvaluteAction;
import com.evranor.icebreaker.remote.action.game.QueryAnswerAction;
import com.evranor.icebreaker.remote.action.game.QueryEvaluteAction;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.content.ContentData;
import com.evranor.icebreaker.remote.data.game.EvaluteData;
import com.evranor.icebreaker.remote.data.task.TaskData;
import com.evranor.icebreaker.util.UMengUtil;
import com.evranor.icebreaker.view.base.AudioView;
import com.evranor.icebreaker.view.chat.MsgContent;
import com.evranor.icebreaker.view.chat.base.imkit.chat.model.ChatMessageType;
import com.evranor.icebreaker.view.chat.common.SendMessageImpl;
import com.evranor.icebreaker.view.chat.fragment.ChatPlusFragment;
import com.evranor.icebreaker.view.common.ImagePreViewBuilder;
import com.evranor.icebreaker.view.common.ImagePreviewActivity;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.sylarix.common.util.ImageLoaderUtils;
import com.sylarix.common.util.StringUtil;
import com.sylarix.common.util.UiUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class SysGameViewHolder extends ChatViewHolder {
    public TextView game_task_level;
    public TextView question;

    public View system_game_evalute_layout; //系统消息-任务评级layout
    /**
     * Shown in place of the rating buttons once a rating exists; showEvaluateResult and
     * showEvaluateItems each make one of these two layouts visible and hide the other.
     */
    public View system_game_evalute_result_layout;
    /**
     * Rating buttons whose labels come from UMengUtil values game_evaluate_1 to game_evaluate_3;
     * each maps to the code "1", "2" or "3" that evaluate sends.
     */
    public TextView system_game_evaluate_1, system_game_evaluate_2, system_game_evaluate_3;
    public ImageView system_game_gift;
    public TextView system_game_evaluate_text;

    public TextView answer_name;
    public TextView answer_text;
    public AudioView audioView;
    public ImageView answer_icon;
    public TextView answer_icon_tips;
    public ImageView chat_item_game_sys_image;
    public AudioView chat_item_game_sys_audio;

    /**
     * Visible only when the parsed task has a diamond award above 0.
     */
    public View complete_task_award_area;
    public TextView flower_count;
    /**
     * Row container whose long-press posts the message on the default EventBus.
     */
    private LinearLayout linearLayout;

    /**
     * The evaluate layout shows only for a viewer who is not the answerer and when gameId is set;
     * the gift layout shows only for such a viewer when gameId is null.
     */
    public View chat_item_game_sys_evaluate_layout, chat_item_game_sys_gift_layout;
    /**
     * Taken from the message content in onShow; null makes evaluate do nothing and selects the
     * gift layout.
     */
    private Long gameId;

    /**
     * Kept so imageOnClick can get a Context from the row's root view.
     */
    private View view;

    @Override
    protected void initView(View view) {
        super.initView(view);
        this.view = view;
        game_task_level = (TextView) view.findViewById(R.id.chat_item_game_sys_task_level);
        question = (TextView) view.findViewById(R.id.chat_item_game_sys_question);

        system_game_evalute_layout = view.findViewById(R.id.system_game_evalute_layout);
        system_game_evalute_result_layout = view.findViewById(R.id.system_game_evalute_result_layout);

        chat_item_game_sys_evaluate_layout = view.findViewById(R.id.chat_item_game_sys_evaluate_layout);
        chat_item_game_sys_gift_layout = view.findViewById(R.id.chat_item_game_sys_gift_layout);

        answer_name = (TextView) view.findViewById(R.id.chat_item_game_sys_answer_from);
        answer_text = (TextView) view.findViewById(R.id.chat_item_game_sys_answer_text);
        audioView = (AudioView) view.findViewById(R.id.chat_item_game_sys_answer_audio);
        answer_icon = (ImageView) view.findViewById(R.id.chat_item_game_sys_answer_icon);
        answer_icon_tips = (TextView) view.findViewById(R.id.chat_item_game_sys_answer_icon_tips);
        chat_item_game_sys_image = (ImageView) view.findViewById(R.id.chat_item_game_sys_image);
        chat_item_game_sys_audio = (AudioView) view.findViewById(R.id.chat_item_game_sys_audio);
        // The demo image listener reads its URL from the view tag that setDemoIcon sets.
        chat_item_game_sys_image.setOnClickListener(imageOnClick);

        system_game_evaluate_text = (TextView) view.findViewById(R.id.system_game_evaluate_text);
        system_game_evaluate_1 = (TextView) view.findViewById(R.id.system_game_evaluate_1);
        system_game_evaluate_2 = (TextView) view.findViewById(R.id.system_game_evaluate_2);
        system_game_evaluate_3 = (TextView) view.findViewById(R.id.system_game_evaluate_3);
        system_game_gift = (ImageView) view.findViewById(R.id.system_game_gift);

        complete_task_award_area = view.findViewById(R.id.complete_task_award_area);
        flower_count = (TextView) view.findViewById(R.id.complete_flower_count);
        linearLayout = (LinearLayout) view.findViewById(R.id.chat_item_task_ll);

        // Labels are set once here; getEvaluteText reads the same keys, so the result text matches
        // the button that was pressed.
        system_game_evaluate_1.setText(UMengUtil.getValue("game_evaluate_1"));
        system_game_evaluate_2.setText(UMengUtil.getValue("game_evaluate_2"));
        system_game_evaluate_3.setText(UMengUtil.getValue("game_evaluate_3"));

        system_game_evaluate_1.setOnClickListener(evaluateListener);
        system_game_evaluate_2.setOnClickListener(evaluateListener);
        system_game_evaluate_3.setOnClickListener(evaluateListener);
        system_game_gift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hosting Context is cast to GiftListener; the screen that shows this row must
                // implement that interface, or the cast throws ClassCastException.
                ChatPlusFragment.GiftListener giftListener = (ChatPlusFragment.GiftListener) v.getContext();
                giftListener.showGiftFragment();
            }
        });
        chat_item_game_sys_gift_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatPlusFragment.GiftListener giftListener = (ChatPlusFragment.GiftListener) v.getContext();
                giftListener.showGiftFragment();
            }
        });
    }

    /**
     * diamondCnt is the award of the last shown task (0 when there is none), and name is that
     * task's level description; together they decide whether rating "1" needs confirmation.
     */
    private int diamondCnt = 0;
    private String name;

    /**
     * Maps the tapped button's id to a rating code; only code "1" can require confirmation.
     */
    private View.OnClickListener evaluateListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.system_game_evaluate_1:
                    // A task with an award whose level is not the custom-task label asks before
                    // rating "1". For example, diamondCnt 5 with level "2" opens the dialog, while
                    // diamondCnt 0 rates at once.
                    if (diamondCnt > 0 && !name.equals("自定义任务")) {
                        final SweetAlertDialog mDialog = new SweetAlertDialog(context, 4);
                        mDialog.setContentText("对专属任务打差评会导致对方专属技能被封禁哦，确定打差评吗？");
                        mDialog.setCancelable(true);
                        mDialog.setCancelText("取消");
                        mDialog.setConfirmText("确定");
                        mDialog.setConfirmClickListener(new OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                // The rating is sent only on confirm; cancelling or dismissing the
                                // dialog sends nothing.
                                evaluate("1");
                                mDialog.dismiss();
                            }
                        });
                        mDialog.show();
                        // The dialog image is the current user's avatar, set after show().
                        mDialog.setCustomHttpImage(ModelManager.getMemoryModel().getUserProfile().getAvatar());
                    } else {
                        evaluate("1");
                    }
                    break;
                case R.id.system_game_evaluate_2:
                    evaluate("2");
                    break;
                case R.id.system_game_evaluate_3:
                    evaluate("3");
                    break;
            }
        }
    };

    /**
     * Sends the rating code for gameId and does nothing while gameId is null. On success the code
     * is mapped to its label and shown as the result; on failure the buttons stay. The message's
     * local extension is not written here, so a later showEvaluate still queries the server.
     */
    private void evaluate(final String evaluate) {
        if (gameId != null) {
            EvaluteAction evaluteAction = new EvaluteAction(gameId, evaluate);
            evaluteAction.setCallback(new BaseAction.Callback() {
                @Override
                public void onReturn(BaseAction action) {
                    if (action.isSuccess()) {
                        String evaluateValue = getEvaluteText(evaluate);
                        showEvaluateResult(evaluateValue);
                    }
                }
            }).enquene(null);
        }
    }

    @Override
    public void onShow(final Context context, final IMMessage message) {
        MsgContent content = parseMsgContent(message);
        final MsgContent.Answer answer = content.answer;
        final TaskData taskData;
        final MsgContent.Task task = content.task;
        if (answer != null && task != null) {
            // An audio answer with no URL or with a length of 0 or less returns before any view is
            // changed; for example, sec 0 ends here.
            if ("audio".equals(answer.content.type)
                    && !(answer.content.audio != null && answer.content.audio.getUrl() != null && answer.content.audio.sec > 0)) {
                return;
            }

            // Stored before showEvaluate, which uses it for the server query.
            gameId = content.gameId;
            StringBuilder questionText = new StringBuilder();
            // If the current user wrote the answer, the question is attributed to the task author
            // and the rating and gift areas are hidden. Otherwise the viewer gets the
            // gift entry when there is no gameId, or the rating controls when there is one.
            if (ModelManager.getMemoryModel().getUserProfile().openId == answer.openId) {
                questionText.append(task.nickName + ":");
                answer_name.setText("我:");
                chat_item_game_sys_gift_layout.setVisibility(View.GONE);
                chat_item_game_sys_evaluate_layout.setVisibility(View.GONE);
            } else {
                questionText.append("我:");
                answer_name.setText(answer.nickName + ":");
                if (gameId == null) {
                    chat_item_game_sys_gift_layout.setVisibility(View.VISIBLE);
                    chat_item_game_sys_evaluate_layout.setVisibility(View.GONE);
                } else {
                    chat_item_game_sys_gift_layout.setVisibility(View.GONE);
                    chat_item_game_sys_evaluate_layout.setVisibility(View.VISIBLE);
                    showEvaluate(message);
                }
            }

            // The task text holds the task as JSON. A parse failure returns early, leaving the
            // question, answer and award views as they were, with no long-press listener set.
            String question = task.content.text;
            if (question != null) {
                try {
                    taskData = new Gson().fromJson(question, TaskData.class);
                } catch (Exception e) {
                    return;
                }
                if (taskData != null) {
                    questionText.append(taskData.desc);
                    // Saved for the rating dialog check in evaluateListener.
                    name = SysGameViewHolder.getLevelDesc(taskData.level);
                    game_task_level.setText(SysGameViewHolder.getLevelDesc(taskData.level));
                }
                // The question is the speaker prefix followed by the task description; if taskData
                // is null, only the prefix shows.
                this.question.setText(questionText);

                if ("audio".equals(answer.content.type)) {
                    if (answer.content.audio == null || answer.content.audio.sec <= 0)
                        return;
                    // setDemoIcon shows the task's example media that matches this answer type.
                    setDemoIcon("audio", taskData);
                    audioView.setVisibility(View.VISIBLE);
                    answer_icon.setVisibility(View.GONE);
                    answer_icon_tips.setVisibility(View.GONE);
                    answer_text.setVisibility(View.GONE);

                    // The duration text is formatted from the audio_duration string resource with
                    // the length in seconds.
                    audioView.setAudioLength(context.getString(R.string.audio_duration, answer.content.audio.sec));
                    audioView.setAudioUrl(answer.content.audio.getUrl());

                } else if ("image".equals(answer.content.type)) {
                    setDemoIcon("image", taskData);
                    audioView.setVisibility(View.GONE);
                    answer_icon.setVisibility(View.VISIBLE);
                    answer_icon_tips.setVisibility(View.VISIBLE);
                    answer_text.setVisibility(View.GONE);

                    // readCnt counts how many times the image was opened and is kept in the
                    // message's local extension; a missing value counts as 0. The value is parsed
                    // through toString, so it can be stored as either a number or a string.
                    Map<String, Object> localExtension = message.getLocalExtension();
                    int readCnt = 0;
                    if (localExtension != null && localExtension.get("readCnt") != null)
                        readCnt = Integer.parseInt(localExtension.get("readCnt").toString());
                    // When the message carries no image URL, the picture is only fetched from the
                    // server on click. Once readCnt is above 0, the row shows the viewed state and
                    // the click listener is cleared.
                    if (readCnt > 0 && (answer.content == null || answer.content.image == null || answer.content.image.url == null)) {
                        // Viewed state: the icon switches to snap_off with the viewed label and no
                        // click action.
                        answer_icon.setImageResource(R.drawable.snap_off);
                        answer_icon_tips.setText("已查看");
                        answer_icon.setOnClickListener(null);
                    } else {
                        answer_icon.setImageResource(R.drawable.snap_on);
                        if (answer.content == null || answer.content.image == null || answer.content.image.url == null) {
                            answer_icon_tips.setVisibility(View.VISIBLE);
                            // 点击后向服务端查询图片，查看一次后标记为已查看
                            answer_icon.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Each tap queries the answer image by msgId. The callback
                                    // raises readCnt and saves the message whether or not the
                                    // query succeeded, so a failed fetch still marks the image as
                                    // viewed.
                                    QueryAnswerAction queryAnswerAction = new QueryAnswerAction(content.msgId);
                                    queryAnswerAction.setCallback(new BaseAction.Callback() {
                                        @Override
                                        public void onReturn(BaseAction action) {
                                            Map<String, Object> localExtension = message.getLocalExtension();
                                            int readCnt = 0;
                                            if (localExtension != null && localExtension.get("readCnt") != null)
                                                readCnt = Integer.parseInt(localExtension.get("readCnt").toString());
                                            // For example, with no extension the count goes from 0
                                            // to 1.
                                            readCnt++;
                                            if (localExtension == null)
                                                localExtension = new HashMap<String, Object>();
                                            localExtension.put("readCnt", readCnt);
                                            message.setLocalExtension(localExtension);
                                            // Saved through updateMessage, so the next onShow for
                                            // this message renders the viewed state.
                                            SendMessageImpl.getInstance().updateMessage(message);

                                            answer_icon.setImageResource(R.drawable.snap_off);
                                            answer_icon_tips.setText("已查看");

                                            if (action.isSuccess()) {
                                                ContentData data = queryAnswerAction.getData(ContentData.class);
                                                if (data != null && data.image != null && !StringUtil.isEmpty(data.image.url)) {
                                                    String url = data.image.url;
                                                    String[] imageUrs = new String[1];
                                                    // A URL starting with "http" is used as it is; any
                                                    // other path is prefixed with the host returned by
                                                    // QiniuUpload.getDownloadUrl.
                                                    imageUrs[0] = url.startsWith("http") ? url : QiniuUpload.getDownloadUrl("http://image.chatapp.example/") + url;
                                                    Intent it = ImagePreviewActivity.getIntent(context, imageUrs, 0, ImagePreViewBuilder.class);
                                                    context.startActivity(it);
                                                }
                                            }
                                        }
                                    }).enquene(null);

                                }
                            });

                        } else {
                            // When the message carries an image URL, a thumbnail is drawn at 83 by
                            // 66 dp and readCnt is ignored. The URL goes in the tag for
                            // commonClickListener.
                            ImageLoaderUtils.displayImageView(answer_icon, answer.content.image.url, UiUtil.dip2Pixel(83), UiUtil.dip2Pixel(66), 0, ImageLoaderUtils.ImageShape.rectangle);
                            answer_icon_tips.setVisibility(View.GONE);

                            answer_icon.setTag(answer.content.image.url);
                            answer_icon.setOnClickListener(commonClickListener);
                        }
                    }

                } else {
                    setDemoIcon("text", taskData);
                    audioView.setVisibility(View.GONE);
                    answer_icon.setVisibility(View.GONE);
                    answer_icon_tips.setVisibility(View.GONE);
                    answer_text.setVisibility(View.VISIBLE);
                    // A null text is shown as an empty string; any other text is trimmed.
                    answer_text.setText(answer.content.text == null ? "" : answer.content.text.trim());
                }
                // diamondCnt is updated here for each parsed task, and the rating dialog reads it
                // later.
                if (taskData != null && taskData.diamond > 0) {
                    diamondCnt = taskData.diamond;
                    complete_task_award_area.setVisibility(View.VISIBLE);
                    flower_count.setVisibility(View.VISIBLE);
                    flower_count.setText(String.valueOf(taskData.diamond));
                } else {
                    diamondCnt = 0;
                    complete_task_award_area.setVisibility(View.GONE);
                    flower_count.setVisibility(View.GONE);
                }
            }
            // Posts the IMMessage itself on the default EventBus; returning false leaves the event
            // unconsumed.
            linearLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    EventBus.getDefault().post(message);
                    return false;
                }
            });
        }
    }

    /**
     * A non-empty "evaluate" entry in the local extension is shown at once. Otherwise the server
     * is queried: returned data is mapped to its label, shown, stored under "evaluate" as the
     * label rather than the code, and saved with updateMessage. A failed query, or one with no
     * data, shows the rating buttons.
     */
    private void showEvaluate(final IMMessage message) {
        String evaluate = null;
        Map<String, Object> localExtension = message.getLocalExtension();
        boolean isEvaluated = false;
        if (localExtension != null) {
            evaluate = (String) localExtension.get("evaluate");
            if (!StringUtil.isEmpty(evaluate))
                isEvaluated = true;
        }

        if (isEvaluated) {
            showEvaluateResult(evaluate);
        } else {
            QueryEvaluteAction queryEvaluteAction = new QueryEvaluteAction(gameId);
            queryEvaluteAction.setCallback(new BaseAction.Callback() {
                @Override
                public void onReturn(BaseAction action) {
                    if (action.isSuccess()) {
                        EvaluteData evaluateData = queryEvaluteAction.getData(EvaluteData.class);
                        if (evaluateData != null) {
                            String evaluteValue = getEvaluteText(evaluateData.evaluate);
                            showEvaluateResult(evaluteValue);

                            Map<String, Object> evaluateMap = message.getLocalExtension();
                            if (localExtension == null) {
                                evaluateMap = new HashMap<>();
                                evaluateMap.put("evaluate", evaluteValue);
                            } else {
                                evaluateMap.put("evaluate", evaluteValue);
                            }
                            message.setLocalExtension(evaluateMap);
                            SendMessageImpl.getInstance().updateMessage(message);
                        } else {
                            showEvaluateItems();
                        }
                    } else {
                        showEvaluateItems();
                    }
                }
            }).enquene(null);
        }
    }

    /**
     * Hides the buttons and shows the given text as the result; the text is already a label, not a
     * code.
     */
    private void showEvaluateResult(String evalute) {
        system_game_evalute_layout.setVisibility(View.GONE);
        system_game_evalute_result_layout.setVisibility(View.VISIBLE);
        system_game_evaluate_text.setText(evalute);
    }

    private void showEvaluateItems() {
        system_game_evalute_layout.setVisibility(View.VISIBLE);
        system_game_evalute_result_layout.setVisibility(View.GONE);
    }

    /**
     * Any other value, null included, gives an empty string, which shows as a blank result.
     */
    private String getEvaluteText(String evalute) {
        if ("1".equals(evalute))
            return UMengUtil.getValue("game_evaluate_1");
        if ("2".equals(evalute))
            return UMengUtil.getValue("game_evaluate_2");
        if ("3".equals(evalute))
            return UMengUtil.getValue("game_evaluate_3");
        return "";
    }

    /**
     * Level codes "1" to "4" map to the four named levels; anything else, null included, gives the
     * custom-task label. For example, "5" becomes the custom label.
     */
    public static String getLevelDesc(String level) {
        return "1".equals(level) ?
                "初级任务" : "2".equals(level) ?
                "中级任务" : "3".equals(level) ?
                "高级任务" : "4".equals(level) ?
                "神级任务" : "自定义任务";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chat_item_game_sysmsg;
    }

    @Override
    public int getViewType() {
        return ChatMessageType.Message_SysGame;
    }

    /**
     * Chooses the task's demo media for the answer type: the image URL for image, a non-empty
     * audio URL for audio, and for text the demo text, falling back to the demo image URL. An
     * empty result clears the type, which hides both demo views.
     */
    private void setDemoIcon(String type, TaskData taskData) {
        if (taskData == null) {
            return;
        }
        String url = null;
        ContentData demo = taskData.demo;
        if ("image".equals(type)) {
            if (demo != null && demo.image != null) {
                url = demo.image.url;
            }
        } else if ("audio".equals(type)) {
            if (demo != null && demo.audio != null) {
                if (!StringUtil.isEmpty(demo.audio.getUrl())) {
                    url = demo.audio.getUrl();
                }
            }
        } else if ("text".equals(type)) {
            if (demo != null) {
                url = demo.text;
                if (StringUtil.isEmpty(url)) {
                    if (demo.image != null)
                        url = demo.image.url;
                }
            }
        }
        if (StringUtil.isEmpty(url)) {
            type = null;
        }

        if ("image".equals(type) || "text".equals(type)) {
            // The image and text cases only store the URL as the tag that imageOnClick opens; no
            // picture is loaded into this view here.
            chat_item_game_sys_image.setTag(url);
            chat_item_game_sys_image.setVisibility(View.VISIBLE);
            chat_item_game_sys_audio.setVisibility(View.GONE);
        } else if ("audio".equals(type)) {
            chat_item_game_sys_audio.setAudioUrl(url);
            chat_item_game_sys_audio.setVisibility(View.VISIBLE);
            chat_item_game_sys_image.setVisibility(View.GONE);
        } else {
            chat_item_game_sys_audio.setVisibility(View.GONE);
            chat_item_game_sys_image.setVisibility(View.GONE);
        }

    }

    /**
     * Opens the answer image from the view tag in the preview screen using the holder's context;
     * an empty tag does nothing.
     */
    private View.OnClickListener commonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String url = (String) v.getTag();
            if (!StringUtil.isEmpty(url)) {
                String[] imageUrs = new String[1];
                imageUrs[0] = url.startsWith("http") ? url : QiniuUpload.getDownloadUrl("http://image.chatapp.example/") + url;
                Intent it = ImagePreviewActivity.getIntent(context, imageUrs, 0, ImagePreViewBuilder.class);
                context.startActivity(it);
            }
        }
    };

    /**
     * Opens the demo image from the view tag, getting its Context from the root view saved in
     * initView.
     */
    View.OnClickListener imageOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String url = (String) v.getTag();
            if (!StringUtil.isEmpty(url)) {
                String[] imageUrs = new String[1];
                imageUrs[0] = url.startsWith("http") ? url : QiniuUpload.getDownloadUrl("http://image.chatapp.example/") + url;
                Intent it = ImagePreviewActivity.getIntent(view.getContext(), imageUrs, 0, ImagePreViewBuilder.class);
                view.getContext().startActivity(it);
            }
        }
    };
}
