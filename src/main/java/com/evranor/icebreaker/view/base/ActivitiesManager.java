/*
 * Holds two pieces of static, process-wide state for screen handling. A lookup table, filled once
 * in a static initializer, maps each ActivityType to the activity class that opens it and is read
 * through getActivityClass. A stack records live BaseActivity instances: screens join with
 * addActivity and leave with removeActivity. getTopActivityInstance returns the newest entry that
 * is not finishing, and the two finishAllActivity methods close everything or everything but one
 * screen. The stack is created on the first addActivity call, so every other stack method does
 * nothing until then.
 */
package com.evranor.icebreaker.view.base;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.evranor.icebreaker.view.arena.ArenaDetailActivity;
import com.evranor.icebreaker.view.arena.MyArenasActivity;
import com.evranor.icebreaker.view.arena.MyDiamondChallengeActivity;
import com.evranor.icebreaker.view.chat.ChatHallActivity;
import com.evranor.icebreaker.view.chat.ChatRoomActivity;
import com.evranor.icebreaker.view.chat.ChatStrangerActivity;
import com.evranor.icebreaker.view.chat.CustomImpressionActivity;
import com.evranor.icebreaker.view.chat.HistoryChatActivity_;
import com.evranor.icebreaker.view.chat.OneKeyInviteActivity;
import com.evranor.icebreaker.view.chat.RecommendActivity;
import com.evranor.icebreaker.view.chat.SingleChatActivity_;
import com.evranor.icebreaker.view.chat.TickleSisterSuccessActivity;
import com.evranor.icebreaker.view.chat.WomenGuideActivity;
import com.evranor.icebreaker.view.common.CameraActivity;
import com.evranor.icebreaker.view.common.FlashImagePreviewActivity;
import com.evranor.icebreaker.view.common.ImagePreviewActivity;
import com.evranor.icebreaker.view.common.PickPhotoActivity;
import com.evranor.icebreaker.view.common.PickVideoActivity;
import com.evranor.icebreaker.view.common.VideoPlayerActivity;
import com.evranor.icebreaker.view.common.WebActivity_;
import com.evranor.icebreaker.view.game.ExclusiveTaskActivity;
import com.evranor.icebreaker.view.game.GameDetailActivity_;
import com.evranor.icebreaker.view.game.GameWebActivity;
import com.evranor.icebreaker.view.game.UserSelectGameActivity_;
import com.evranor.icebreaker.view.game.task.TaskAssignActivity_;
import com.evranor.icebreaker.view.game.task.TaskExclusiveListActivity;
import com.evranor.icebreaker.view.game.task.TaskFulfilActivity_;
import com.evranor.icebreaker.view.game.task.TaskLevelActivity_;
import com.evranor.icebreaker.view.game.task.TaskListActivity_;
import com.evranor.icebreaker.view.heart.HeartDetailActivity;
import com.evranor.icebreaker.view.heart.PublishHeartActivity;
import com.evranor.icebreaker.view.home.TabMainActivity;
import com.evranor.icebreaker.view.hunt.BigImageActivity;
import com.evranor.icebreaker.view.hunt.HomeMoreListActivity;
import com.evranor.icebreaker.view.hunt.LuckActivity;
import com.evranor.icebreaker.view.hunt.MoreFriendActivity_;
import com.evranor.icebreaker.view.hunt.PairingActivity_;
import com.evranor.icebreaker.view.hunt.ReportActivity;
import com.evranor.icebreaker.view.hunt.SearchUserActivity;
import com.evranor.icebreaker.view.hunt.SystemMessageActivity;
import com.evranor.icebreaker.view.hunt.TickleActivity;
import com.evranor.icebreaker.view.introduce.IntroduceActivity_;
import com.evranor.icebreaker.view.login.CompleteInfoActivity_;
import com.evranor.icebreaker.view.login.IndexActivity_;
import com.evranor.icebreaker.view.login.LoginActivity_;
import com.evranor.icebreaker.view.profile.AuthBaseInfoActivity;
import com.evranor.icebreaker.view.profile.AuthResultActivity_;
import com.evranor.icebreaker.view.profile.ChallengeGameActivity_;
import com.evranor.icebreaker.view.profile.CitySelectActivity_;
import com.evranor.icebreaker.view.profile.CpRankDetailActivity;
import com.evranor.icebreaker.view.profile.DiamondActivity_;
import com.evranor.icebreaker.view.profile.EditNameActivity;
import com.evranor.icebreaker.view.profile.EnergyActivity_;
import com.evranor.icebreaker.view.profile.ExchangeActivity;
import com.evranor.icebreaker.view.profile.FeedShareActivity;
import com.evranor.icebreaker.view.profile.FollowListActivity;
import com.evranor.icebreaker.view.profile.FreeAwardActivity_;
import com.evranor.icebreaker.view.profile.GradeActivity;
import com.evranor.icebreaker.view.profile.InterestSelectActivity_;
import com.evranor.icebreaker.view.profile.MyGiftActivity_;
import com.evranor.icebreaker.view.profile.MyIncomeActivity;
import com.evranor.icebreaker.view.profile.UserProfileActivity_;
import com.evranor.icebreaker.view.profile.UserSignatureActivity;
import com.evranor.icebreaker.view.profile.VipActivity_;
import com.evranor.icebreaker.view.profile.WithdrawDetailActivity;
import com.evranor.icebreaker.view.profile.WithdrawHistoryActivity;
import com.evranor.icebreaker.view.profile.WithdrawRateActivity;
import com.evranor.icebreaker.view.profile.holder.ShareForCoinActivity;
import com.evranor.icebreaker.view.rank.RankDetailActivity;
import com.evranor.icebreaker.view.rank.RankingRuleActivity_;
import com.evranor.icebreaker.view.settings.AboutUsActivity_;
import com.evranor.icebreaker.view.settings.BanRuleActivity;
import com.evranor.icebreaker.view.settings.CommonSetActivity;
import com.evranor.icebreaker.view.settings.FeedbackActivity;
import com.evranor.icebreaker.view.settings.GameRuleActivity_;
import com.evranor.icebreaker.view.settings.SettingsActivity;
import com.evranor.icebreaker.wxapi.WXPayEntryActivity;
import com.sylarix.common.pay.PayActivity;

