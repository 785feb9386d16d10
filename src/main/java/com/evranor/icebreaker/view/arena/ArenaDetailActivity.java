/*
 * Shows one arena in a ListView whose header holds the cover, task type, slogan, two tabs and a
 * leaderboard strip. The tabs swap the list adapter between a one-row info view built from
 * arenaData and a paged list of challenge entries. Both tabs query the server through
 * QueryArenaDetailAction, with the offset pageIndex * pageSize. An ArenaState, parsed from
 * arenaData.status, drives the action button text, the footer prompt, the leaderboard and the
 * challenge loading. updateState writes each new state back into arenaData.status, and onDestroy
 * posts arenaData on EventBus. Request callbacks and click listeners are separate classes, each
 * built with this activity.
 */
package com.evranor.icebreaker.view.arena;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.navigation.ActivityNavigator;
import com.evranor.icebreaker.navigation.TaskFulfilParams;
import com.evranor.icebreaker.chat.audio.AudioPlayerManager;
import com.evranor.icebreaker.remote.action.arena.ChallengeArenaAction;
import com.evranor.icebreaker.remote.action.arena.QueryArenaDetailAction;
import com.evranor.icebreaker.remote.data.arena.ArenaChallengeData;
import com.evranor.icebreaker.remote.data.arena.ArenaDetailData;
import com.evranor.icebreaker.remote.data.arena.ArenaGradeData;
import com.evranor.icebreaker.remote.data.content.ContentData;
import com.evranor.icebreaker.remote.data.game.GameConfigData;
import com.evranor.icebreaker.remote.data.task.TaskData;
import com.evranor.icebreaker.remote.data.user.SimpleUserProfileData;
import com.evranor.icebreaker.util.ListLoadHelper;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.base.AudioView;
import com.evranor.icebreaker.view.base.BaseActivity;
import com.evranor.icebreaker.view.game.GameDiceInviteeFragment;
import com.evranor.icebreaker.view.game.GameDlgBaseFragment;
import com.evranor.icebreaker.view.game.GameFingerFragment;
import com.evranor.icebreaker.view.game.GameSelectInterface;
import com.evranor.icebreaker.view.game.GameTurnTableFrgmt;
import com.evranor.icebreaker.view.game.IdleRefreshListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.common.component.TextTitleFragment;
import com.sylarix.common.util.DensityUtils;
import com.sylarix.common.util.ImageLoaderUtils;
import com.sylarix.common.util.LogUtils;
import com.sylarix.common.util.StringUtils;
import com.sylarix.common.util.TimeUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles clicks on both tab areas and the action button, and receives refresh, beIdle and
 * challenge calls through the implemented interfaces.
 */
public class ArenaDetailActivity extends BaseActivity implements View.OnClickListener, ListLoadHelper.ListIdleListener, IdleRefreshListener {

    //toolbar 分享
    TextTitleFragment titleFragment;

    // header 标题区域
    View headerView;
    /**
     * Shows a gray ColorDrawable until CoverLoadCallback receives the cover image started in
     * bindArenaData.
     */
    ImageView headerIcon;
    View headerIconArea;
    TextView taskTypeText;
    TextView taskDescText;

    // tab 区域
    View detailTabArea;
    View productionTabArea;
    TextView detailTabText;
    TextView productionTabText;

    // 排行榜区域
    View gradeArea;
    /**
     * Filled once by fillGradeList with at most four ranked users plus a trailing "more" item.
     */
    LinearLayout gradeList;

    // footer 未挑战
    View footerView;
    /**
     * Its text is chosen by state: a challenge prompt for UNCHALLENGE and a fail prompt for FAIL.
     */
    TextView footerDescText;

    /**
     * Created in initHeaderView before bindArenaData, because updateState may already toggle its
     * load flag. Paging is enabled only on the production tab.
     */
    ListLoadHelper listHelper;
    ArenaInfoAdapter infoAdapter;
    /**
     * Reads the activity's challenges list directly, so changes to that list appear after
     * notifyDataSetChanged.
     */
    ChallengeListAdapter challengeAdapter;

    // params from previous activity
    ArenaDetailData arenaData;

    /**
     * Shared by both tabs; switchTab replaces its adapter and adds or removes footerView on each
     * switch.
     */
    ListView listView;

    private TextView actionButton;

    /**
     * Tag for the log lines written when getView runs while the list is not idle.
     */
    private final String logTag = ArenaDetailActivity.class.getSimpleName();
    /**
     * Status values the server may send for this arena. ILLEGAL doubles as the fallback for any
     * unrecognised status.
     */
    enum ArenaState {
        UNCHALLENGE("UNCHALLENGE"), ILLEGAL("ILLEGAL"), WIN("WIN"), FAIL("FAIL"), FINISH("FINISH");

        /**
         * The string written back into arenaData.status by updateState.
         */
        String code;

        ArenaState(String code) {
            this.code = code;
        }

        /**
         * Needs an exact, case-sensitive match, so "win" or an empty string becomes ILLEGAL. A
         * null value throws NullPointerException, so the status must be non-null.
         */
        static ArenaState fromValue(String value) {
            return value.equals("UNCHALLENGE") ? UNCHALLENGE
                    : value.equals("WIN") ? WIN :
                    value.equals("FAIL") ? FAIL :
                            value.equals("FINISH") ? FINISH : ILLEGAL;
        }
    }

