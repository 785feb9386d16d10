/*
 * Runs a dialog where the player picks one of three games and a diamond stake before publishing a
 * challenge. Tapping a game icon or a stake circle stores the choice in selectedGame or awardCnt
 * and updates the markers, so only the last tap of each kind counts. The publish button checks
 * both choices, closes this dialog and compares the stake with the player's diamond balance. It
 * then shows either a no-balance alert or the matching game dialog, which reports back through
 * select. select forwards the game, stake and result to the PublishChallengeInterface set by the
 * caller.
 */
package com.evranor.icebreaker.view.arena;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.alert.manager.AlertManager;
import com.evranor.icebreaker.model.ModelManager;
import com.evranor.icebreaker.view.base.BaseDialogFragment;
import com.evranor.icebreaker.view.game.GameDiceFragment;
import com.evranor.icebreaker.view.game.GameDlgBaseFragment;
import com.evranor.icebreaker.view.game.GameFingerFragment;
import com.evranor.icebreaker.view.game.GameSelectInterface;
import com.evranor.icebreaker.view.game.GameTurnTableFrgmt;
import com.sylarix.common.util.StringUtil;
import com.sylarix.common.view.CustomedToast;

/**
 * Description:发布挑战的面板.<br>
 */

public class PublishChallengeFragment extends BaseDialogFragment implements GameSelectInterface {
    private ImageView cancel_select_game;
    /**
     * Each game has an icon that takes taps and a separate marker that is shown or hidden to mark
     * the chosen game.
     */
    private ImageView challenge_game_icon_jdstb, challenge_game_selected_jdstb;
    private ImageView challenge_game_icon_sz, challenge_game_selected_sz;
    private ImageView challenge_game_icon_zp, challenge_game_selected_zp;
    private TextView challenge_1_zuanshi, challenge_5_zuanshi, challenge_10_zuanshi;
    private Button publish_challenge;

    //selected award count 赌注数量.
    private int awardCnt;

    //selected game 选择的游戏
    private String selectedGame;

    /**
     * Receives the finished challenge in select, so it must be set through
     * setPublishChallengeInterface before a game dialog reports a result.
     */
    private PublishChallengeInterface publishChallengeInterface;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Drops the dialog title and makes the window background transparent so only the inflated
        // layout is drawn.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view= inflater.inflate(R.layout.fragment_challenge_publish_layout,container,false);
        cancel_select_game = (ImageView) view.findViewById(R.id.cancel_select_game);
        challenge_game_icon_jdstb = (ImageView) view.findViewById(R.id.challenge_game_icon_jdstb);
        challenge_game_selected_jdstb = (ImageView) view.findViewById(R.id.challenge_game_selected_jdstb);
        challenge_game_icon_sz = (ImageView) view.findViewById(R.id.challenge_game_icon_sz);
        challenge_game_selected_sz = (ImageView) view.findViewById(R.id.challenge_game_selected_sz);
        challenge_game_icon_zp = (ImageView) view.findViewById(R.id.challenge_game_icon_zp);
        challenge_game_selected_zp = (ImageView) view.findViewById(R.id.challenge_game_selected_zp);

        challenge_1_zuanshi = (TextView) view.findViewById(R.id.challenge_1_zuanshi);
        challenge_5_zuanshi = (TextView) view.findViewById(R.id.challenge_5_zuanshi);
        challenge_10_zuanshi = (TextView) view.findViewById(R.id.challenge_10_zuanshi);

        publish_challenge = (Button) view.findViewById(R.id.publish_challenge);

        // The three game icons share one listener that tells them apart by view id, and the stake
        // circles below do the same.
        challenge_game_icon_jdstb.setOnClickListener(gameOnClickListener);
        challenge_game_icon_sz.setOnClickListener(gameOnClickListener);
        challenge_game_icon_zp.setOnClickListener(gameOnClickListener);

        challenge_1_zuanshi.setOnClickListener(diamondOnClickListener);
        challenge_5_zuanshi.setOnClickListener(diamondOnClickListener);
        challenge_10_zuanshi.setOnClickListener(diamondOnClickListener);

