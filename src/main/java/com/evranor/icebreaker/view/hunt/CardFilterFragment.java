/*
 * Displays a card filter panel with two single-choice rows, sex (male or female) and sign type
 * (ALL, USER or AUTH), and reports the outcome through a shared FragmentShowEvent posted on the
 * EventBus. Each option click goes to showCardFitler. It highlights the chosen option with the
 * white_porner_layout background and purple text, clears the other options to no background and
 * white text, and records the choice in the public sex and signType fields. The chosen sex is also
 * written into the event. The close icon and the confirm button both post the event with
 * isShowCardFilter false and differ only in isJustClose.
 */
package com.evranor.icebreaker.view.hunt;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.event.FragmentShowEvent;
import com.evranor.icebreaker.model.ModelManager;
import com.evranor.icebreaker.remote.request.search.CustomSearchRequest;
import com.evranor.icebreaker.view.base.BaseFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 卡片筛选Fragment
 */
public class CardFilterFragment extends BaseFragment implements View.OnClickListener{
    RelativeLayout rl_filter_sex_male, rl_filter_sex_female, rl_filter_type_all, rl_filter_type_common, rl_filter_type_queen;
    TextView tv_filter_sex_male, tv_filter_sex_female, tv_filter_type_all, tv_filter_type_common, tv_filter_type_queen, tv_filter_confirm;
    ImageView iv_close_card_filter;
    public String sex;
    public String signType;
    List<String> typeList;
    /**
     * One event instance lives as long as the fragment and is posted again on every close or
     * confirm, so its sex keeps the last selection.
     */
    FragmentShowEvent event = new FragmentShowEvent();
    /**
     * True until the first initFilter run; after that, a recreated view restores the saved sex and
     * signType instead of the defaults.
     */
    boolean isStart = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_filter_card, container, false);
        rl_filter_sex_male = (RelativeLayout) view.findViewById(R.id.rl_filter_sex_male);
        rl_filter_sex_female = (RelativeLayout) view.findViewById(R.id.rl_filter_sex_female);
        rl_filter_type_all = (RelativeLayout) view.findViewById(R.id.rl_filter_type_all);
        rl_filter_type_common = (RelativeLayout) view.findViewById(R.id.rl_filter_type_common);
        rl_filter_type_queen = (RelativeLayout) view.findViewById(R.id.rl_filter_type_queen);
        tv_filter_sex_male = (TextView) view.findViewById(R.id.tv_filter_sex_male);
        tv_filter_sex_female = (TextView) view.findViewById(R.id.tv_filter_sex_female);
        tv_filter_type_all = (TextView) view.findViewById(R.id.tv_filter_type_all);
        tv_filter_type_common = (TextView) view.findViewById(R.id.tv_filter_type_common);
        tv_filter_type_queen = (TextView) view.findViewById(R.id.tv_filter_type_queen);
        tv_filter_confirm = (TextView) view.findViewById(R.id.tv_filter_confirm);
        iv_close_card_filter = (ImageView) view.findViewById(R.id.iv_close_card_filter);
        rl_filter_sex_male.setOnClickListener(this);
        rl_filter_sex_female.setOnClickListener(this);
        rl_filter_type_all.setOnClickListener(this);
        rl_filter_type_common.setOnClickListener(this);
        rl_filter_type_queen.setOnClickListener(this);
        tv_filter_confirm.setOnClickListener(this);
        iv_close_card_filter.setOnClickListener(this);

        // Must run after all the view lookups above, because showCardFitler repaints these views.
        initFilter();
        typeList = new ArrayList<>();
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close_card_filter:
                // isJustClose true marks a dismissal without confirming, and confirm below posts
                // the same event with it false.
                event.isShowCardFilter = false;
                event.isJustClose = true;
                EventBus.getDefault().post(event);
                break;
            case R.id.rl_filter_sex_male:
                // Passing null for the other argument keeps that row's current choice. A null sex
                // reuses this.sex, and a null signType matches no branch, so the type row is left
                // untouched.
                showCardFitler("M", null);
                break;
            case R.id.rl_filter_sex_female:
                showCardFitler("F", null);
                break;
            case R.id.rl_filter_type_all:
                showCardFitler(null, "ALL");
                break;
            case R.id.rl_filter_type_common:
                showCardFitler(null, "USER");
                break;
            case R.id.rl_filter_type_queen:
                showCardFitler(null, "AUTH");
                break;
            case R.id.tv_filter_confirm:
                event.isShowCardFilter = false;
                event.isJustClose = false;
                EventBus.getDefault().post(event);
                break;
            default:
                break;
        }
    }
    private void initFilter(){
        if(isStart){
            // The default is the opposite of the user's own sex: "M" gives "F", and any other
            // value, including null, gives "M". The type starts as USER.
            showCardFitler("M".equals(ModelManager.getMemoryModel().getMySex()) ? "F" : "M", "USER");
            isStart = false;
        }else{
            //使用上一次的筛选条件
            showCardFitler(sex, signType);
        }
    }

    private void showCardFitler(String sex, String signType){
        // null 表示保留当前选择的性别
        if(sex == null){
            sex = this.sex;
        }
        // Anything other than "M" selects female, so a null argument while this.sex is still null
        // ends up selecting F.
        if("M".equals(sex)){
            rl_filter_sex_male.setBackgroundResource(R.drawable.white_porner_layout);
            tv_filter_sex_male.setTextColor(getResources().getColor(R.color.purple));
            rl_filter_sex_female.setBackgroundResource(0);
            tv_filter_sex_female.setTextColor(getResources().getColor(R.color.white));
            event.sex = CustomSearchRequest.Sex.M;
            this.sex = "M";
        }else{
            rl_filter_sex_female.setBackgroundResource(R.drawable.white_porner_layout);
            tv_filter_sex_female.setTextColor(getResources().getColor(R.color.purple));
            rl_filter_sex_male.setBackgroundResource(0);
            tv_filter_sex_male.setTextColor(getResources().getColor(R.color.white));
            event.sex = CustomSearchRequest.Sex.F;
            this.sex = "F";
        }

        // For example, tapping the common row calls showCardFitler(null, "USER"). With this.sex
        // "F", the female option is repainted as selected, and then this chain highlights common
        // and sets signType to "USER". A null or unknown signType skips all three branches and
        // keeps the previous value.
        if("ALL".equals(signType)){
            rl_filter_type_all.setBackgroundResource(R.drawable.white_porner_layout);
            tv_filter_type_all.setTextColor(getResources().getColor(R.color.purple));
            rl_filter_type_common.setBackgroundResource(0);
            tv_filter_type_common.setTextColor(getResources().getColor(R.color.white));
            rl_filter_type_queen.setBackgroundResource(0);
            tv_filter_type_queen.setTextColor(getResources().getColor(R.color.white));
            this.signType = "ALL";
        }else if("USER".equals(signType)){
            rl_filter_type_common.setBackgroundResource(R.drawable.white_porner_layout);
            tv_filter_type_common.setTextColor(getResources().getColor(R.color.purple));
            rl_filter_type_all.setBackgroundResource(0);
            tv_filter_type_all.setTextColor(getResources().getColor(R.color.white));
            rl_filter_type_queen.setBackgroundResource(0);
            tv_filter_type_queen.setTextColor(getResources().getColor(R.color.white));
            this.signType = "USER";
        }else if("AUTH".equals(signType)){
            rl_filter_type_queen.setBackgroundResource(R.drawable.white_porner_layout);
            tv_filter_type_queen.setTextColor(getResources().getColor(R.color.purple));
            rl_filter_type_common.setBackgroundResource(0);
            tv_filter_type_common.setTextColor(getResources().getColor(R.color.white));
            rl_filter_type_all.setBackgroundResource(0);
            tv_filter_type_all.setTextColor(getResources().getColor(R.color.white));
            this.signType = "AUTH";
        }
    }

}