    //list data
    List<ArenaChallengeData> challenges = new ArrayList<>();

    /**
     * Starts at -1 so the first selectTab(0) from initHeaderView passes the index != selectedTab
     * guard.
     */
    int selectedTab = -1;
    /**
     * Both WIN and FINISH call fillGradeList; this flag keeps the strip from being filled twice.
     * It is only set when at least one grade was added.
     */
    private boolean gradeFilled = false;
    /**
     * While false, the production tab keeps paging enabled and may start the first load.
     */
    boolean productionLoaded = false;   // whether production had loaded
    /**
     * Set by loadChallenges and checked there, so that at most one challenge request is in flight.
     */
    boolean challengeLoading;           // whether is loading challenge now
    /**
     * Tracks whether footerView is attached, so it is never added twice and only removed when
     * present.
     */
    private boolean footerAdded = false;
    /**
     * Set before the detail request is enqueued, so a later tab switch shows progress instead of
     * sending a second request.
     */
    boolean detailRequested = false;
    /**
     * Once true, the detail tab only reattaches infoAdapter and skips the network.
     */
    boolean detailLoaded = false;       // whether detail had loaded

    /**
     * Page number multiplied by pageSize to get the request offset; for example, pageIndex 2 with
     * pageSize 10 asks for rows starting at 20. Reset to 0 on WIN and FINISH.
     */
    int pageIndex = 0;
    int pageSize = 10;
    /**
     * Set by beIdle. While false, getView shows placeholders instead of starting avatar and image
     * loads.
     */
    private boolean idle = true;

    /**
     * Steps must run in this order: the layout, listView, actionButton and titleFragment must all
     * exist before initHeaderView, which uses each of them.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.arena_detail_layout);

        // 1.获取列表详情页的数据，然后重新请求详情
        arenaData = getParam(ArenaDetailData.class);

        // Looked up before initHeaderView, which attaches the header and footer to this list.
        listView = (ListView) this.findViewById(R.id.arena_detail_list);


        // 3.title
        actionButton = (TextView)this.findViewById(R.id.arena_detail_btn);
        actionButton.setOnClickListener(this);
        // Needed by initHeaderView, which sets its right icon to the share icon with
        // shareClickListener.
        titleFragment = (TextTitleFragment)this.getSupportFragmentManager().findFragmentById(R.id.title_fragment);

        // 2.头部信息
        initHeaderView();

        // 4.分享
        ShareSDK.initSDK(this);

        // The memory cache is cleared on entry and again in onDestroy, so the images of this
        // screen are not kept across it.
        ImageLoader.getInstance().clearMemoryCache();
    }

    /**
     * Only request code 2 with RESULT_OK is handled; other results pass through to the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Moving to FINISH hides the action button, fills the leaderboard and reloads the
        // challenges from page 0.
        if(resultCode == Activity.RESULT_OK && requestCode == 2) {
            //完成挑战任务
            updateState(ArenaState.FINISH);
        }
    }

    /**
     * Posts arenaData after any updateState call changed its status, so subscribers receive the
     * latest state code, then releases the audio player used by AudioView rows.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImageLoader.getInstance().clearMemoryCache();
        EventBus.getDefault().post(arenaData);
        AudioPlayerManager.getInstance().realeasePlay();
    }

    /**
     * Builds the header and footer views, wires the tab and share clicks, creates the helper and
     * both adapters, binds the arena data and opens the detail tab. listHelper and footerView must
     * exist before bindArenaData, because updateState can remove the footer and start a load.
     */
    private void initHeaderView() {
        // transparent list selector
        listView.setSelector(new ColorDrawable(0));

        // Inflated with listView as parent but not attached, so its layout params come from the
        // list while addHeaderView attaches it.
        headerView = LayoutInflater.from(this).inflate(R.layout.arena_detail_header_info, listView, false);
        headerIcon = (ImageView)headerView.findViewById(R.id.arena_detail_header_icon);
        headerIconArea = headerView.findViewById(R.id.arena_detail_header_icon_area);
        taskTypeText = (TextView)headerView.findViewById(R.id.arena_detail_header_task_type);
        taskDescText = (TextView)headerView.findViewById(R.id.arena_detail_header_task_desc);

        detailTabText = (TextView)headerView.findViewById(R.id.arena_detail_header_tab_detail);
        productionTabText = (TextView)headerView.findViewById(R.id.arena_detail_header_tab_production);

        detailTabArea = headerView.findViewById(R.id.arena_detail_header_tab_detail_area);
        productionTabArea = headerView.findViewById(R.id.arena_detail_header_tab_production_area);

        gradeArea = headerView.findViewById(R.id.arena_detail_header_grade_area);
        gradeList = (LinearLayout)headerView.findViewById(R.id.arena_detail_header_grade_list);

        productionTabArea.setOnClickListener(this);
        detailTabArea.setOnClickListener(this);

        titleFragment.setRightIcon(R.drawable.entertain_share_small);

        titleFragment.getRight().setOnClickListener(shareClickListener);
        titleFragment.setRightIconSize(60);

        // Inflated once and reused; it is attached only on the production tab while canChallenge()
        // holds.
        footerView = LayoutInflater.from(this).inflate(R.layout.arena_detail_footer_unfinish_work, listView, false);
        footerDescText = (TextView)footerView.findViewById(R.id.arena_detail_footer_desc);

        // The header is added before selectTab(0) sets the first adapter; older Android versions
        // reject addHeaderView after setAdapter.
        listView.addHeaderView(headerView);

        listHelper = new ListLoadHelper(this, listView, this);

        infoAdapter = new ArenaInfoAdapter();
        challengeAdapter = new ChallengeListAdapter();

        bindArenaData();

        selectTab(0);
    }