        cancel_select_game.setOnClickListener(cancelSelectGame);
        publish_challenge.setOnClickListener(publishOnClickListener);
        return view;
    }

    private View.OnClickListener cancelSelectGame=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            PublishChallengeFragment.this.dismiss();
        }
    };

    /**
     * Keeps the game choice exclusive: the tapped game's marker is shown, the other two are
     * hidden, and selectedGame gets the id string that showGame later matches.
     */
    private View.OnClickListener gameOnClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.challenge_game_icon_jdstb:
                    challenge_game_selected_sz.setVisibility(View.GONE);
                    challenge_game_selected_zp.setVisibility(View.GONE);
                    challenge_game_selected_jdstb.setVisibility(View.VISIBLE);
                    selectedGame="GAME_JDSTB";
                    break;
                case R.id.challenge_game_icon_sz:
                    challenge_game_selected_zp.setVisibility(View.GONE);
                    challenge_game_selected_jdstb.setVisibility(View.GONE);
                    challenge_game_selected_sz.setVisibility(View.VISIBLE);
                    selectedGame="GAME_SZ";
                    break;
                case R.id.challenge_game_icon_zp:
                    challenge_game_selected_sz.setVisibility(View.GONE);
                    challenge_game_selected_jdstb.setVisibility(View.GONE);
                    challenge_game_selected_zp.setVisibility(View.VISIBLE);
                    selectedGame="GAME_ZP";
                    break;
            }
        }
    };

    /**
     * Keeps the stake choice exclusive by giving the tapped circle the selected background and the
     * other two the plain one. The amounts stored are 5 for challenge_1_zuanshi, 10 for
     * challenge_5_zuanshi and 20 for challenge_10_zuanshi.
     */
    private View.OnClickListener diamondOnClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.challenge_1_zuanshi:
                    challenge_1_zuanshi.setBackgroundDrawable(getResources().getDrawable(R.drawable.challenge_item_selected_circle));
                    challenge_5_zuanshi.setBackgroundDrawable(getResources().getDrawable(R.drawable.challenge_item_circle));
                    challenge_10_zuanshi.setBackgroundDrawable(getResources().getDrawable(R.drawable.challenge_item_circle));
                    awardCnt=5;
                    break;
                case R.id.challenge_5_zuanshi:
                    challenge_1_zuanshi.setBackgroundDrawable(getResources().getDrawable(R.drawable.challenge_item_circle));
                    challenge_5_zuanshi.setBackgroundDrawable(getResources().getDrawable(R.drawable.challenge_item_selected_circle));
                    challenge_10_zuanshi.setBackgroundDrawable(getResources().getDrawable(R.drawable.challenge_item_circle));
                    awardCnt=10;
                    break;
                case R.id.challenge_10_zuanshi:
                    challenge_1_zuanshi.setBackgroundDrawable(getResources().getDrawable(R.drawable.challenge_item_circle));
                    challenge_5_zuanshi.setBackgroundDrawable(getResources().getDrawable(R.drawable.challenge_item_circle));
                    challenge_10_zuanshi.setBackgroundDrawable(getResources().getDrawable(R.drawable.challenge_item_selected_circle));
                    awardCnt=20;
                    break;
            }
        }
    };

    private View.OnClickListener publishOnClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only a game tap sets selectedGame, so publishing is refused until one of the icons
            // has been chosen.
            if(StringUtil.isEmpty(selectedGame)){
                CustomedToast.info("请先选择游戏哦");
                return;
            }
            // awardCnt starts at 0 and only a stake tap sets it above 0, so this stops a publish
            // with no stake picked.
            if(awardCnt<=0){
                CustomedToast.info("你的赌注还么有选择哦");
                return;
            }
            // The dialog closes in both outcomes below, so after a failed balance check the player
            // has to open it again.
            PublishChallengeFragment.this.dismiss();
            // Example: a stake of 10 with 7 diamonds held shows the no-balance alert and opens no
            // game, while 10 or more diamonds opens the game.
            if(awardCnt>ModelManager.getMemoryModel().getMyDiamond()){
                AlertManager.getInstance().createNoBalanceAlert(getContext());
            }else {
                showGame(selectedGame);
            }
        }
    };

    /**
     * Maps GAME_SZ to the dice game, GAME_JDSTB to the finger game and GAME_ZP to the turntable,
     * so gameId must be one of these three. This fragment is registered as the game's select
     * callback before the game is shown under the tag "dialog".
     */
    public void showGame(String gameId){
        GameDlgBaseFragment frgmt = null;
        if("GAME_SZ".equals(gameId)){
            frgmt=new GameDiceFragment();
        }else if("GAME_JDSTB".equals(gameId)){
            frgmt=new GameFingerFragment();
        }else if("GAME_ZP".equals(gameId)){
            frgmt=new GameTurnTableFrgmt();
        }
        frgmt.setSelectInterface(PublishChallengeFragment.this);
        FragmentTransaction ft= getFragmentManager().beginTransaction();
        frgmt.show(ft, "dialog");
    }

    /**
     * The gameId argument is not read; the stored selectedGame and awardCnt are sent, and the
     * game's result becomes the tip argument of publish.
     */
    @Override
    public void select(String gameId, String result) {
        publishChallengeInterface.publish(selectedGame,awardCnt,result);
    }

    /**
     * Call this before the game dialog reports back, because select uses the listener directly.
     */
    public void setPublishChallengeInterface(PublishChallengeInterface publishChallengeInterface) {
        this.publishChallengeInterface = publishChallengeInterface;
    }
}
