/*
 * Renders one chat message that carries a task and, optionally, an answer to it, showing either a
 * task row or an answer row and wiring the actions for each. onShow parses the message, decodes
 * the task JSON with Gson, then branches on whether an answer exists and whether the current user
 * posted the task. For a viewer who did not post the task, the complete button registers an
 * EventCallBack on EventBus and opens the fulfil page. When a FulfilTaskParam with the same msgId
 * comes back, the callback marks the message complete in its local extension, saves it and calls
 * onShow again. Answers render as audio, image or text, and the poster can rate the answer, which
 * sends an EvaluteAction for the gameId stored by the latest onShow.
 */
package com.evranor.icebreaker.view.chat.base.imkit.chat.viewholder;

import com.evranor.icebreaker.util.QiniuUpload;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.OnSweetClickListener;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.evranor.icebreaker.R;
import com.evranor.icebreaker.flow.FlowController;
import com.evranor.icebreaker.flow.FulfilTaskParam;
import com.evranor.icebreaker.model.ModelManager;
import com.evranor.icebreaker.remote.action.game.EvaluteAction;
import com.evranor.icebreaker.remote.action.game.QueryAnswerAction;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.content.ContentData;
import com.evranor.icebreaker.remote.data.task.TaskData;
import com.evranor.icebreaker.remote.data.user.UserProfileData;
import com.evranor.icebreaker.util.UMengUtil;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.base.AudioView;
import com.evranor.icebreaker.view.chat.MsgContent;
import com.evranor.icebreaker.view.chat.base.imkit.chat.model.ChatMessageType;
import com.evranor.icebreaker.view.chat.common.SendMessageImpl;
import com.evranor.icebreaker.view.common.ImagePreViewBuilder;
import com.evranor.icebreaker.view.common.ImagePreviewActivity;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.sylarix.common.util.ImageLoaderUtils;
import com.sylarix.common.util.StringUtil;
import com.sylarix.common.util.UiUtil;
import com.sylarix.common.view.CustomedToast;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;
import java.util.Map;

public class ZSTaskViewHolder extends ChatViewHolder {
	private final String TAG = ZSTaskViewHolder.class.getSimpleName();
	public TextView flowerCntTv;
	public TextView questionTv;
	public Button completeBtn;
	public TextView completeTv;
	public View questionSpiltLine;
	public View questionLayout;

	public View answer_layout;
	public TextView answer_flowerCnt;
	public TextView answer_question;
	public TextView answer_name;
	public View answer_evaluate_and_gift_layout;

	// 图片
	public View answer_image_layout;
	public ImageView answer_image_icon;
	public TextView answer_image_text;

	// 音频
	public View answer_audio_layout;
	public AudioView answer_audio_View;

	// 文本
	public View answer_text_layout;
	public TextView answer_text;

	// 评价
	public View answer_evaluate_layout;
	public TextView answer_evaluate_1;
	public TextView answer_evaluate_2;
	public TextView answer_evaluate_3;

	// 评价结果
	public View answer_result_layout;
	public TextView answer_result_text;
	public ImageView answer_gift_icon;

	/**
	 * Root of the item and the target of the long-press listener; hideTaskViews clears that
	 * listener so a reused view does not keep the previous message's handler.
	 */
	private View chat_item_task_ll;
	// diamond,默认为0
	private int diamondCnt = 0;
	/**
	 * Taken from the message content on each onShow; evaluate sends nothing while it is null.
	 */
	private Long gameId;

	public View answer_spilt_line;

	/**
	 * Rebuilt on every onShow with the current message's msgId. Async callbacks compare their own
	 * msgId against it to tell whether this recycled holder still shows the same message.
	 */
	private EventCallBack callBack;
	private String name;