    /**
     * Converts arenaData.id to an Integer through its string form; an id that is not a decimal
     * integer throws NumberFormatException. It uses the same paging offset as loadChallenges.
     */
    private void requestDetail() {
        QueryArenaDetailAction action = new QueryArenaDetailAction(Integer.valueOf(String.valueOf(arenaData.id)), pageIndex * pageSize, pageSize);
        detailRequested = true;
        action.setCallback(new ArenaDetailCallback(this, action)).enquene(this);
    }

    /**
     * Does nothing for a null or empty list and leaves gradeFilled false, so a later WIN or FINISH
     * can still fill the strip.
     */
    private void fillGradeList(List<SimpleUserProfileData> grades) {
        if(!gradeFilled && grades != null && grades.size() > 0) {
            // Caps the strip at four entries; for example, six grades give four ranked items plus
            // the "more" item.
            for(int i = 0; i < (grades.size() > 4 ? 4 : grades.size()); i++) {
                View view = LayoutInflater.from(this).inflate(R.layout.arena_detail_grade_list_item_layout, gradeList, false);
                ImageView iconView = (ImageView)view.findViewById(R.id.arena_detail_grade_list_item_icon);
                TextView gradeView = (TextView)view.findViewById(R.id.arena_detail_grade_list_item_grade);
                TextView nickView = (TextView)view.findViewById(R.id.arena_detail_grade_list_item_nick);

                SimpleUserProfileData grade = grades.get(i);
                // With an empty avatar the icon keeps its layout default. The first entry is drawn
                // at 64dp, the others at the arena_detail_info_icon_width dimension.
                if(!TextUtils.isEmpty(grade.getAvatar())) {
                    int width = (int)getResources().getDimension(R.dimen.arena_detail_info_icon_width);
                    if (i == 0) {
                        width = DensityUtils.dp2px(64);
                    }

                    iconView.getLayoutParams().height = width;
                    iconView.getLayoutParams().width = width;
                    ImageLoaderUtils.displayImage(iconView, grade.getAvatar(), width, width, 0, ImageLoaderUtils.ImageShape.circle);
                }

                // Ranks are 1-based: index 0 is shown as grade "1".
                gradeView.setText(getString(R.string.arena_detail_info_grade_des, String.valueOf(i + 1)));
                nickView.setText(grade.getNickName());

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dp2px(120));
                params.leftMargin = DensityUtils.dp2px(12);
                // The first item has no left margin, so the strip starts flush; later items are
                // spaced 12dp apart.
                if (i == 0) {
                    params.leftMargin = DensityUtils.dp2px(0);
                }

                gradeList.addView(view, params);
            }

            // The trailing item only shows the "more" icon; its grade and nick texts stay at their
            // layout defaults.
            View view = LayoutInflater.from(this).inflate(R.layout.arena_detail_grade_list_item_layout, gradeList, false);
            ImageView iconView = (ImageView)view.findViewById(R.id.arena_detail_grade_list_item_icon);
            TextView gradeView = (TextView)view.findViewById(R.id.arena_detail_grade_list_item_grade);
            TextView nickView = (TextView)view.findViewById(R.id.arena_detail_grade_list_item_nick);

            iconView.setImageResource(R.drawable.entertainmore);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = DensityUtils.dp2px(12);
            gradeList.addView(view, params);

            // The strip becomes visible only after at least one ranked user was added.
            gradeArea.setVisibility(View.VISIBLE);

            gradeFilled = true;
        }
    }

    /**
     * With a null arenaData nothing is bound, and state stays ILLEGAL.
     */
    private void bindArenaData() {
        if(arenaData != null) {
            // Gray placeholder for the cover until the image load started below completes.
            headerIcon.setImageDrawable(new ColorDrawable(getResources().getColor(R.color.gray)));

            if (arenaData != null) {
                ImageLoaderUtils.loadImage(arenaData.cover, 0, 0, 0,
                        ImageLoaderUtils.ImageShape.rectangle, new CoverLoadCallback(this));
            }

            // Any type other than "image" or "audio" gets the text-task label. The type must be
            // non-null, because equals is called on it.
            String typeStr = "文字任务";
            if(arenaData.type.equals("image")) {
                typeStr = "图片任务";
            } else if(arenaData.type.equals("audio")) {
                typeStr = "语音任务";
            }

            taskTypeText.setText(getResources().getString(R.string.arena_list_item_task_type, typeStr));
            taskDescText.setText(arenaData.slogan);

            // A closed arena hides the button and skips updateState, so state stays ILLEGAL;
            // canChallenge() still returns false because of isClose.
            if(arenaData.isClose.equals("y")) {
                actionButton.setVisibility(View.GONE);
            } else {
                updateState(ArenaState.fromValue(arenaData.status));
            }
        }
    }

    /**
     * Expects the id of one of the two tab views; any other id changes nothing.
     */
    private void switchTab(int id) {
        switch (id) {
            case R.id.arena_detail_header_tab_detail:
                selectedTab = 0;
                // Paging is off on the detail tab, which has a single row.
                listHelper.setLoadEnabled(false);
                if(footerAdded) {
                    listView.removeFooterView(footerView);
                    footerAdded = false;
                }

                // Three cases: no request yet sends one, a request already in flight shows
                // progress, and loaded data just reattaches the adapter.
                if(!detailLoaded) {
                    if(!detailRequested) {
                        requestDetail();
                    } else {
                        showProgress4Request(null);
                    }
                } else {
                    listView.setAdapter(infoAdapter);
                }

                listView.setAdapter(infoAdapter);

                // Clears any loading indicator left over from the production tab.
                listHelper.setLoading(false);
                break;
            case R.id.arena_detail_header_tab_production:
                selectedTab = 1;

                // The footer prompt is shown only while challenging is possible. FAIL gets the
                // fail text, UNCHALLENGE the challenge text.
                if(canChallenge() && !footerAdded) {
                    listView.addFooterView(footerView);

                    if(state == ArenaState.UNCHALLENGE) {
                        footerDescText.setText(R.string.arena_detail_list_footer_challenge_desc);
                    } else if(state == ArenaState.FAIL) {
                        footerDescText.setText(R.string.arena_detail_list_footer_fail_desc);
                    }
                    footerAdded = true;
                } else if(!canChallenge()) {
                    listView.removeFooterView(footerView);
                    footerAdded = false;
                }

                listView.setAdapter(challengeAdapter);

                // The first page is requested only when nothing is loaded, no request is pending
                // and the list is empty. A pending request only shows progress.
                if(!productionLoaded) {
                    if(challengeLoading) {
                        showProgress4Request(null);
                    } else {
                        if(challengeAdapter.getCount() == 0) {
                            loadChallenges(true);
                        }
                    }
                }

                // Paging stays enabled until productionLoaded is set.
                if(!productionLoaded) {
                    listHelper.setLoadEnabled(true);
                }

                listHelper.setLoading(false);
                break;
        }
    }

    /**
     * Calls made while challengeLoading is true are dropped. The flag is not cleared here, so
     * further calls do nothing until it is reset. show controls the progress display for the
     * request.
     */
    private void loadChallenges(boolean show) {
        if(!challengeLoading) {
            challengeLoading = true;
            // Requests the page at offset pageIndex * pageSize; the result goes to
            // ChallengeQueryCallback, which also receives show.
            QueryArenaDetailAction action = new QueryArenaDetailAction(Integer.valueOf(String.valueOf(arenaData.id)), pageIndex * pageSize, pageSize);
            action.setCallback(new ChallengeQueryCallback(this, action, show)).setShowProgress(show).enquene(ArenaDetailActivity.this);
        }
    }

    @Override
    public ActivityType getType() {
        return ActivityType.arena_detail;
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id. The two tab areas go through selectTab, so clicking the tab
        // already open does nothing.
        switch (view.getId()) {
            case R.id.arena_detail_header_tab_detail_area:
                selectTab(0);
                break;
            case R.id.arena_detail_header_tab_production_area:
                selectTab(1);
                break;
            case R.id.arena_detail_btn:
                onActionButtonClick();
                break;
        }
    }
    
    /**
     * Index 0 opens the detail tab and 1 the production tab; any other value or the current tab
     * does nothing.
     */
    public void selectTab(int index) {
        if(index != selectedTab) {
            // The selected tab gets a purple underline 1dp tall and as wide as its text; the other
            // gets a gray line as wide as its own text.
            Drawable bg = getResources().getDrawable(R.drawable.purple_bg);
            Drawable bgGray = getResources().getDrawable(R.drawable.arean_title_tab_unselect_line);
            if(index == 0) {
                detailTabText.setTextAppearance(this, R.style.Arean_Detail_Title_Tab_Select);
                productionTabText.setTextAppearance(this,R.style.Arean_Detail_Title_Tab_UnSelect);
                // Before layout, getWidth() returns 0, so the selected underline falls back to
                // 20dp; this happens on the first call from initHeaderView. The gray line has no
                // fallback and can be 0 wide.
                bg.setBounds(new Rect(0, 0, detailTabText.getWidth() == 0 ? DensityUtils.dp2px(20) : detailTabText.getWidth(), DensityUtils.dp2px(1)));
                bgGray.setBounds(new Rect(0, 0, productionTabText.getWidth(), DensityUtils.dp2px(1)));
                detailTabText.setCompoundDrawables(null,null,null,bg);
                productionTabText.setCompoundDrawables(null,null,null,bgGray);

                switchTab(R.id.arena_detail_header_tab_detail);
            } else if(index == 1) {
                detailTabText.setTextAppearance(this, R.style.Arean_Detail_Title_Tab_UnSelect);
                productionTabText.setTextAppearance(this,R.style.Arean_Detail_Title_Tab_Select);
                bg.setBounds(new Rect(0, 0, productionTabText.getWidth() == 0 ? DensityUtils.dp2px(20) : productionTabText.getWidth(), DensityUtils.dp2px(1)));
                bgGray.setBounds(new Rect(0, 0, detailTabText.getWidth(), DensityUtils.dp2px(1)));
                productionTabText.setCompoundDrawables(null,null,null,bg);
                detailTabText.setCompoundDrawables(null,null,null,bgGray);

                switchTab(R.id.arena_detail_header_tab_production);
            }
        }
    }

    /**
     * Backed by the activity's challenges list; every row reports item id 0. Tags on recycled
     * views record what is shown, so rebinding the same URL starts no new load.
     */
    class ChallengeListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return challenges.size();
        }

        @Override
        public Object getItem(int position) {
            return getChallenge(position);
        }

        public ArenaChallengeData getChallenge(int position) {
            return challenges.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            View resultView = view;
            // Rows are recycled: a view passed in is rebound in place, and only a null view is
            // inflated.
            if(view == null) {
                resultView = LayoutInflater.from(ArenaDetailActivity.this).inflate(R.layout.arena_detail_list_item_layout, parent, false);
            }

            ImageView headerView = (ImageView)resultView.findViewById(R.id.arena_detail_list_item_header);
            // One listener serves all rows; it identifies the user through the
            // SimpleUserProfileData stored as the view's tag.
            headerView.setOnClickListener(avatarClickListener);
            TextView nickView = (TextView)resultView.findViewById(R.id.arena_detail_list_item_nick);
            TextView timeView = (TextView)resultView.findViewById(R.id.arena_detail_list_item_time);
            TextView reportView = (TextView)resultView.findViewById(R.id.arena_detail_list_item_report);
            TextView taskTextView = (TextView)resultView.findViewById(R.id.arena_detail_list_item_task_text);
            ImageView taskImageView = (ImageView)resultView.findViewById(R.id.arena_detail_list_item_task_image);
            AudioView audioView = (AudioView)resultView.findViewById(R.id.arena_detail_list_item_task_audio);
            TextView likeView = (TextView)resultView.findViewById(R.id.arena_detail_list_item_support);
            TextView shareView = (TextView)resultView.findViewById(R.id.arena_detail_list_item_share);

            ArenaChallengeData challenge = getChallenge(position);
            // When idle, the avatar loads only if its URL differs from the profile in the tag. For
            // example, rebinding a row with the same avatar URL skips ImageLoaderUtils entirely.
            if(idle) {
                SimpleUserProfileData simpleUserProfileData = challenge.simpleProfile;
                if(simpleUserProfileData != null && !TextUtils.isEmpty(simpleUserProfileData.getAvatar())) {
                    String previousAvatar = headerView.getTag() == null ? null : ((SimpleUserProfileData)headerView.getTag()).getAvatar();
                    if(!simpleUserProfileData.getAvatar().equals(previousAvatar)) {
                        headerView.setTag(simpleUserProfileData);
                        ImageLoaderUtils.displayImage(headerView, simpleUserProfileData.getAvatar(), DensityUtils.dp2px(40), DensityUtils.dp2px(40), 0, ImageLoaderUtils.ImageShape.circle);
                    }
                } else {
                    headerView.setImageResource(R.drawable.head_circle);
                    headerView.setTag(null);
                }
            } else {
                LogUtils.log(logTag, "idle is false");
                SimpleUserProfileData simpleUserProfileData = challenge.simpleProfile;
                if(simpleUserProfileData != null && !TextUtils.isEmpty(simpleUserProfileData.getAvatar())) {
                    String previousAvatar = headerView.getTag() == null ? null : ((SimpleUserProfileData)headerView.getTag()).getAvatar();
                    if(!simpleUserProfileData.getAvatar().equals(previousAvatar)) {
                        headerView.setImageResource(R.drawable.head_circle);
                        headerView.setTag(null);
                    }
                } else {
                    headerView.setImageResource(R.drawable.head_circle);
                    headerView.setTag(null);
                }
            }


            // A missing profile gives an empty nick. challengeTime must be non-null, because
            // longValue() is called on it.
            nickView.setText(challenge.simpleProfile == null ? "" : challenge.simpleProfile.getNickName());
            timeView.setText(TimeUtils.formatTime(challenge.challengeTime.longValue()));

            ContentData contentDto = challenge.contentDto;
            // The description is shown when non-empty. For "text" entries the same TextView is
            // then overwritten with contentDto.text, so the content text wins.
            if(!TextUtils.isEmpty(challenge.desc)) {
                taskTextView.setText(challenge.desc);
                taskTextView.setVisibility(View.VISIBLE);
            } else {
                taskTextView.setVisibility(View.GONE);
            }

            // contentDto and its type must be non-null. Each known type shows its own view and
            // hides the others.
            if(contentDto.type.equals("text")) {
                taskImageView.setVisibility(View.GONE);
                audioView.setVisibility(View.GONE);
                taskTextView.setVisibility(View.VISIBLE);

                taskTextView.setText(contentDto.text);
            }else if(contentDto.type.equals("image")) {
                taskImageView.setVisibility(View.VISIBLE);
                audioView.setVisibility(View.GONE);

                // The image view's tag holds the URL string shown. The click listener is attached
                // only when a new URL is loaded, and cleared when there is no image.
                if(idle) {
                    if(contentDto.image != null && !TextUtils.isEmpty(contentDto.image.url)) {
                        String url = taskImageView.getTag() == null ? null : (String)(taskImageView.getTag());
                        if(!contentDto.image.url.equals(url)) {
                            ImageLoaderUtils.displayImage(taskImageView, contentDto.image.url, 0, 0, 0, ImageLoaderUtils.ImageShape.rectangle);
                            taskImageView.setTag(contentDto.image.url);
                            taskImageView.setOnClickListener(imageClickListener);
                        }
                    } else {
                        taskImageView.setImageDrawable(new ColorDrawable(getResources().getColor(R.color.default_bg_color)));
                        taskImageView.setTag(null);
                        taskImageView.setOnClickListener(null);
                    }
                } else {
                    LogUtils.log(logTag, "idle is false");
                    if(contentDto.image != null && !TextUtils.isEmpty(contentDto.image.url)) {
                        String url = taskImageView.getTag() == null ? null : (String)(taskImageView.getTag());
                        if(!contentDto.image.url.equals(url)) {
                            taskImageView.setImageDrawable(new ColorDrawable(getResources().getColor(R.color.default_bg_color)));
                            taskImageView.setTag(null);
                        }
                    } else {
                        taskImageView.setImageDrawable(new ColorDrawable(getResources().getColor(R.color.default_bg_color)));
                        taskImageView.setTag(null);
                    }
                }
            } else if(contentDto.type.equals("audio")) {
                taskImageView.setVisibility(View.GONE);
                audioView.setVisibility(View.VISIBLE);

                // contentDto.audio must be non-null for audio entries; its length is shown as the
                // sec value in string form.
                audioView.setAudioUrl(contentDto.audio.getUrl());
                audioView.setAudioLength(String.valueOf(contentDto.audio.sec));
            }

            Drawable drawable;
            // Only "y" counts as liked; any other value shows the plain icon.
            if(challenge.isLike.equals("y")) {
                drawable = getResources().getDrawable(R.drawable.entertainlikeon);
            } else {
                drawable = getResources().getDrawable(R.drawable.entertainlike);
            }
            // setCompoundDrawables draws nothing without bounds, so the intrinsic minimum size is
            // set first.
            drawable.setBounds(new Rect(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()));
            likeView.setCompoundDrawables(drawable, null, null, null);

            // A null upvote count is shown as 0.
            likeView.setText(getString(R.string.arena_detail_info_like, Integer.valueOf(challenge.upvote == null ? 0 : challenge.upvote.intValue())));
            // The challenge is stored as a tag, so the shared like and report listeners know which
            // entry was tapped.
            likeView.setTag(challenge);
            likeView.setOnClickListener(likeClickListener);

            shareView.setText(getString(R.string.arena_detail_info_share, challenge.shareCnt));
            shareView.setOnClickListener(shareClickListener);

            reportView.setTag(challenge);
            reportView.setOnClickListener(reportClickListener);

            return resultView;
        }
    }

    /**
     * Always one row, built from arenaData each time it is bound; there are no items to return.
     */
    class ArenaInfoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View resultView = view;
            if(view == null) {
                resultView = LayoutInflater.from(ArenaDetailActivity.this).inflate(R.layout.arena_detail_info_layout, viewGroup, false);
            }

            TextView sampleText = (TextView)resultView.findViewById(R.id.arena_detail_info_sample);
            TextView gameTitleText = (TextView)resultView.findViewById(R.id.arena_detail_game_title);
            TextView gameText = (TextView)resultView.findViewById(R.id.arena_detail_info_game);
            ImageView gameIcon = (ImageView) resultView.findViewById(R.id.arena_detail_info_game_icon);
            TextView endText = (TextView)resultView.findViewById(R.id.arena_detail_info_end);
            View endArea = resultView.findViewById(R.id.arena_detail_info_end_area);
            TextView detailText = (TextView)resultView.findViewById(R.id.arena_detail_info_detail);

            ImageView imageView = (ImageView)resultView.findViewById(R.id.arena_detail_info_sample_icon);

            AudioView audioView = (AudioView)resultView.findViewById(R.id.arena_detail_info_sample_audio);
            //语音背景图
            ImageView audioPlayBg = (ImageView)resultView.findViewById(R.id.arena_detail_info_sample_audio_bg);
            View audioBg = resultView.findViewById(R.id.arena_detail_info_sample_audio_layout);

            LinearLayout replies = (LinearLayout)resultView.findViewById(R.id.arena_detail_award);

            if(arenaData != null) {
                // Without a game config, the game title, name and icon are all hidden.
                if(arenaData.config != null) {
                    gameText.setText(arenaData.config.getName());
                    ImageLoaderUtils.displayImage(gameIcon, arenaData.config.getIcon(), DensityUtils.dp2px(12), DensityUtils.dp2px(12), 0, ImageLoaderUtils.ImageShape.circle);
                    gameText.setVisibility(View.VISIBLE);
                    gameIcon.setVisibility(View.VISIBLE);
                    gameTitleText.setVisibility(View.VISIBLE);
                } else {
                    gameText.setVisibility(View.GONE);
                    gameIcon.setVisibility(View.GONE);
                    gameTitleText.setVisibility(View.GONE);
                }

                // The deadline is read as epoch milliseconds and formatted with the year shown.
                // With no deadline the whole end area is hidden.
                if(arenaData.deadline != null) {
                    //截止日期
                    endText.setText(DateUtils.formatDateTime(ArenaDetailActivity.this, arenaData.deadline.longValue(), DateUtils.FORMAT_SHOW_YEAR));
                    endArea.setVisibility(View.VISIBLE);
                } else {
                    //默认日期
                    endText.setText("--");
                    endArea.setVisibility(View.GONE);
                }

                // 示例
                if(arenaData.content != null) {
                    //图片
                    if(arenaData.content.image != null && arenaData.content.image.url != null) {
                        ImageLoaderUtils.displayImage(imageView, arenaData.content.image.url, DensityUtils.dp2px(100), DensityUtils.dp2px(100), 5, ImageLoaderUtils.ImageShape.boundedRectangle);
                        imageView.setVisibility(View.VISIBLE);
                        audioBg.setVisibility(View.GONE);

                        // The URL tag is what sampleClickListener receives from the tapped view.
                        imageView.setTag(arenaData.content.image.url);
                        imageView.setOnClickListener(sampleClickListener);

                    } else {    // 语音
                        if(arenaData.content.audio != null && arenaData.content.audio.getUrl() != null) {
                            if(!StringUtils.isEmpty(arenaData.cover)) {
                                //设置默认背景
                                audioPlayBg.setImageResource(R.drawable.gray_bg);
                                ImageLoaderUtils.displayImage(audioPlayBg, arenaData.cover, DensityUtils.dp2px(100), DensityUtils.dp2px(100), 0, ImageLoaderUtils.ImageShape.rectangle);
                            }

                            audioView.setAudioUrl(arenaData.content.audio.getUrl());

                            audioBg.setVisibility(View.VISIBLE);

                            imageView.setVisibility(View.GONE);
                        } else {
                            audioBg.setVisibility(View.GONE);

                            imageView.setVisibility(View.GONE);
                        }
                    }
                }

                // A null or empty description is stored back as "", so the replace below never
                // runs on null.
                if(TextUtils.isEmpty(arenaData.desc)) {
                    arenaData.desc = "";
                }
                // Turns each literal backslash-n pair into the system line separator; for example,
                // the stored text a\nb displays as two lines.
                detailText.setText(arenaData.desc.replace("\\n", System.getProperty ("line.separator")));

                //奖励
                List<ArenaGradeData> grades = arenaData.gradeList;
                // Cleared before adding, so rebinding this row does not duplicate the award items.
                replies.removeAllViews();
                if(grades != null) {
                    for (int j = 0; j < grades.size(); j++) {
                        final ArenaGradeData grade = grades.get(j);
                        final View item = createAwardView(replies, grade);
                        replies.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    }
                }
            }

            return resultView;
        }
    }

    /**
     * Field initializers run at construction, before onCreate, so each listener already exists
     * when initHeaderView or getView attach it.
     */
    private View.OnClickListener sampleClickListener = new SampleClickListener(this);
    private View.OnClickListener shareClickListener = new ShareClickListener(this);
    private View.OnClickListener reportClickListener = new ReportClickListener(this);
    boolean refreshPending = false;
    private View.OnClickListener likeClickListener = new LikeClickListener(this);
    private View.OnClickListener imageClickListener = new ImageClickListener(this);
    private View.OnClickListener avatarClickListener = new AvatarClickListener(this);
    private View.OnClickListener menuClickListener = new MenuClickListener(this);

    /**
     * Only the production tab reacts. It requests the page at the current pageIndex without a
     * progress display, and does nothing while a request is pending.
     */
    @Override
    public void refresh(boolean pullup) {
        if(selectedTab == 1) {
            loadChallenges(false);
        }
    }

    /**
     * Returning to idle on the production tab rebinds the visible rows, so the placeholders set
     * while scrolling are replaced by real images.
     */
    @Override
    public void beIdle(boolean idle) {
        this.idle = idle;
        if(idle && selectedTab == 1 && challengeAdapter != null) {
            challengeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Called from the game dialog's select callback, which passes its index value as desc. It
     * submits that value for this arena through ChallengeArenaAction, handled by
     * ChallengeCallback.
     */
    @Override
    public void challenge(String gameId, String desc) {
        ChallengeArenaAction action = new ChallengeArenaAction(this.arenaData.id, desc);

        action.setCallback(new ChallengeCallback(ArenaDetailActivity.this, action)).enquene(ArenaDetailActivity.this);
    }

    /**
     * data must be non-null, because prize is read without a check. The freshly inflated icon is
     * not measured yet, so width and height are both 0, the same sizes used elsewhere for unsized
     * loads.
     */
    private View createAwardView(LinearLayout parent, ArenaGradeData data) {
        View awardView = LayoutInflater.from(this).inflate(R.layout.arena_detail_info_award_layout, parent, false);

        ImageView awardIcon = (ImageView)awardView.findViewById(R.id.arena_detail_info_award_icon);
        TextView awardDesc = (TextView)awardView.findViewById(R.id.arena_detail_info_award_desc);

        if(data != null && !TextUtils.isEmpty(data.image)) {
            ImageLoaderUtils.displayImage(awardIcon, data.image, awardIcon.getWidth(), awardIcon.getHeight(), 0, ImageLoaderUtils.ImageShape.rectangle);
        }

        awardDesc.setText(data.prize);

        return awardView;
    }

    /**
     * Starts as ILLEGAL, so the first updateState with any other parsed state runs. A status
     * parsed as ILLEGAL changes nothing.
     */
    ArenaState state = ArenaState.ILLEGAL;

    /**
     * UNCHALLENGE opens the game dialog for the configured game, and does nothing without a
     * config. WIN and FAIL open the fulfil screen. FINISH and ILLEGAL do nothing.
     */
    private void onActionButtonClick() {
        switch (state) {
            case UNCHALLENGE:
                GameConfigData configData = arenaData.config;
                if (configData != null) {
                    showGameDialog(configData.getShortName());
                }
                break;
            case WIN:
            case FAIL:
                goToTaskFulfil();
                break;
        }
    }

    /**
     * Maps the arena type to a fulfil type; an unknown type leaves it null. An audio arena also
     * passes its sample audio URL.
     */
    private void goToTaskFulfil() {
        TaskData.FulfilType fulifilType = null;
        TaskFulfilParams taskParams = new TaskFulfilParams();
        if("text".equals(arenaData.type)) {
            fulifilType = TaskData.FulfilType.text;
        } else if("image".equals(arenaData.type)) {
            fulifilType = TaskData.FulfilType.image;
        } else if("audio".equals(arenaData.type)) {
            fulifilType = TaskData.FulfilType.audio;
            if (arenaData.content != null &&
                    arenaData.content.audio != null &&
                    arenaData.content.audio.getUrl() != null)
                taskParams.setAudioUrl(arenaData.content.audio.getUrl());
        }
        taskParams.setFulfilType(fulifilType);
        // The id goes through toString and parseInt, so it must be a decimal integer.
        taskParams.setTaskId(Integer.valueOf(Integer.parseInt(arenaData.id.toString())));
        String challengeUrl = null;
        if (arenaData.content != null && arenaData.content.image != null) {
            challengeUrl = arenaData.content.image.url;
        }
        // The sample image URL is preferred; when it is missing or empty, the cover is passed
        // instead.
        taskParams.setImageUrl(StringUtils.isEmpty(challengeUrl) ? arenaData.cover : challengeUrl);
        taskParams.setSlogan(arenaData.slogan);
        taskParams.setSource("arena");
        ActivityNavigator.open(this, ActivityType.task_fulfil, taskParams);
    }

    /**
     * The game chosen in the dialog goes to challenge(), which submits the challenge for this
     * arena.
     */
    public void showGameDialog(String gameCode) {
        GameDlgBaseFragment gameFragment = null;
        // Each recognised game code selects one dialog fragment class. Matching is exact and
        // case-sensitive.
        if ("GAME_SZ".equals(gameCode)) {
            gameFragment = new GameDiceInviteeFragment();
        }else if ("GAME_JDSTB".equals(gameCode)) {
            gameFragment = new GameFingerFragment();
        }else if ("GAME_ZP".equals(gameCode)) {
            gameFragment = new GameTurnTableFrgmt();
        }
        // unknown game code: no dialog to show
        if (gameFragment == null) {
            return;
        }
        // The select callback passes its second argument on as the challenge description.
        gameFragment.setSelectInterface(new GameSelectInterface() {
            @Override
            public void select(String type, String index) {
                challenge(type, index);
            }
        });
        showFrgmtDlg(gameFragment);
    }

    /**
     * Setting the current state again does nothing. WIN and FINISH fill the leaderboard, drop the
     * footer, enable paging and reload from page 0 with progress. FAIL and UNCHALLENGE only change
     * texts, and ILLEGAL only records the state. For example, status "WIN" on a fresh screen moves
     * ILLEGAL to WIN, sets the fulfil text and requests offset 0.
     */
    private void updateState(ArenaState newState) {
        if(newState != this.state) {
            switch (newState) {
                case WIN:
                    actionButton.setText(R.string.arena_detail_btn_fulfill);
                    //加载排名
                    fillGradeList(arenaData.lastChallengers);

                    if(footerAdded) {
                        listView.removeFooterView(footerView);
                        footerAdded = false;
                    }

                    listHelper.setLoadEnabled(true);

                    // The state is assigned before loadChallenges, so it is already current when
                    // the request starts.
                    this.state = newState;
                    pageIndex = 0;
                    loadChallenges(true);
                    break;
                case FAIL:
                    actionButton.setText(R.string.arena_detail_btn_fulfill);
                    footerDescText.setText(R.string.arena_detail_list_footer_fail_desc);
                    break;
                case UNCHALLENGE:
                    actionButton.setText(R.string.arena_detail_btn_challenge);
                    footerDescText.setText(R.string.arena_detail_list_footer_challenge_desc);
                    break;
                case FINISH:
                    actionButton.setVisibility(View.GONE);

                    fillGradeList(arenaData.lastChallengers);

                    if(footerAdded) {
                        listView.removeFooterView(footerView);
                        footerAdded = false;
                    }

                    this.state = newState;
                    pageIndex = 0;

                    listHelper.setLoadEnabled(true);
                    loadChallenges(true);
                    break;
            };

            // Every branch, including ILLEGAL, ends by recording the state and its code.
            this.state = newState;

            // The code written here is what onDestroy posts to EventBus subscribers.
            arenaData.status = this.state.code;
        }
    }

    /**
     * True only for an open arena in UNCHALLENGE, FAIL or ILLEGAL; for example, isClose "n" with
     * state WIN gives false. isClose must be non-null.
     */
    final boolean canChallenge() {
        return !arenaData.isClose.equals("y") &&
                (state == ArenaState.UNCHALLENGE || state == ArenaState.FAIL || state == ArenaState.ILLEGAL);
    }
}