import java.util.HashMap;
import java.util.Stack;

public class ActivitiesManager {

	/**
	 * Only types registered below resolve; others, such as chat, test or unknown, give null. A second put for the same type replaces the earlier class.
	 */
	private static HashMap<ActivityType, Class<? extends FragmentActivity>> clazzes = new HashMap<ActivityType, Class<? extends FragmentActivity>>();

	static {
		// Class names ending in an underscore are registered as written, and those exact classes
		// are what getActivityClass returns.
		clazzes.put(ActivityType.login, LoginActivity_.class);
		clazzes.put(ActivityType.free_award, FreeAwardActivity_.class);
		clazzes.put(ActivityType.vip, VipActivity_.class);
		clazzes.put(ActivityType.diamond, DiamondActivity_.class);
		clazzes.put(ActivityType.tab_main, TabMainActivity.class);
		clazzes.put(ActivityType.complete_info, CompleteInfoActivity_.class);
		clazzes.put(ActivityType.my_gift, MyGiftActivity_.class);
		clazzes.put(ActivityType.web, WebActivity_.class);
		// The type named detail opens the user profile screen.
		clazzes.put(ActivityType.detail, UserProfileActivity_.class);
		clazzes.put(ActivityType.challenge_game, ChallengeGameActivity_.class);
		// pick_photo, pick_video and camera have non-zero request codes in ActivityType, as do
		// task_fulfil and withdraw; their classes are registered here the same way as any other
		// type.
		clazzes.put(ActivityType.pick_photo, PickPhotoActivity.class);
		clazzes.put(ActivityType.settings, SettingsActivity.class);
		clazzes.put(ActivityType.feedback, FeedbackActivity.class);
		clazzes.put(ActivityType.game_detail, GameDetailActivity_.class);
        clazzes.put(ActivityType.single_chat, SingleChatActivity_.class);
        // pay maps to PayActivity from the shared library package rather than the app's own view
        // packages.
        clazzes.put(ActivityType.pay, PayActivity.class);
        clazzes.put(ActivityType.task_level, TaskLevelActivity_.class);
        clazzes.put(ActivityType.task_list, TaskListActivity_.class);
        clazzes.put(ActivityType.task_assign, TaskAssignActivity_.class);
        clazzes.put(ActivityType.city_select, CitySelectActivity_.class);
        clazzes.put(ActivityType.interest_select, InterestSelectActivity_.class);
        clazzes.put(ActivityType.task_fulfil, TaskFulfilActivity_.class);
        clazzes.put(ActivityType.more_friend, MoreFriendActivity_.class);
        clazzes.put(ActivityType.index, IndexActivity_.class);
        clazzes.put(ActivityType.about_us, AboutUsActivity_.class);
        clazzes.put(ActivityType.game_rule, GameRuleActivity_.class);
        clazzes.put(ActivityType.my_challenge, MyDiamondChallengeActivity.class);
        clazzes.put(ActivityType.select_game, UserSelectGameActivity_.class);
        // WelcomeActivity is in this same package, so it needs no import.
        clazzes.put(ActivityType.welcome, WelcomeActivity.class);
        clazzes.put(ActivityType.game_web, GameWebActivity.class);
        clazzes.put(ActivityType.edit_name, EditNameActivity.class);
        clazzes.put(ActivityType.history_chat, HistoryChatActivity_.class);
        clazzes.put(ActivityType.my_follows, FollowListActivity.class);
        clazzes.put(ActivityType.ranking_rule, RankingRuleActivity_.class);
        clazzes.put(ActivityType.feed_share, FeedShareActivity.class);
        clazzes.put(ActivityType.search_user, SearchUserActivity.class);
        clazzes.put(ActivityType.pairing, PairingActivity_.class);
        clazzes.put(ActivityType.grade, GradeActivity.class);
        clazzes.put(ActivityType.edit_signature, UserSignatureActivity.class);
        clazzes.put(ActivityType.auth_baseinfo, AuthBaseInfoActivity.class);
        clazzes.put(ActivityType.exclusive_task, ExclusiveTaskActivity.class);
        clazzes.put(ActivityType.withdraw, WithdrawDetailActivity.class);
        clazzes.put(ActivityType.income, MyIncomeActivity.class);
        clazzes.put(ActivityType.auth_result, AuthResultActivity_.class);
        clazzes.put(ActivityType.rank_detail, RankDetailActivity.class);
        clazzes.put(ActivityType.publish_heart, PublishHeartActivity.class);
        clazzes.put(ActivityType.heart_detail, HeartDetailActivity.class);
        clazzes.put(ActivityType.pick_video, PickVideoActivity.class);
        clazzes.put(ActivityType.image, BigImageActivity.class);
        clazzes.put(ActivityType.system_message, SystemMessageActivity.class);
        clazzes.put(ActivityType.cp_rank, CpRankDetailActivity.class);
        clazzes.put(ActivityType.video_player, VideoPlayerActivity.class);
        clazzes.put(ActivityType.flash_image_preview, FlashImagePreviewActivity.class);
        clazzes.put(ActivityType.report, ReportActivity.class);
        clazzes.put(ActivityType.one_key_invite, OneKeyInviteActivity.class);
        clazzes.put(ActivityType.women_guide, WomenGuideActivity.class);
        clazzes.put(ActivityType.custom_impression, CustomImpressionActivity.class);
        clazzes.put(ActivityType.chat_hall, ChatHallActivity.class);
        clazzes.put(ActivityType.chat_room, ChatRoomActivity.class);
        clazzes.put(ActivityType.camera, CameraActivity.class);
        clazzes.put(ActivityType.exchange, ExchangeActivity.class);
        clazzes.put(ActivityType.chat_stranger, ChatStrangerActivity.class);
        clazzes.put(ActivityType.wx_pay, WXPayEntryActivity.class);
        clazzes.put(ActivityType.luck, LuckActivity.class);
        clazzes.put(ActivityType.exclusive_task_list, TaskExclusiveListActivity.class);
        clazzes.put(ActivityType.tickle, TickleActivity.class);
        clazzes.put(ActivityType.tickle_sister_success, TickleSisterSuccessActivity.class);
        clazzes.put(ActivityType.recommend, RecommendActivity.class);
        clazzes.put(ActivityType.ban, BanRuleActivity.class);
        clazzes.put(ActivityType.common_set, CommonSetActivity.class);
        clazzes.put(ActivityType.withdraw_history, WithdrawHistoryActivity.class);
        clazzes.put(ActivityType.withdraw_rate, WithdrawRateActivity.class);
        clazzes.put(ActivityType.home_list, HomeMoreListActivity.class);
        clazzes.put(ActivityType.share_for_coin, ShareForCoinActivity.class);
        // energy and my_energy open the same class, EnergyActivity_, so the class alone cannot
        // tell which of the two types led to it.
        clazzes.put(ActivityType.energy, EnergyActivity_.class);
        clazzes.put(ActivityType.my_energy, EnergyActivity_.class);
        clazzes.put(ActivityType.introduce, IntroduceActivity_.class);
        // friends_list reuses MoreFriendActivity_, which is already mapped for more_friend.
        clazzes.put(ActivityType.friends_list, MoreFriendActivity_.class);
        // upgrade_vip and vip both resolve to VipActivity_.
        clazzes.put(ActivityType.upgrade_vip, VipActivity_.class);
        clazzes.put(ActivityType.arena_detail, ArenaDetailActivity.class);
        clazzes.put(ActivityType.my_arenas, MyArenasActivity.class);
        // Besides the types named in the map's comment, profile_manager, new_chat, part_time_job,
        // thrid_login, rank_cp_detail, rank_photo_detail and alert also have no entry, so
        // getActivityClass returns null for them.
        clazzes.put(ActivityType.image_preview, ImagePreviewActivity.class);
	}

