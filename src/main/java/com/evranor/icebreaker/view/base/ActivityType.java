/*
 * Lists every screen type the app can route to; ActivitiesManager maps most of them to an activity
 * class. Each constant also carries a request code, 0 by default, and any non-zero code makes
 * isNeedResult return true.
 */
package com.evranor.icebreaker.view.base;

public enum ActivityType {
	login,
	tab_main,
	complete_info,
	/**
	 * Constants written with a number start with that request code: pick_photo 1, pick_video 2,
	 * camera 4, task_fulfil 2 and withdraw 3. All others start at 0.
	 */
	pick_photo(1),
	pick_video(2),
    camera(4),
	chat,
	index,
	image,
	settings,
	feedback,
	image_preview, 		//浏览大图
    flash_image_preview,
	profile_manager,
	my_follows,          //我的关注列表
	free_award,
	vip,
	diamond,
    my_gift,
    challenge_game,
    my_challenge,
    web,
    detail,
    single_chat,
    new_chat,
    pay,
    task_level,
    task_list,
    task_assign,
    city_select,
    interest_select,
    task_fulfil(2),
    more_friend,
    welcome,
    game_rule,
    arena_detail,
    my_arenas,
    select_game,  //选择游戏
    system_message,
    cp_rank,
    exclusive_task,
    part_time_job,
    heart_detail,
    test,
    about_us,
    thrid_login,
    game_detail,
    game_web,  //游戏的Web 容器
    unknown,
    history_chat,
    edit_name,
    ranking_rule,
    feed_share,
    search_user,
    pairing,
    grade,
    edit_signature, //编辑签名
    auth_baseinfo,
    withdraw(3),
    income, //我的收益
    auth_result,
    publish_heart,
    rank_detail,
    custom_impression,
    video_player,
    rank_cp_detail,
    rank_photo_detail, //照片排行榜
    chat_hall,
    chat_room,
    chat_stranger,
    luck,
    wx_pay,
    exclusive_task_list,
    tickle,
    tickle_sister_success,
    recommend,
    one_key_invite,
    exchange, //充值
    women_guide,
    report,
    common_set,
    withdraw_history,
    withdraw_rate,
    home_list,
    share_for_coin, //分享获取金币
    ban, //封杀规则
    energy, //能量
    my_energy, //我的能量
    introduce, //引导页
    alert,
    friends_list, //好友列表
    upgrade_vip; //升级会员
    

    /**
     * Mutable state on a constant. Each constant is one shared instance, so a value set through
     * setRequestCode stays for every later use of that constant in the process. Example: after
     * login.setRequestCode(5), login.isNeedResult() is true everywhere.
     */
    private int requestCode = 0;
    
    private ActivityType() {

    }

    private ActivityType(int requestCode) {
        this.requestCode = requestCode;
    }

    /**
     * Negative codes also count as needing a result; only exactly 0 does not.
     */
    public boolean isNeedResult() {
        return requestCode != 0;
    }
    
    public void setRequestCode(int requestCode) {
        this.requestCode=requestCode;
    }

    public int getRequestCode() {
        return requestCode;
    }
    
}