	@Override
	protected void initView(View view) {
		super.initView(view);
		flowerCntTv = (TextView) view
				.findViewById(R.id.chat_item_zs_sys_task_flower_cnt);
		questionTv = (TextView) view
				.findViewById(R.id.chat_item_zs_sys_task_question);
		completeBtn = (Button) view
				.findViewById(R.id.chat_item_zs_sys_task_complete_btn);
		completeTv = (TextView) view
				.findViewById(R.id.chat_item_zs_sys_task_complete_tv);
		questionSpiltLine = view
				.findViewById(R.id.chat_item_zs_sys_task_spilt_line);
		questionLayout = view.findViewById(R.id.chat_item_zs_sys_task_layout);
		answer_layout = view
				.findViewById(R.id.chat_item_zs_sys_task_answer_layout);
		answer_flowerCnt = (TextView) view
				.findViewById(R.id.chat_item_zs_sys_task_answer_flower_cnt);
		answer_question = (TextView) view
				.findViewById(R.id.chat_item_zs_sys_task_answer_question);
		answer_name = (TextView) view
				.findViewById(R.id.chat_item_zs_sys_task_answer_name);
		answer_evaluate_and_gift_layout = view
				.findViewById(R.id.chat_item_game_sys_evaluate_layout);

		// 图片
		answer_image_layout = view
				.findViewById(R.id.chat_item_zs_sys_task_answer_image_layout);
		answer_image_icon = (ImageView) view
				.findViewById(R.id.chat_item_zs_sys_task_answer_image_icon);
		answer_image_text = (TextView) view
				.findViewById(R.id.chat_item_zs_sys_answer_image_text);
		// 音频
		answer_audio_layout = view
				.findViewById(R.id.chat_item_zs_sys_task_answer_audio_layout);
		answer_audio_View = (AudioView) view
				.findViewById(R.id.chat_item_zs_sys_answer_audio);
		// 文本
		answer_text_layout = view
				.findViewById(R.id.chat_item_zs_sys_task_answer_text_layout);
		answer_text = (TextView) view
				.findViewById(R.id.chat_item_zs_sys_answer_text);
		// 评价
		answer_evaluate_layout = view
				.findViewById(R.id.system_zstask_evalute_layout);

		answer_evaluate_1 = (TextView) view
				.findViewById(R.id.system_zstask_evaluate_1);
		answer_evaluate_2 = (TextView) view
				.findViewById(R.id.system_zstask_evaluate_2);
		answer_evaluate_3 = (TextView) view
				.findViewById(R.id.system_zstask_evaluate_3);
		// The labels come from the same keys that getEvaluteText uses, so the result text always
		// matches the label that was tapped.
		answer_evaluate_1.setText(UMengUtil.getValue("game_evaluate_1"));
		answer_evaluate_2.setText(UMengUtil.getValue("game_evaluate_2"));
		answer_evaluate_3.setText(UMengUtil.getValue("game_evaluate_3"));

		// All three rating views share one listener, which dispatches on the view id.
		answer_evaluate_1.setOnClickListener(evaluateListener);
		answer_evaluate_2.setOnClickListener(evaluateListener);
		answer_evaluate_3.setOnClickListener(evaluateListener);

		// 评价结果
		answer_result_layout = view
				.findViewById(R.id.system_zstask_evalute_result_layout);
		answer_result_text = (TextView) view
				.findViewById(R.id.system_zstask_evaluate_text);
		answer_gift_icon = (ImageView) view
				.findViewById(R.id.system_game_gift);
		
		chat_item_task_ll = view.findViewById(R.id.chat_item_task_ll);
		
		answer_spilt_line = view.findViewById(R.id.chat_item_game_sys_answer_spilt_line);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.chat_item_zstask_system;
	}

	@Override
	public int getViewType() {
		return ChatMessageType.Message_SysZsTask;
	}