	/**
	 * A plain map lookup that returns null for any type without an entry and for a null type, so
	 * callers must check the result before using it. Example: ActivityType.chat gives null, and
	 * ActivityType.energy gives EnergyActivity_.class.
	 */
	public static Class<? extends FragmentActivity> getActivityClass(ActivityType type) {
		return clazzes.get(type);
	}

	/**
	 * Ordered from the oldest entry at index 0 to the newest at the top. Stays null until
	 * addActivity first runs; entries leave only through removeActivity or the clears in
	 * finishAllActivity.
	 */
	private static Stack<BaseActivity> activityStack;

	/**
	 * 从最后一个开始找第一个未结束的Activity.
	 * @return 栈顶未结束的Activity, 没有则返回null.
	 */
	public static Activity getTopActivityInstance() {
		// Before any addActivity call the stack is null, and the method returns null straight
		// away.
		if (activityStack != null) {
			for (int i = activityStack.size() - 1; i >= 0; i--) {
				Activity activity = activityStack.get(i);
				// Entries that are already finishing are skipped but stay in the stack. Example:
				// with [A, B, C] and C finishing, B is returned; if all three are finishing, the
				// result is null.
				if (!activity.isFinishing()) {
					return activity;
				}
			}
		}
		return null;
	}

	/**
	 * DOC 添加Activity到堆栈.
	 * 
	 * @param activity
	 *            Activity.
	 */
	public static void addActivity(BaseActivity activity) {
		// Lazy creation; this is the only place the stack is created.
		if (activityStack == null) {
			activityStack = new Stack<BaseActivity>();
		}
		// Duplicates are ignored, and an activity already present keeps its place rather than
		// moving to the top. Example: with [A, B], adding A again leaves [A, B], so the top is
		// still B.
		if (!activityStack.contains(activity)) {
			activityStack.push(activity);
		}
	}

