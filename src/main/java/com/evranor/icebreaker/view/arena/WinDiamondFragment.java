/*
 * Lists open diamond challenges page by page, lets the user publish a challenge or take one by
 * playing a mini-game, and keeps the balance text and the memory model in step. loadData fetches
 * pages into listData, which ChallengeGameAdapter renders; pull-to-refresh restarts at page 0 and
 * the list footer asks for the next page. Tapping a row's status button checks the stored balance,
 * remembers the challenge id and opens a game dialog, whose pick comes back through select and
 * ends in a result dialog. Successful publish and challenge calls post a DiamondEvent and reload
 * the list.
 */
package com.evranor.icebreaker.view.arena;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evranor.icebreaker.R;
import com.evranor.icebreaker.alert.manager.AlertManager;
import com.evranor.icebreaker.event.DiamondEvent;
import com.evranor.icebreaker.flow.FlowController;
import com.evranor.icebreaker.model.ModelManager;
import com.evranor.icebreaker.remote.action.challenge.ChallengeAction;
import com.evranor.icebreaker.remote.action.challenge.InitiateAction;
import com.evranor.icebreaker.remote.action.challenge.QueryAllAction;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.assist.AddedValueData;
import com.evranor.icebreaker.remote.data.challenge.ChallengeData;
import com.evranor.icebreaker.util.ListFooterUtil;
import com.evranor.icebreaker.view.arena.fragment.DrawFragment;
import com.evranor.icebreaker.view.arena.fragment.LoseFragment;
import com.evranor.icebreaker.view.arena.fragment.ResultFragment;
import com.evranor.icebreaker.view.arena.fragment.WinFragment;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.base.BaseFragment;
import com.evranor.icebreaker.view.game.GameDiceFragment;
import com.evranor.icebreaker.view.game.GameDlgBaseFragment;
import com.evranor.icebreaker.view.game.GameFingerFragment;
import com.evranor.icebreaker.view.game.GameSelectInterface;
import com.evranor.icebreaker.view.game.GameTurnTableFrgmt;
import com.evranor.icebreaker.view.profile.holder.ChallengeGameHolder;
import com.sylarix.common.component.UiActivity;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class WinDiamondFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        ListFooterUtil.ListFooterCallback, PublishChallengeInterface, GameSelectInterface {

    private ListView listView ;

    private SwipeRefreshLayout swipeRefreshLayout ;

    ChallengeGameAdapter areanAdapter ;
    private TextView myChallenges;
    private TextView createChallenge;
    private TextView myDiamondText;

    /**
     * Id of the challenge whose game dialog is open; challengeListener sets it and select sends
     * it, so select relies on a row having been tapped first.
     */
    private Long currentChallengeId ;




    /**
     * Index of the next page to request; with pageSize 8, page 2 asks for offset 16. It only moves
     * on a successful response.
     */
    private int page = 0 ;
    private int pageSize = 8 ;
    /**
     * Busy flag: loadData does nothing while a query is in flight, and the callback clears it on
     * success and on failure.
     */
    boolean beRefreshing = false ;
    /**
     * Set once a page comes back shorter than pageSize; nothing in this class resets it.
     */
    boolean queryAllData = false ;
    private List<ChallengeData> listData = new ArrayList<>() ;
    ListFooterUtil footerUtil ;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_challenge_game_layout, container, false);
        listView = (ListView) view.findViewById(R.id.refresh_list);
        // A transparent selector, so tapped rows show no highlight.
        listView.setSelector(new ColorDrawable(0));

        footerUtil = new ListFooterUtil(getActivity(),listView,this);

        swipeRefreshLayout = (SwipeRefreshLayout)  view.findViewById(R.id.refresh_list_swip);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.white,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        areanAdapter = new ChallengeGameAdapter() ;
        listView.setAdapter(areanAdapter);
        myChallenges = (TextView)view.findViewById(R.id.game_title_my_challenges);

        //我的挑战
        myChallenges.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlowController.launchPage(getContext(), ActivityType.my_challenge, null);
            }
        });

        myDiamondText = (TextView)view.findViewById(R.id.game_title_diamond_cnt);
        // Seeds the balance from the memory model; later values come from the bus handler and the
        // action callbacks.
        myDiamondText.setText("" + ModelManager.getMemoryModel().getMyDiamond());



        //创建挑战
        createChallenge = (TextView)view.findViewById(R.id.game_title_create_challenge);
        createChallenge.setOnClickListener(createPublishListener);

        // The first load counts as a restart, so the footer shows and a progress indicator runs.
        loadData(true);

        return view;
    }



    /**
     * isStart true requests page 0 and replaces the rows; false appends the page held in page. A
     * call made while a request is running is dropped, not queued.
     */
    private void loadData(final boolean isStart) {

        if (!beRefreshing){

            // A restart requests offset 0, but the page and the old rows are only reset when the
            // response succeeds. Until then they stay visible.
            if (isStart) {
                footerUtil.showFooterView(true);
            }
            // Captured before the request so the callback advances from the page actually asked
            // for; e.g. a restart while page is 3 sets page to 1 on success.
            final int requestPage = isStart ? 0 : page;

            beRefreshing = true ;

            QueryAllAction itemAction = new QueryAllAction(requestPage*pageSize,pageSize) ;
            itemAction.setCallback(new BaseAction.Callback() {
                @Override
                public void onReturn(BaseAction action) {
                    // Runs for failures too, so neither the spinner nor the busy flag stays set
                    // after any response.
                    swipeRefreshLayout.setRefreshing(false);
                    beRefreshing = false ;
                    if (action.isSuccess()) {
                        Type fooType = new TypeToken<ArrayList<ChallengeData>>() {}.getType();
                        Gson gson = new Gson();
                        // Round-trips the untyped data through JSON so Gson can build
                        // ChallengeData objects from it.
                        String text = gson.toJson(itemAction.getDataWrapper().data) ;
                        List<ChallengeData> data = gson.fromJson(text ,fooType);

                        // A short page means no more rows, so the load-more footer is hidden; a
                        // full page of exactly 8 keeps it, and only the following request returns
                        // fewer. A null list leaves the footer as it was.
                        if (data != null && data.size() < pageSize) {
                            footerUtil.showFooterView(false);
                            queryAllData = true;
                        }
                        if (isStart) {
                            listData.clear();
                        }
                        if (data != null) {

                            listData.addAll(data);
                        }
                        areanAdapter.notifyDataSetChanged();
                        page = requestPage + 1;
                    }
                }
            }).setShowProgress(isStart).enquene((UiActivity)getActivity()) ;
        }
    }

    @Override
    public void refresh(boolean start) {
        loadData(false);
    }

    @Override
    public void beIdle(boolean idle) {
        // Stores the scroll-idle state and redraws the rows once scrolling stops.
        this.idle = idle ;
        if(idle && areanAdapter != null){
            areanAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        loadData(true);
    }

    @Override
    public void scrooling() {

    }

    @Subscribe
    public void onEventMainThread(AddedValueData data) {
        // Handles AddedValueData from the bus, which publish itself posts after a successful call;
        // this text carries a label, while the callbacks write the bare number.
        if(data != null && data.balance != null){
            myDiamondText.setText("钻石 * "+data.balance);
            if(data.balance == 0){

            }

        }

    }


    /**
     * Reads listData directly, so new rows appear only after notifyDataSetChanged.
     */
    public class ChallengeGameAdapter extends BaseAdapter {

        private LayoutInflater layoutInflater = LayoutInflater.from(getActivity()) ;

        @Override
        public int getCount() {
            return listData == null ? 0 : listData.size();
        }

        @Override
        public Object getItem(int position) {
            // An empty list gives null; otherwise position must lie within listData.
            return listData != null && !listData.isEmpty() ? listData.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ChallengeGameHolder itemHolder =  null;

            // Recycled rows reuse the holder kept in the view tag, so each row view is inflated
            // once.
            if(convertView == null){
                convertView = layoutInflater.inflate(R.layout.fragment_challenge_item_game, null);
                itemHolder =  new ChallengeGameHolder(convertView);
                convertView.setTag(itemHolder);

            }else{
                itemHolder = (ChallengeGameHolder)convertView.getTag();
            }

            itemHolder.setGameIcon(listData.get(position).config.getIcon());
            itemHolder.setGameName(listData.get(position).config.getName());
            itemHolder.setAwardCnt(listData.get(position).awardCnt+"");



            // With mine fixed to false, every row gets the challenge listener and is shown as not
            // the user's own.
            boolean mine = false ;

            if(!mine){

                //找回选择的是 ChallengeData, 去拿 challengerId
                itemHolder.getStatusButton().setTag(listData.get(position));
                // Tag and listener are set on every bind because a recycled button still carries
                // the previous row's data.
                itemHolder.getStatusButton().setOnClickListener(challengeListener);
            }

            itemHolder.setStatus(mine);

            return convertView;
        }
    }

     // 挑战
     private View.OnClickListener createPublishListener = new View.OnClickListener() {
         @Override
         public void onClick(View v) {
             PublishChallengeFragment frgmt = new PublishChallengeFragment();
             frgmt.setPublishChallengeInterface(WinDiamondFragment.this);

             FragmentTransaction ft = getFragmentManager().beginTransaction();
             frgmt.show(ft, "dialog");

         }
     } ;

    boolean idle = true ;

    // 挑战
    private View.OnClickListener challengeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Recovers the row's challenge from the tag set in getView.
            ChallengeData data = (ChallengeData) v.getTag();

            if (data != null) {

                // Checks the cached balance, not the server; e.g. 5 diamonds against an award of
                // 10 shows the no-balance alert and opens no game.
                if (ModelManager.getMemoryModel()
                        .getMyDiamond() < data.awardCnt) {
                    AlertManager.getInstance().createNoBalanceAlert(getContext());
                } else {
                    currentChallengeId = data.id ;
                    // The short name chooses the game dialog in showGame.
                    showGame(data.config.getShortName());

                }

            }
        }
    };


    /**
     * 发起挑战
     */
    @Override
    public void publish(String type , int awardCnt, String detail) {

        // The constructor takes detail before awardCnt, the reverse of this method's parameters.
        final InitiateAction initiateAction = new InitiateAction(type,detail,awardCnt) ;
        initiateAction.setCallback(new BaseAction.Callback() {
            @Override
            public void onReturn(BaseAction action) {



                if (action.isSuccess()) {

                    // The server returns the new balance, which then updates the text, the memory
                    // model and other modules.
                    final AddedValueData data = initiateAction.getData(AddedValueData.class) ;
                    myDiamondText.setText(data.balance+"");

                    DiamondEvent diamondEvent = new DiamondEvent() ;
                    diamondEvent.balance = data.balance ;

                    // 通知钻石数变化, 以更新其它模块显示
                    EventBus.getDefault().post(diamondEvent);

                    ModelManager.getMemoryModel().setMyDiamond(data.balance);
                    // Reloads from page 0 so the new challenge shows up in the list.
                    onRefresh();

                    // Posting AddedValueData also reaches this class's own handler, which rewrites
                    // the balance text with its label.
                    EventBus.getDefault().post(data);
                } else if(action.getDataWrapper() != null &&
                        "INSUFFICIENT_ACCOUNT_BALANCE"
                                .equals(action.getDataWrapper().status)) {

                    // Only an insufficient-balance status raises an alert; any other failure shows
                    // nothing here.
                    AlertManager.getInstance()
                            .createNoBalanceAlert(getContext());
                }
            }
        }).enquene((UiActivity) getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }


    public void showGame(String type){

        GameDlgBaseFragment frgmt = null ;
        // Each known short name maps to one game dialog class.
        if("GAME_SZ".equals(type)){
            frgmt = new GameDiceFragment();
        }else if("GAME_JDSTB".equals(type)){
            frgmt = new GameFingerFragment();
        }else if("GAME_ZP".equals(type)){
            frgmt = new GameTurnTableFrgmt();
        }

        // The dialog reports the player's pick back through select on this fragment.
        frgmt.setSelectInterface(this);

        FragmentTransaction ft = getFragmentManager().beginTransaction();
        frgmt.show(ft, "dialog");

    }

    @Override
    public void select(String gameShortName, String index) {

        // Sends the pick for the challenge remembered when its row was tapped.
        ChallengeAction challengeAction = new ChallengeAction(currentChallengeId, index);

        challengeAction.setCallback(new BaseAction.Callback() {
            @Override
            public void onReturn(BaseAction action) {

                if (action.isSuccess()) {

                    ChallengeData data = challengeAction.getData(ChallengeData.class) ;
                    myDiamondText.setText(data.balance+"");
                    ModelManager.getMemoryModel().setMyDiamond(data.balance);
                    DiamondEvent diamondEvent = new DiamondEvent() ;
                    diamondEvent.balance = data.balance ;
                    // 通知钻石数变化, 以更新其它模块显示
                    EventBus.getDefault().post(diamondEvent);

                    // Challenger status 1 maps to win, -1 to lose and any other value to draw;
                    // e.g. status 0 shows the draw dialog.
                    String result = "draw" ;
                    if(data.challenger.status == 1){
                        result = "win" ;
                    }else if(data.challenger.status == -1){
                        result = "lose" ;
                    }

                    // The list reloads after the result dialog is shown, so the answered
                    // challenge's new state appears.
                    showResult(result , data.awardCnt) ;
                    onRefresh();

                }
            }

        }).enquene(null);

    }

    /**
     * 弹框提示
     */

    public void showResult(String type , int awardCnt){


        ResultFragment fragment ;
        // Any type other than "draw" or "win" falls through to the lose dialog, and only the win
        // dialog receives awardCnt.
        if("draw".equals(type)){
            fragment = new DrawFragment();
        }else if("win".equals(type)){

            fragment = WinFragment.newInstanceFrgmt(awardCnt);
        }else{
            fragment = new LoseFragment();
        }
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        fragment.show(ft, "dialog");
    }

}