	@Override
	public void onShow(final Context context, final IMMessage message) {

		final MsgContent content = parseMsgContent(message);
		// Created before any branch, so every listener set below, and the identity checks in async
		// callbacks, see this message's id.
		this.callBack = new EventCallBack(message, content.msgId);

		MsgContent.Task task = content.task;
		MsgContent.Answer answer = content.answer;

		// The task travels as a JSON string inside the task's text content and is decoded into
		// TaskData.
		String question = task.content.text;
		final TaskData finalTaskData;
		// If the task JSON cannot be read, both rows are hidden and no long-press listener is
		// set.
		try {
			finalTaskData = new Gson().fromJson(question, TaskData.class);
		} catch (Exception e) {
			hideTaskViews();
			return;
		}
		if (finalTaskData == null) {
			hideTaskViews();
			return;
		}
		// Stored on the holder because evaluate runs later from a click and needs the gameId of
		// the message currently bound.
		diamondCnt = finalTaskData.diamond;
		gameId = content.gameId;
		// 只显示任务
		if (answer.content == null) {
			// Task with no answer yet: only the question row is shown.
			questionLayout.setVisibility(View.VISIBLE);
			answer_layout.setVisibility(View.GONE);
			if (content.task.openId == ModelManager.getMemoryModel()
					.getMyOpenId()) {
				// The poster sees their own task with a "我: " prefix and no button or completion
				// text.
				if (finalTaskData != null) {
					flowerCntTv.setText(String.valueOf(finalTaskData.diamond));
					questionTv.setText("我: " + finalTaskData.desc);
					completeBtn.setVisibility(View.GONE);
					questionSpiltLine.setVisibility(View.GONE);
					completeTv.setVisibility(View.GONE);
				}

			} else {
				if (finalTaskData != null) {
					flowerCntTv.setText(String.valueOf(finalTaskData.diamond));

					if (content.task.openId == ModelManager.getMemoryModel()
							.getMyOpenId()) {
						questionTv.setText("我: " + finalTaskData.desc);
					} else {
						questionTv.setText(task.nickName + ":"
								+ finalTaskData.desc);
					}

					// Any non-null "MissionComplete" entry counts as done. EventCallBack writes
					// that entry after the fulfil page reports back.
					boolean hadComplete = false;
					Map<String, Object> localExtension = message
							.getLocalExtension();
					if (localExtension != null
							&& localExtension.get("MissionComplete") != null) {
						hadComplete = true;
					}
					if (hadComplete) { // 如果完成了，招募，显示完成文案
						completeBtn.setVisibility(View.GONE);
						questionSpiltLine.setVisibility(View.GONE);
						completeTv.setVisibility(View.VISIBLE);
					} else { // 如果没完成，显示招募按钮
						completeBtn.setVisibility(View.VISIBLE);
						questionSpiltLine.setVisibility(View.VISIBLE);
						completeTv.setVisibility(View.GONE);
					}

					completeBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							// A task without a fulfilType cannot be fulfilled, so only a toast is
							// shown.
							if (finalTaskData.fulfilType == null) {
								CustomedToast.info("没有满足类型");
							} else {

								// Unregistering first means repeated taps leave exactly one
								// registration, because EventBus rejects registering the same
								// subscriber twice.
								EventBus.getDefault().unregister(callBack);
								EventBus.getDefault().register(callBack);

								// 启动完成页面
								FulfilTaskParam fulfilTaskParam = new FulfilTaskParam();

								fulfilTaskParam.setCid(content.cid);
								// The msgId is what EventCallBack matches against when the fulfil
								// page posts this param back.
								fulfilTaskParam.setMsgId(content.msgId);
								fulfilTaskParam.setSource("zstask");
								UserProfileData profile = new UserProfileData();
								profile.openId = task.openId;
								fulfilTaskParam.setFriendProfile(profile);
								fulfilTaskParam
										.setType(finalTaskData.fulfilType);

								fulfilTaskParam.setGameId(content.gameId);

								// allowAlbum is read from the task's ext map and cast to String;
								// it stays null when ext is absent.
								fulfilTaskParam.allowAlbum = finalTaskData.ext == null ? null
										: (String) finalTaskData.ext
												.get("allowAlbum");

								// An audio demo URL is passed only for audio tasks, and only when
								// demo, demo.audio and its URL are all present.
								if ("audio"
										.equals(finalTaskData.fulfilType.name())) {
									if (finalTaskData.demo != null
											&& finalTaskData.demo.audio != null
											&& finalTaskData.demo.audio
													.getUrl() != null) {
										fulfilTaskParam
												.setAudioDemoUrl(finalTaskData.demo.audio
														.getUrl());
									}

								}

								// The demo image wins over the task cover. For example, if
								// demo.image.url is "", StringUtil.isEmpty makes the cover fall
								// back to finalTaskData.cover.
								String cover = null;
								if (finalTaskData.demo != null
										&& finalTaskData.demo.image != null) {
									cover = finalTaskData.demo.image.url;
								}
								if (StringUtil.isEmpty(cover)) {
									cover = finalTaskData.cover;
								}
								fulfilTaskParam.setCover(cover);
								fulfilTaskParam.setTaskDesc(finalTaskData.desc);

								FlowController.launchPage(context,
										ActivityType.task_fulfil,
										fulfilTaskParam);

							}
						}
					});

				}

			}

		} else {
			// Answered task: the answer row replaces the question row.
			questionLayout.setVisibility(View.GONE);
			answer_layout.setVisibility(View.VISIBLE);
			if (content.task.openId == ModelManager.getMemoryModel()
					.getMyOpenId()) {
				// For the poster, every bind resets the rating area to the three choices and hides
				// any earlier result.
				answer_evaluate_and_gift_layout.setVisibility(View.VISIBLE);
				answer_spilt_line.setVisibility(View.VISIBLE);
				answer_evaluate_layout.setVisibility(View.VISIBLE);
				answer_result_layout.setVisibility(View.GONE);
				answer_question.setText("我: " + finalTaskData.desc);
				answer_name.setText(answer.nickName + ": ");
			} else {
				// For the answerer, the rating area is hidden and the answer is labelled "我: ".
				answer_evaluate_and_gift_layout.setVisibility(View.GONE);
				answer_spilt_line.setVisibility(View.GONE);
				answer_question.setText(content.task.nickName + ": "
						+ finalTaskData.desc);
				answer_name.setText("我: ");
			}
			answer_flowerCnt.setText(String.valueOf(finalTaskData.diamond));

			// 处理显示答案
			if ("audio".equals(answer.content.type)) {
				// An audio answer with no clip or a length of zero seconds shows no answer
				// content.
				if (answer.content.audio == null || answer.content.audio.sec <= 0) {
					// An audio answer with no clip or a length of zero seconds shows no answer
					// content.
					answer_audio_layout.setVisibility(View.GONE);
					answer_image_layout.setVisibility(View.GONE);
					answer_text_layout.setVisibility(View.GONE);
				} else {
					setDemoIcon("audio", finalTaskData);
					answer_audio_layout.setVisibility(View.VISIBLE);
					answer_image_layout.setVisibility(View.GONE);
					answer_text_layout.setVisibility(View.GONE);
					// The length text is the audio_duration string resource formatted with the
					// clip's seconds.
					answer_audio_View.setAudioLength(context.getString(
							R.string.audio_duration, answer.content.audio.sec));
					answer_audio_View.setAudioUrl(answer.content.audio.getUrl());
				}
			} else if ("image".equals(answer.content.type)) {
				setDemoIcon("image", finalTaskData);
				answer_image_layout.setVisibility(View.VISIBLE);
				answer_audio_layout.setVisibility(View.GONE);
				answer_text_layout.setVisibility(View.GONE);

				Map<String, Object> localExtension = message
						.getLocalExtension();
				int readCnt = 0;
				if (localExtension != null
						&& localExtension.get("readCnt") != null) {
					// The count is stored as an object and read back through its string form. For
					// example, a stored Integer 2 becomes "2", then 2, so hasRead is true.
					readCnt = Integer.parseInt(localExtension.get(
							"readCnt").toString());
				}
				boolean hasRead = false;
				hasRead = readCnt > 0;
				// The image is marked read and locked only when the answer carries no URL. If a
				// URL is present, it is shown directly whatever the read count.
				if (hasRead
						&& (answer.content == null || answer.content.image == null || answer.content.image.url == null)) { // 没有url，说明不是发送者自己
					answer_image_icon.setImageResource(R.drawable.snap_off);
					answer_image_text.setText("已查看");
					answer_image_text.setVisibility(View.VISIBLE);
					answer_image_icon.setOnClickListener(null);
				} else {
					answer_image_icon.setImageResource(R.drawable.snap_on);

					if (answer.content != null && answer.content.image != null
							&& answer.content.image.url != null) {// 展示图片
						// The thumbnail is loaded at 83×66 dp as a rectangle.
						ImageLoaderUtils
								.displayImageView(answer_image_icon,
										answer.content.image.url,
										UiUtil.dip2Pixel(83),
										UiUtil.dip2Pixel(66), 0,
										ImageLoaderUtils.ImageShape.rectangle);
						answer_image_text.setVisibility(View.GONE);
						// The tag carries the URL that commonClickListener opens in the preview.
						answer_image_icon.setTag(answer.content.image.url);
						answer_image_icon.setOnClickListener(commonClickListener);
					} else {// 查看图片
						answer_image_text.setText("点击查看");
						answer_image_text.setVisibility(View.VISIBLE);

						// With no URL in the message, tapping fetches the image from the server by
						// msgId.
						answer_image_icon
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										QueryAnswerAction queryAnswerAction = new QueryAnswerAction(
												content.msgId);
										queryAnswerAction
												.setCallback(new BaseAction.Callback() {
													@Override
													public void onReturn(
															BaseAction action) {
														// The extension is read again inside the callback,
														// so the increment builds on the latest saved count
														// rather than the one read at bind time.
														Map<String, Object> localExtension = message
																.getLocalExtension();
														int readCnt = 0;
														if (localExtension != null
																&& localExtension
																		.get("readCnt") != null) {
															readCnt = Integer
																	.parseInt(localExtension
																			.get(
																					"readCnt")
																			.toString());
														}

														// The count is bumped and saved whether or not the
														// request succeeded, so any completed query marks
														// the image as viewed.
														readCnt++;
														if (localExtension == null) {
															localExtension = new HashMap<String, Object>();
														}
														localExtension
																.put("readCnt",
																		readCnt);
														message.setLocalExtension(localExtension);
														SendMessageImpl
																.getInstance()
																.updateMessage(
																		message);

														// The holder may have been rebound while the request
														// was in flight; the icon is changed only if it
														// still shows this message.
														if (content.msgId.equals(callBack.msgId)) {
															answer_image_icon
																	.setImageResource(R.drawable.snap_off);
															answer_image_text
																	.setText("已查看");
														}

														if (action.isSuccess()) {
															ContentData data = queryAnswerAction
																	.getData(ContentData.class);
															// 预览大图
															if (data != null
																	&& data.image != null
																	&& !StringUtil
																			.isEmpty(data.image.url)) {
																String[] imageUrs = new String[1];
																// Relative paths get the base returned by
																// getDownloadUrl; for example, "a.jpg" becomes that
																// base followed by "a.jpg".
																if (data.image.url
																		.startsWith("http")) {
																	imageUrs[0] = data.image.url;
																} else {
																	imageUrs[0] = QiniuUpload.getDownloadUrl("http://images.example/")
																			+ data.image.url;
																}
																Intent it = ImagePreviewActivity
																		.getIntent(
																				context,
																				imageUrs,
																				0,
																				ImagePreViewBuilder.class);
																context.startActivity(it);
															}

														}
													}
												}).enquene(null);
									}
								});
					}

				}

			} else {
				// Any answer type other than audio or image is rendered as text.
				setDemoIcon("text", finalTaskData);
				answer_text_layout.setVisibility(View.VISIBLE);
				answer_audio_layout.setVisibility(View.GONE);
				answer_image_layout.setVisibility(View.GONE);
				// Null text shows as empty, and surrounding whitespace is trimmed.
				answer_text
						.setText(answer.content.text == null ? "" : answer.content.text.trim());
			}

		}

		//长按事件
		chat_item_task_ll.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// The whole IMMessage is posted on EventBus for whichever subscriber handles long
				// presses. Returning false reports the long press as not consumed.
				EventBus.getDefault().post(message);
				return false;
			}
		});

	}


	/**
	 * Picks a demo URL for the answer type. Image uses the demo image URL, and audio uses the demo
	 * audio URL if it is non-empty. Text uses demo.text, falling back to the demo image URL. When
	 * no URL is found, the type is cleared so nothing is set. For image and text, the URL becomes
	 * answer_image_icon's tag; audio sets nothing.
	 */
	private void setDemoIcon(String type,TaskData taskData) {
		
		if (taskData != null) {
			String url = null;
			ContentData demo = taskData.demo;
			if ("image".equals(type)) {
				if (demo != null && demo.image != null) {
					url = demo.image.url;
				}
			} else if ("audio".equals(type)) {
				if (demo != null && demo.audio != null
						&& !StringUtil.isEmpty(demo.audio.getUrl())) {
					url = demo.audio.getUrl();
				}
			} else if ("text".equals(type)) {
				if (demo != null) {
					url = demo.text;
					if (StringUtil.isEmpty(url)) {
						if (demo.image != null) {
							url = demo.image.url;
						}
					}
				}
			}

			if (StringUtil.isEmpty(url)) {
				type = null;
			}

			if ("image".equals(type)
					|| "text".equals(type)) {
				answer_image_icon.setTag(url);
				
			} else if ("audio".equals(type)) {
			}

		}
	}

	/**
	 * Sends the score string "1", "2" or "3" for the stored gameId. Only on success are the rating
	 * choices replaced by the matching label, so a failed request leaves the buttons in place.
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

	/**
	 * Score "1" first goes through a confirmation dialog showing the user's avatar and is sent
	 * only on confirm. Scores "2" and "3" are sent immediately.
	 */
	private View.OnClickListener evaluateListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.system_zstask_evaluate_1:
				final SweetAlertDialog mDialog = new SweetAlertDialog(context,
						4);
				mDialog.setContentText(" 如果对方未正确完成你发布的任务，请打差评，否则会影响她对你的好感度哦~");
				mDialog.setCancelable(true);
				mDialog.setCancelText("取消");
				mDialog.setConfirmText("确定差评");
				mDialog.setConfirmClickListener(new OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						evaluate("1");
						mDialog.dismiss();
					}
				});
				mDialog.show();
				mDialog.setCustomHttpImage(ModelManager.getMemoryModel()
						.getUserProfile().getAvatar());
				break;
			case R.id.system_zstask_evaluate_2:
				evaluate("2");
				break;
			case R.id.system_zstask_evaluate_3:
				evaluate("3");
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Maps "1", "2" and "3" to their configured labels; any other value gives "".
	 */
	private String getEvaluteText(String evalute) {
		return "1".equals(evalute) ? UMengUtil.getValue("game_evaluate_1")
				: "2".equals(evalute) ? UMengUtil
						.getValue("game_evaluate_2")
						: "3".equals(evalute) ? UMengUtil
								.getValue("game_evaluate_3") : "";
	}

	/**
	 * Used when the task JSON cannot be decoded, so neither row nor a stale long-press handler
	 * remains on the reused view.
	 */
	private void hideTaskViews() {
		questionLayout.setVisibility(View.GONE);
		answer_layout.setVisibility(View.GONE);
		chat_item_task_ll.setOnLongClickListener(null);
	}

	/**
	 * Swaps the three rating choices for a single line showing the chosen label.
	 */
	private void showEvaluateResult(String evalute) {
		answer_evaluate_layout.setVisibility(View.GONE);
		answer_result_layout.setVisibility(View.VISIBLE);
		answer_result_text.setText(evalute);
	}

	private View.OnClickListener commonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The URL comes from the view's tag. An empty or missing tag does nothing, and a
			// relative path is prefixed the same way as in the query callback.
			String url = (String)v.getTag();
			if (!StringUtil.isEmpty(url)) {
				String[] imageUrs = new String[1];
				if (url.startsWith("http")) {
					imageUrs[0] = url;
				} else {
					imageUrs[0] = QiniuUpload.getDownloadUrl("http://images.example/") + url;
				}
				Intent it = ImagePreviewActivity.getIntent(context, imageUrs, 0, ImagePreViewBuilder.class);
				context.startActivity(it);
			}
		}
	};

	/**
	 * EventBus subscriber bound to one message. It waits for the fulfil page to post back a
	 * FulfilTaskParam with that message's msgId.
	 */
	public class EventCallBack {
		private IMMessage message;
		private Long msgId;

		public EventCallBack(IMMessage message, Long msgId) {
			this.message = message;
			this.msgId = msgId;
		}

		@Subscribe
		public void onEventMainThread(FulfilTaskParam param) {
			// Params for other messages are ignored, and the callback stays registered until its
			// own id arrives.
			if (msgId.longValue() == param.getMsgId()) {
				Map<String, Object> localExtension = message.getLocalExtension();
				if (localExtension == null) {
					localExtension = new HashMap<>();
				}
				// Writes the flag that onShow checks to show the completion text instead of the
				// button, then saves the message.
				localExtension.put("MissionComplete", true);
				message.setLocalExtension(localExtension);
				SendMessageImpl.getInstance().updateMessage(message);
				// After the first match the callback unregisters, so it handles at most one
				// completion.
				EventBus.getDefault().unregister(this);
				// callBack is the outer holder's current callback. The row is redrawn only if the
				// holder still shows this message, so a recycled holder is not overwritten.
				if (msgId.equals(callBack.msgId)) {
					onShow(context, message);
				}
			}
		}
	}
}