	/**
	 * DOC 在堆栈中移除Activity.
	 * 
	 * @param activity
	 *            Activity.
	 */
	public static void removeActivity(Activity activity) {
		// Accepts any Activity. Stack.remove drops the first equal entry and does nothing when the
		// activity is absent or the stack was never created.
		if (activityStack != null) {
			activityStack.remove(activity);
		}
	}

	/**
	 * DOC 结束所有的Activity.
	 */
	public static void finishAllActivity() {

		// Does nothing when no activity was ever added.
		if (activityStack != null) {
			// Walks from the oldest entry at index 0 to the newest, calling finish on each
			// non-null entry.
			int size = activityStack.size();

			for (int i = 0; i < size; i++) {
				if (activityStack.get(i) != null) {
					activityStack.get(i).finish();
				}
			}
			// Clearing after the loop empties the stack at once, so a later removeActivity call
			// for any of these activities finds nothing to remove.
			activityStack.clear();
		}
	}

	/**
	 * Finishes every entry other than the given activity, compared by reference, then leaves that
	 * activity as the only entry. Example: with [A, B, C] and B passed in, A and C are finished
	 * and the stack becomes [B]. An activity that was not in the stack is still added at the end.
	 * When the stack was never created, nothing is finished and nothing is added.
	 */
	public static void finishAllActivity(BaseActivity activity) {

		if (activityStack != null) {
			int size = activityStack.size();

			for (int i = 0; i < size; i++) {
				if (activityStack.get(i) != null && activityStack.get(i) != activity) {
					activityStack.get(i).finish();
				}
			}
			activityStack.clear();
			// Re-adding after the clear keeps the given activity tracked, so
			// getTopActivityInstance returns it unless it is finishing.
			addActivity(activity);
		}
	}

}
