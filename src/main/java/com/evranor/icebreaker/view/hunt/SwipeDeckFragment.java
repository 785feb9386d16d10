/*
 * Shows a swipeable deck of user profile cards from a search request, a row of up to six
 * conversation avatars, and the user's energy and free-match quota. onCreateView binds the views
 * and then calls setupViews, which starts the first search, wires the deck callbacks, registers on
 * EventBus and finally sets initialized. Search results go through searchProfiles into profileList
 * and DeckAdapter, which binds each card. A right swipe or card click sends or accepts an invite,
 * and a left swipe sends an unlike. The flags allowSwipe, searchLoading, searchFinished and
 * isListLoading, with lastSearchTime, are shared by the touch callbacks, setSelect and the refresh
 * logic, while EventBus events reload the avatar row and the energy text until onDestroyView
 * unregisters.
 */
package com.evranor.icebreaker.view.hunt;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.hkm.soltag.TagContainerLayout;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.alert.manager.AlertManager;
import com.evranor.icebreaker.event.EnergyEvent;
import com.evranor.icebreaker.model.ModelManager;
import com.evranor.icebreaker.push.data.CurrentStatusData;
import com.evranor.icebreaker.remote.action.im.CreateAction;
import com.evranor.icebreaker.remote.action.im.ListAction;
import com.evranor.icebreaker.remote.action.im.ReplyAction;
import com.evranor.icebreaker.remote.action.search.CustomSearchAction;
import com.evranor.icebreaker.remote.action.search.UnLikeSearchAction;
import com.evranor.icebreaker.remote.action.user.QueryProfileAction;
import com.evranor.icebreaker.remote.data.assist.EnergyData;
import com.evranor.icebreaker.remote.data.im.ConversationProfileData;
import com.evranor.icebreaker.remote.data.user.UserProfileData;
import com.evranor.icebreaker.remote.request.im.ReplyRequest;
import com.evranor.icebreaker.remote.request.search.CustomSearchRequest;
import com.evranor.icebreaker.util.NavitationUtils;
import com.evranor.icebreaker.view.base.BaseFragment;
import com.evranor.icebreaker.view.hunt.holder.LocalSwipeDeckView;
import com.sylarix.common.cmd.AsyncCmd;
import com.sylarix.common.cmd.ICmdCompleted;
import com.sylarix.common.component.UiActivity;
import com.sylarix.common.util.DensityUtils;
import com.sylarix.common.util.ImageLoaderUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class SwipeDeckFragment extends BaseFragment {
    LinearLayout friendsContainer;
    View moreButton;
    TextView avoidEnergyNum;
    TextView energyText;
    LocalSwipeDeckView deckView;
    ViewGroup progressView;
    TextView progressText;
    FrameLayout filterLayout;
    View friendsListLayout;
    View energyLayout;
    TextView titleView;
    TextView commonUserTab;
    TextView authUserTab;

    private final String TAG = SwipeDeckFragment.class.getSimpleName();

    private LayoutInflater layoutInflater;
    /**
     * Set only by selectTab; refreshSearch treats null as USER, so a user with sex "F", who never
     * reaches selectTab, always searches USER cards.
     */
    public CustomSearchRequest.SignType signType;
    /**
     * Becomes true at the end of setupViews; setSelect and both deck touch callbacks do nothing
     * before then.
     */
    private boolean initialized = false;
    /**
     * One-shot suppression flag: when false, the next swipe callback only resets it to true and
     * skips the invite or unlike. onCardClick and touches inside progressView clear it.
     */
    boolean allowSwipe = true;
    /**
     * Holds the list from the last successful search; setProfiles replaces its contents in place.
     */
    List<UserProfileData> profileList = new ArrayList<>();
    /**
     * True only after a successful search returned an empty list; searchProfiles resets it when a
     * new search starts, and a failed search leaves it false.
     */
    boolean searchFinished = false;
    /**
     * True from the start of searchProfiles until its callback runs, whether the call succeeds or
     * fails.
     */
    boolean searchLoading = false;
    /**
     * Stamped when a search is sent, not when it completes, so the refresh interval in setSelect
     * is counted from the request.
     */
    private long lastSearchTime = 0L;

    /**
     * 刷新间隔
     */
    private final long refreshIntervalMs = 10 * 60 * 1000;
    /**
     * The single adapter instance; DeckAdapter.updateData hands this same object to deckView each
     * time it gets new data.
     */
    DeckAdapter adapter = new DeckAdapter();

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every view field must be bound before setupViews runs, because setupViews starts
        // searches and sets listeners on these views.
        View layout = inflater.inflate(R.layout.swipe_deck_layout, container, false);
        friendsContainer = (LinearLayout) layout.findViewById(R.id.swipe_friends_list);
        moreButton = layout.findViewById(R.id.swipe_friends_more);
        avoidEnergyNum = (TextView) layout.findViewById(R.id.swipe_avoid_energy_num);
        energyText = (TextView) layout.findViewById(R.id.swipe_energy);
        filterLayout = (FrameLayout) layout.findViewById(R.id.fl_swipe_card_filter);
        deckView = (LocalSwipeDeckView) layout.findViewById(R.id.swipe_deck);
        // deckCallback is a field initializer, so it already exists when onCreateView runs.
        deckView.setCallback(deckCallback);
        progressView = (ViewGroup) layout.findViewById(R.id.swipe_progress);
        progressText = (TextView) layout.findViewById(R.id.swipe_progress_txet);
        titleView = (TextView) layout.findViewById(R.id.swipe_title);
        commonUserTab = (TextView) layout.findViewById(R.id.hunt_type_common_user);
        authUserTab = (TextView) layout.findViewById(R.id.hunt_type_auth_user);
        commonUserTab.setOnClickListener(tabClickListener);
        authUserTab.setOnClickListener(tabClickListener);
        friendsListLayout = layout.findViewById(R.id.swipe_friends_list_layout);
        energyLayout = layout.findViewById(R.id.search_energy_layout);
        // Kept for createFriendView, which inflates the avatar items into friendsContainer.
        this.layoutInflater = inflater;
        setupViews();
        return layout;
    }

    /**
     * Chooses the first search by the stored sex. For "F", the tabs are hidden and male USER cards
     * are searched. For anyone else, the tabs are shown and selectTab(0) searches female USER
     * cards. It then wires the deck and buttons and calls refreshSearch, which sends one more
     * search using the current signType. It registers this fragment on EventBus and marks the
     * fragment initialized last.
     */
    private void setupViews() {
        if ("F".equals(ModelManager.getMemoryModel().getMySex())) {
            titleView.setText("破冰");
            commonUserTab.setVisibility(View.GONE);
            authUserTab.setVisibility(View.GONE);
            searchProfiles(CustomSearchRequest.Sex.M, CustomSearchRequest.SignType.USER);
        } else {
            commonUserTab.setVisibility(View.VISIBLE);
            authUserTab.setVisibility(View.VISIBLE);
            selectTab(0);
        }

        // selected comes from BaseFragment; the avatar row loads here only if the fragment is
        // already selected and no list request is running.
        if (selected && !isHuntLoading && !isListLoading) {
            loadConversations();
        }
        deckView.setEventCallback(new LocalSwipeDeckView.EventCallback() {
            /**
             * Called when the deck is empty.
             */
            @Override
            public void deckEmpty() {
                // Once every card is gone, the avatar row and energy panel are shown, and a new
                // search is started.
                friendsListLayout.setVisibility(View.VISIBLE);
                energyLayout.setVisibility(View.VISIBLE);
                // 卡牌看完后刷新卡片
                refreshSearch();
            }

            /**
             * Right move.
             *
             * @param view the swiped card
             */
            @Override
            public boolean cardSwipedRight(View view) {
                // A suppressed swipe returns true without sending anything, and it restores
                // allowSwipe so the next swipe acts normally.
                if (!allowSwipe) {
                    allowSwipe = true;
                    return true;
                }
                // The card's tag is cast to UserProfileData. An isInviting value of "y" means the
                // other user has invited this one, so the swipe accepts by user id; any other
                // value sends a new invite keyed by openId.
                UserProfileData data = (UserProfileData) view.getTag();
                // 发送邀约
                if ("y".equals(data.isInviting)) {
                    acceptInvite(data.getUserId());
                } else {
                    createInvite(Long.valueOf(data.openId));
                }
                return true;
            }

            /**
             * Left move.
             *
             * @param view the swiped card
             */
            @Override
            public boolean cardSwipedLeft(View view) {
                if (!allowSwipe) {
                    allowSwipe = true;
                    return true;
                }
                UserProfileData data = (UserProfileData) view.getTag();
                // A left swipe records a dislike on the server; the result is ignored.
                unlikeProfile(data);
                return true;
            }
        });

        refreshSearch();

        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full conversation list with the "all" filter.
                NavitationUtils.openHuntFriendsListPage(getContext(), "all");
            }
        });

        energyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavitationUtils.openEnergyArea(getContext());
            }
        });

        // Paired with the unregister in onDestroyView; since setupViews runs from onCreateView,
        // each created view registers once.
        EventBus.getDefault().register(this);
        // The new-register alert shows only once, because the flag is cleared right after the
        // alert is shown.
        if (ModelManager.getMemoryModel().isNewRegister()) {
            AlertManager.getInstance().showNewRegisterAlert(getContext());
            ModelManager.getMemoryModel().setIsNewRegister(false);
        }
        updateEnergyText();
        // An empty click listener makes progressView clickable, so taps on it are consumed there
        // instead of reaching views behind it.
        progressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        initialized = true;
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the superclass tears the view down, so EventBus callbacks that touch
        // the views stop with the view.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * The user id is narrowed to int by formatting it as a string and parsing it back, so an id
     * beyond the int range throws NumberFormatException. A null data skips the request, and no
     * progress is shown.
     */
    private void unlikeProfile(UserProfileData data) {
        if (data != null) {
            new UnLikeSearchAction(Integer.parseInt(String.valueOf(data.getUserId()))).setCallback(new ICmdCompleted() {
                @Override
                public void completed(int status, Object result) {
                }
            }).setShowProgress(false).enquene((UiActivity) getActivity());
        }
    }

    /**
     * Runs when the fragment becomes selected after setup. The avatar row reloads unless a list
     * request is pending, and the deck refreshes when more than ten minutes have passed since the
     * last search started, or when the last search neither ended empty nor is still running.
     */
    @Override
    public void setSelect(boolean isSelected) {
        super.setSelect(isSelected);
        if (initialized && isSelected) {
            if (!isHuntLoading && !isListLoading) {
                loadConversations();
            }

            // Example: a search sent at t returned 12 cards. At t+2 min the interval has not
            // passed, but searchFinished is false and nothing is loading, so the deck refreshes
            // anyway. If that search had returned no cards, no refresh happens until after t+10
            // min.
            if (System.currentTimeMillis() - lastSearchTime > refreshIntervalMs) {
                // 超过刷新间隔时间执行刷新
                refreshSearch();
            } else if (!searchFinished && !searchLoading) {
                // 还没有获取到卡片或是卡片没看完时都需要为用户大搜索
                refreshSearch();
            }
        }
    }

    /**
     * 刷新卡片
     */
    final void refreshSearch() {
        // Searches the opposite sex, M for "F" and F for anything else, with the current signType
        // or USER when none was set.
        searchProfiles("F".equals(ModelManager.getMemoryModel().getMySex()) ? CustomSearchRequest.Sex.M : CustomSearchRequest.Sex.F, signType == null ? CustomSearchRequest.SignType.USER : signType);
    }

    boolean isHuntLoading = false;
    /**
     * True while a ListAction is in flight, so setupViews and setSelect skip sending a second list
     * request.
     */
    boolean isListLoading = false;

    /**
     * Replaces the contents instead of the list object, so profileList stays the same instance.
     */
    private void setProfiles(List<UserProfileData> list) {
        profileList.clear();
        profileList.addAll(list);
    }

    /**
     * 搜索卡片数据
     */
    private void searchProfiles(final CustomSearchRequest.Sex sex, final CustomSearchRequest.SignType signType) {
        // The deck stays hidden until a non-empty result arrives, which keeps stale cards out of
        // sight during a reload.
        deckView.setVisibility(View.GONE);
        searchFinished = false;
        searchLoading = true;
        lastSearchTime = System.currentTimeMillis();
        new CustomSearchAction(sex, signType).setShowProgress(false).setCallback(new ICmdCompleted() {
            @Override
            public void completed(int status, Object result) {
                searchLoading = false;
                if (status == AsyncCmd.STATUS_SUCC) {
                    // On success the result is cast to a list of profiles. A non-empty list shows
                    // the deck, and an empty one shows the avatar row and energy panel and sets
                    // searchFinished.
                    setProfiles((List<UserProfileData>) result);
                    // updateData ignores an empty list, so after an empty result the adapter still
                    // holds the older cards, but the deck stays hidden.
                    adapter.updateData((List<UserProfileData>) result);
                    if (((List<UserProfileData>) result).size() > 0) {
                        deckView.setVisibility(View.VISIBLE);
                    } else {
                        energyLayout.setVisibility(View.VISIBLE);
                        friendsListLayout.setVisibility(View.VISIBLE);
                        searchFinished = true;
                    }
                } else {
                    // On failure the deck stays hidden and searchFinished stays false. The message
                    // goes into progressText, and tapping it starts a new search.
                    progressText.setText("数据加载失败，点击重试！");
                    progressText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            refreshSearch();
                        }
                    });
                }
            }
        }).enquene((UiActivity) getActivity());
    }

    /**
     * 加载我的邀约、重聊列表数据
     */
    final void loadConversations() {
        // Sends the conversation list request without a progress dialog; on failure the flag is
        // only cleared and the current avatar row stays as it is.
        isListLoading = true;
        new ListAction("-1", 0, 10).setCallback(new ICmdCompleted() {
            @Override
            public void completed(int status, Object result) {
                isListLoading = false;
                if (status == AsyncCmd.STATUS_SUCC) {
                    showFriendAvatars((List<ConversationProfileData>) result);
                }
            }
        }).setShowProgress(false).enquene((UiActivity) getActivity());
    }


    /**
     * 顶部头像显示
     */
    private void showFriendAvatars(List<ConversationProfileData> conversationProfileDataList) {
        // A null or empty list leaves the row untouched. The more button shows for six or more
        // entries, and at most six avatars are drawn. Example: 4 conversations give no button and
        // 4 avatars; 10 give the button and the first 6 avatars.
        if (conversationProfileDataList != null && conversationProfileDataList.size() > 0) {
            if (conversationProfileDataList.size() < 6) {
                moreButton.setVisibility(View.GONE);
            } else {
                moreButton.setVisibility(View.VISIBLE);
            }
            friendsContainer.removeAllViews();
            for (int i = 0; i < (conversationProfileDataList.size() > 6 ? 6 : conversationProfileDataList.size()); i++) {
                View item = createFriendView(conversationProfileDataList.get(i));
                if (item != null) {
                    // The tag carries the conversation to itemClickListener, which opens that
                    // chat.
                    item.setTag(conversationProfileDataList.get(i));
                    item.setOnClickListener(itemClickListener);
                    // Each avatar is a 45dp square with a 5dp gap on its left, centered vertically
                    // in the row.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtils.dpToPx(45), DensityUtils.dpToPx(45));
                    layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
                    layoutParams.leftMargin = DensityUtils.dpToPx(5);
                    friendsContainer.addView(item, layoutParams);
                }
            }
        }
    }

    /**
     * Inflates one avatar item without attaching it, because showFriendAvatars adds it with its
     * own layout params. The default avatar is set first and then the icon URL is loaded as a 45dp
     * circle.
     */
    private View createFriendView(ConversationProfileData data) {
        View itemLayout = layoutInflater.inflate(R.layout.hunt_friends_list_item, friendsContainer, false);
        ImageView icon = (ImageView) itemLayout.findViewById(R.id.hunt_friends_list_icon);
        ImageView state = (ImageView) itemLayout.findViewById(R.id.hunt_friends_list_state);
        ImageView clazz = (ImageView) itemLayout.findViewById(R.id.hunt_friends_list_class);
        icon.setImageResource(R.drawable.defaultavatar);
        UserProfileData profileData = data.profile;
        if (data != null) {
            ImageLoaderUtils.displayImage(icon, data.icon, DensityUtils.dpToPx(45), DensityUtils.dpToPx(45), 0, ImageLoaderUtils.ImageShape.circle);
        }

        // The status string is compared with AlertType constant names. UNKNOWN, INVITED, ACCEPT or
        // VIP_INVITE, and REJECT each set a badge; an empty or unmatched status leaves the badge
        // as the layout defines it.
        if (!TextUtils.isEmpty(data.status)) {
            if (AlertType.UNKNOWN.name().equals(data.status)) {
                state.setImageResource(R.drawable.searchquery);
            } else if (AlertType.INVITED.name().equals(data.status)) {
                state.setImageResource(R.drawable.search1);
            } else if (AlertType.ACCEPT.name().equals(data.status) || AlertType.VIP_INVITE.name().equals(data.status)) {
                state.setImageResource(R.drawable.searchgou);
            } else if (AlertType.REJECT.name().equals(data.status)) {
                state.setImageResource(R.drawable.searchcha);
            }
        }

        // A missing profile counts as privilege 0, which hides the class icon.
        int privilege = profileData != null ? profileData.privilege : 0;
        if (privilege > 0) {
            clazz.setImageResource(R.drawable.vipsingle);
        } else {
            clazz.setVisibility(View.GONE);
        }
        return itemLayout;
    }


    /**
     * 订阅事件: 当前状态更新
     */
    @Subscribe
    public void onEventMainThread(CurrentStatusData data) {
        // Any non-null status update reloads the avatar row, even if a list request is already
        // pending.
        if (data != null) {
            loadConversations();
        }
    }

    /**
     * 订阅事件： 能量更新
     */
    @Subscribe
    public void onEventMainThread(EnergyEvent event) {
        // The text is first rebuilt from the cached profile and then overwritten with the event's
        // values when both are non-zero. Unlike updateEnergyText, these values are not clamped.
        // Example: rest 3 and max 10 give "能量:3/10", while a rest of 0 keeps the cached text.
        updateEnergyText();
        if (event.restEnergy != 0 && event.maxEnergy != 0) {
            energyText.setText("能量:" + event.restEnergy + "/" + event.maxEnergy);
        }
    }

    /**
     * 初始化能量配额
     */
    private void updateEnergyText() {
        // Reads the cached profile; a missing profile or energy block leaves both texts as they
        // were.
        UserProfileData profile = ModelManager.getMemoryModel().getUserProfile();
        if (profile != null) {
            EnergyData energy = profile.energy;
            if (energy != null) {
                String str = "免能量速配: " + energy.restFreeSearchCnt + " 次";
                SpannableString sp = new SpannableString(str);
                // The style covers the two characters ending two before the end of the string.
                // With a count of 5, the span covers the space and "5"; with 12 it covers exactly
                // "12"; with 123 it covers only "23".
                sp.setSpan(new TextAppearanceSpan(getContext(), R.style.free_hunt_num), str.length() - 4, str.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                avoidEnergyNum.setText(sp, TextView.BufferType.SPANNABLE);
                int maxEnergy = energy.maxEnergy;
                int currEnergy = energy.restEnergy;
                // Clamps the shown energy to the range 0 to max. Example: rest 12 with max 10
                // shows "能量:10/10", and rest -3 shows "能量:0/10". When max is 0 the text is not
                // changed.
                if (currEnergy > maxEnergy) {
                    currEnergy = maxEnergy;
                }
                if (currEnergy < 0) {
                    currEnergy = 0;
                }
                if (maxEnergy != 0) {
                    energyText.setText("能量:" + currEnergy + "/" + maxEnergy);
                }
            }
        }
    }

    /**
     * 切换用户类型tab
     */
    public void selectTab(int index) {
        // Index 0 selects the common-user tab with signType USER, and index 1 selects the
        // authenticated tab with signType AUTH. Both search female cards at once, and any other
        // index does nothing. The selected tab gets the tab_line drawable as its underline, and
        // the other tab gets the unselect line.
        Drawable commonUserDrawable = getResources().getDrawable(R.drawable.arean_title_tab_line);
        Drawable authUserDrawable = getResources().getDrawable(R.drawable.arean_title_tab_unselect_line);
        if (index == 0) {
            commonUserTab.setTextAppearance(getActivity(), R.style.Arean_Title_Tab_Select);
            authUserTab.setTextAppearance(getActivity(), R.style.Arean_Title_Tab_UnSelect);

            // Before layout, getWidth returns 0, so the selected underline falls back to 55dp
            // wide. The unselected underline takes the tab's current width, which may be 0, and it
            // is 1dp tall.
            commonUserDrawable.setBounds(new Rect(0, 0, commonUserTab.getWidth() == 0 ? DensityUtils.dpToPx(55) : commonUserTab.getWidth(), DensityUtils.dpToPx(1)));
            authUserDrawable.setBounds(new Rect(0, 0, authUserTab.getWidth(), DensityUtils.dpToPx(1)));
            commonUserTab.setCompoundDrawables(null, null, null, commonUserDrawable);
            authUserTab.setCompoundDrawables(null, null, null, authUserDrawable);
            signType = CustomSearchRequest.SignType.USER;
            searchProfiles(CustomSearchRequest.Sex.F, signType);
        } else if (index == 1) {
            commonUserTab.setTextAppearance(getActivity(), R.style.Arean_Title_Tab_UnSelect);
            authUserTab.setTextAppearance(getActivity(), R.style.Arean_Title_Tab_Select);

            // The drawables are swapped here: the tab_line drawable, sized to the auth tab's
            // width, goes under the auth tab, and the unselect line goes under the common tab.
            commonUserDrawable.setBounds(new Rect(0, 0, authUserTab.getWidth(), DensityUtils.dpToPx(1)));
            authUserDrawable.setBounds(new Rect(0, 0, commonUserTab.getWidth(), DensityUtils.dpToPx(1)));
            commonUserTab.setCompoundDrawables(null, null, null, authUserDrawable);
            authUserTab.setCompoundDrawables(null, null, null, commonUserDrawable);
            signType = CustomSearchRequest.SignType.AUTH;
            searchProfiles(CustomSearchRequest.Sex.F, signType);
        }
    }

    /**
     * Does the same accept-or-invite as a right swipe and then clears allowSwipe, so the swipe
     * that follows on the same card skips a second request. A card without profile data does
     * nothing.
     */
    public void onCardClick(View v) {
        UserProfileData data = (UserProfileData) v.getTag();
        if (data != null) {
            if ("y".equals(data.isInviting)) {
                acceptInvite(data.getUserId());
            } else {
                createInvite(Long.valueOf(data.openId));
            }
            allowSwipe = false;
        }
    }

    /**
     * 接受邀约
     */
    private void acceptInvite(long userId) {
        // The user id is narrowed to int through a string parse, so ids beyond the int range throw
        // NumberFormatException. A progress dialog is shown, and the result is ignored.
        new ReplyAction(ReplyRequest.Status.accept, Integer.parseInt(String.valueOf(userId)))
                .setCallback(new ICmdCompleted() {
                    @Override
                    public void completed(int status, Object result) {
                    }
                }).setShowProgress(true).enquene((UiActivity) getActivity());
    }

    /**
     * 发送邀约
     */
    private void createInvite(final Long openId) {
        // Sends an invite keyed by openId with a progress dialog; the result is ignored.
        new CreateAction(openId).setCallback(new ICmdCompleted() {
            @Override
            public void completed(int status, Object result) {
            }
        }).setShowProgress(true).enquene((UiActivity) getActivity());
    }

    /**
     * 查询用户资料
     */
    public void openProfile(final View btn) {
        // The button's tag must hold a UserProfileData. A null user id sends no request, and the
        // callback ignores the result.
        final Long openId = ((UserProfileData) btn.getTag()).getUserId();
        if (openId != null) {
            final QueryProfileAction qpa = new QueryProfileAction(openId);
            qpa.setCallback(new ICmdCompleted() {
                @Override
                public void completed(final int status, final Object result) {
                }
            }).setShowProgress(true).enquene((UiActivity) getActivity());
        }
    }

    /**
     * 顶部头像点击监听
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Opens the chat for the tapped avatar. The user id is zero-padded to nine digits, so
            // 1234 becomes "000001234"; longer ids are kept whole.
            if (v != null) {
                ConversationProfileData profile = (ConversationProfileData) v.getTag();
                if (profile != null) {
                    NavitationUtils.openChatActivity(getActivity(), String.format("%09d", profile.getUserId()), true);
                }
            }
        }
    };

    private View.OnClickListener tabClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
        }
    };

    /**
     * Owns its own copy of the cards in items. Item ids are just positions, and getItem and
     * getProfile return the profile at that index.
     */
    class DeckAdapter extends BaseAdapter {
        List<UserProfileData> items = new ArrayList<>();

        @Override
        public Object getItem(int positin) {
            return getProfile(positin);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        public UserProfileData getProfile(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Layout type 2 is used for profiles whose sign is "AUTH", and type 1 for all others,
            // including null data.
            int type = 1;
            final UserProfileData data = getProfile(position);
            if (data != null) {
                type = "AUTH".equals(data.sign) ? 2 : 1;
            }
            // A layout is inflated for the computed type only when no recycled view is given; a
            // recycled view is used as it is.
            if (convertView == null) {
                if (type == 2) {
                    convertView = LayoutInflater.from(getActivity()).inflate(R.layout.swipe_deck_new_item_layout, parent, false);
                } else {
                    convertView = LayoutInflater.from(getActivity()).inflate(R.layout.swipe_deck_item_layout, parent, false);
                }
            }
            ImageView icon = (ImageView) convertView.findViewById(R.id.swipe_list_item_icon);
            ImageView gender = (ImageView) convertView.findViewById(R.id.swipe_list_item_gender);
            TextView nick = (TextView) convertView.findViewById(R.id.swipe_list_item_nick);
            TextView state = (TextView) convertView.findViewById(R.id.swipe_list_item_state);

            TextView info0 = (TextView) convertView.findViewById(R.id.swipe_list_item_info_first);
            TextView info1 = (TextView) convertView.findViewById(R.id.swipe_list_item_info_second);
            TextView info2 = (TextView) convertView.findViewById(R.id.swipe_list_item_info_third);
            TagContainerLayout tagContainer = (TagContainerLayout) convertView.findViewById(R.id.swipe_list_item_tags);
            TextView txtView = (TextView) convertView.findViewById(R.id.swipe_list_item_text);
            TextView waitCount = (TextView) convertView.findViewById(R.id.swipe_list_item_wait_count);
            TextView welcomeText = (TextView) convertView.findViewById(R.id.swipe_list_item_welcome_text);
            RelativeLayout welcomeLayout = (RelativeLayout) convertView.findViewById(R.id.swipe_list_item_welcome);

            switch (type) {
                case 1:
                    // An empty avatar URL shows a gray circle; otherwise the avatar is loaded as a
                    // 90dp circle.
                    if (TextUtils.isEmpty(data.getAvatar())) {
                        icon.setImageResource(R.drawable.gray_circle);
                    } else {
                        ImageLoaderUtils.displayImage(icon, data.getAvatar(), DensityUtils.dpToPx(90), DensityUtils.dpToPx(90), 0, ImageLoaderUtils.ImageShape.circle);
                    }
                    // The button text and background depend on isInviting: "y" shows the accept
                    // style, and anything else shows the invite style.
                    if ("y".equals(data.isInviting)) {
                        welcomeText.setText("接受邀请");
                        welcomeLayout.setBackgroundResource(R.drawable.accept_invite_bg_big);
                    } else {
                        welcomeText.setText("邀请游戏");
                        welcomeLayout.setBackgroundResource(R.drawable.purple_circle_bg_big);
                    }
                    List<String> descriptions = data.descriptions;
                    // Shows up to three description rows: with 5 entries only the first three
                    // appear, with 2 the first two rows are filled, and a null list hides all
                    // three. With fewer than three entries, the unused rows keep the visibility
                    // they already had.
                    if (descriptions != null) {
                        if (descriptions.size() >= 3) {
                            info0.setText(descriptions.get(0));
                            info1.setText(descriptions.get(1));
                            info2.setText(descriptions.get(2));
                            info0.setVisibility(View.VISIBLE);
                            info1.setVisibility(View.VISIBLE);
                            info2.setVisibility(View.VISIBLE);
                        } else if (descriptions.size() == 2) {
                            info0.setText(descriptions.get(0));
                            info1.setText(descriptions.get(1));
                            info0.setVisibility(View.VISIBLE);
                            info1.setVisibility(View.VISIBLE);
                        } else if (descriptions.size() == 1) {
                            info0.setText(descriptions.get(0));
                            info0.setVisibility(View.VISIBLE);
                        }
                    } else {
                        info0.setVisibility(View.GONE);
                        info1.setVisibility(View.GONE);
                        info2.setVisibility(View.GONE);
                    }

                    icon.setTag(data);
                    break;
                case 2:
                    // Auth cards load the avatar as a 313x323dp image with 8dp rounded top
                    // corners. A null preCoin shows a price of 1.
                    ImageLoaderUtils.displayImage(icon, data.getAvatar(), DensityUtils.dpToPx(313), DensityUtils.dpToPx(323), DensityUtils.dpToPx(8), ImageLoaderUtils.ImageShape.topBoundedRect);
                    txtView.setText(data.preCoin == null ? "1钻石/局" : data.preCoin + "钻石/局");

                    List<String> terms = new ArrayList<>();
                    int lastTheme = -1;
                    // Setting an empty list clears the tags a recycled view may still show before
                    // the new tags are added.
                    tagContainer.setTags(terms);
                    if (data.tags != null) {
                        for (int i = 0; i < data.tags.size(); i++) {
                            // Picks a random theme from 0 to 3. If it matches the previous tag's
                            // theme, 3 is redrawn from 0 to 2, 0 is redrawn from 1 to 3, and 1 or
                            // 2 step down by one, so two neighbouring tags never share a theme.
                            // Example: previous 2, drawn 2, becomes 1.
                            int theme = (int) (4 * (Math.random()));
                            // 避免相邻标签使用相同配色
                            if (lastTheme == theme) {
                                if (theme == 3) {
                                    theme = (int) (3 * (Math.random()));
                                } else if (theme == 0) {
                                    theme = (int) (3 * (Math.random())) + 1;
                                } else {
                                    theme -= 1;
                                }
                            }
                            // Both colors are set on the container before each addTag call, so
                            // each new tag is added right after its own theme's colors are set.
                            tagContainer.setTheme(-1);
                            if (theme == 0) {
                                tagContainer.setTagBackgroundColor(getResources().getColor(R.color.tag_bg_color_0));
                                tagContainer.setTagBorderColor(getResources().getColor(R.color.tag_border_color_0));
                            } else if (theme == 1) {
                                tagContainer.setTagBackgroundColor(getResources().getColor(R.color.tag_bg_color_1));
                                tagContainer.setTagBorderColor(getResources().getColor(R.color.tag_border_color_1));
                            } else if (theme == 2) {
                                tagContainer.setTagBackgroundColor(getResources().getColor(R.color.tag_bg_color_2));
                                tagContainer.setTagBorderColor(getResources().getColor(R.color.tag_border_color_2));
                            } else {
                                tagContainer.setTagBackgroundColor(getResources().getColor(R.color.tag_bg_color_3));
                                tagContainer.setTagBorderColor(getResources().getColor(R.color.tag_border_color_3));
                            }
                            tagContainer.addTag(data.tags.get(i).tag);
                            lastTheme = theme;
                        }
                    }
                    // The score is shown in the wait-count view.
                    waitCount.setText(String.valueOf(data.score));
                    if ("y".equals(data.isInviting)) {
                        welcomeText.setText("接受邀请");
                    } else {
                        welcomeText.setText("邀请女王");
                    }
                    break;
            }

            if (data != null) {
                // The female icon shows unless sex equals UserProfileData.Male, so an empty sex
                // counts as female.
                if (com.sylarix.common.util.StringUtils.isEmpty(data.sex) || !UserProfileData.Male.equals(data.sex)) {
                    gender.setImageResource(R.drawable.card_female);
                } else {
                    gender.setImageResource(R.drawable.card_male);
                }
                nick.setText(data.getNickName());
                // Online users get a 7dp online dot with "在线"; otherwise an offline dot is shown
                // with the lastOnlineTime text.
                if (data.isOnline()) {
                    Drawable drawable1 = getResources().getDrawable(R.drawable.online_shape);
                    drawable1.setBounds(new Rect(0, 0, DensityUtils.dpToPx(7), DensityUtils.dpToPx(7)));
                    state.setCompoundDrawables(drawable1, null, null, null);
                    state.setText("在线");
                } else {
                    Drawable drawable2 = getResources().getDrawable(R.drawable.offline_shape);
                    drawable2.setBounds(new Rect(0, 0, DensityUtils.dpToPx(7), DensityUtils.dpToPx(7)));
                    state.setCompoundDrawables(drawable2, null, null, null);
                    state.setText(data.lastOnlineTime);
                }

                // The profile is stored on the welcome button and the avatar so that click
                // handlers such as onCardClick and openProfile can read it from the view.
                welcomeLayout.setTag(data);
                icon.setTag(data);
            } else {
                welcomeLayout.setOnClickListener(null);
                icon.setTag(null);
            }

            return convertView;
        }

        /**
         * A null or empty list is ignored, leaving the current cards. Otherwise items are replaced
         * and the adapter is set on deckView again so the deck rebuilds from the new data.
         */
        public void updateData(List<UserProfileData> list) {
            if (list != null && list.size() > 0) {
                items.clear();
                items.addAll(list);
                deckView.setAdapter(adapter);
            }
        }
    }


    /**
     * Tests whether (x, y) falls strictly inside a rectangle that starts at location and has v's
     * width and height; points on the edges count as outside. The callers pass the screen position
     * of the touched view. Example: location (100, 200) with v 300x50 accepts x in (100, 400) and
     * y in (200, 250).
     */
    final boolean isPointInView(int[] location, View v, float x, float y) {
        int parentY = location[1]; //获取view在父view中的位置y坐标
        int right = parentY + v.getHeight();//得到View在父view覆盖的高度范围
        int parentX = location[0];  //获取view在父view中的位置x坐标
        int left = parentX + v.getWidth(); // 得到View在父view覆盖的宽度范围
        if (x > parentX && x < left && y > parentY && y < right) {
            return true;
        }
        return false;
    }

    /**
     * Reads touches on the deck to find presses inside the progressView area. Such a press clears
     * allowSwipe, so the gesture does not count as an invite or unlike swipe.
     */
    LocalSwipeDeckView.TouchCallback deckCallback = new LocalSwipeDeckView.TouchCallback() {
        @Override
        public void touchUp(View view, float x, float y) {
            if (initialized) {
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                // On release inside the area, only the following swipe callback is suppressed.
                boolean gameInviteResult = isPointInView(location, progressView, x, y);
                // 邀约
                if (gameInviteResult) {
                    allowSwipe = false;
                }
            }
        }

        @Override
        public void touchStart(View view, float x, float y) {
            if (initialized) {
                int[] location = new int[2];
                view.getLocationOnScreen(location);

                boolean gameInviteResult = isPointInView(location, progressView, x, y);
                // 邀约
                if (gameInviteResult) {
                    // On a press inside the area, progressView is animated in and shown, and the
                    // swipe that follows is suppressed.
                    LayoutAnimationController lcontroller = AnimationUtils.loadLayoutAnimation(getActivity(), R.layout.card_bottom_layout_animation); // 设置列表项出场动画
                    progressView.setLayoutAnimation(lcontroller);
                    progressView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.common_scale_y_0_1_dropdow_anim));

                    progressView.setVisibility(View.VISIBLE);
                    allowSwipe = false;
                    return;
                }
            }
        }
    };


}
