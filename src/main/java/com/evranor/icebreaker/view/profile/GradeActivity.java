/*
 * Shows the user's level page. onCreate binds the views, lets two rows open web pages, and
 * requests level data with MyLevelAction. On success the callback fills the level labels and
 * scales a progress bar by current over next-level experience. It then posts a MyLevelEvent with
 * the current level and either fills the privilege grid or hides that section. PrivilegeAdapter
 * builds each grid cell through PrivilegeHolder, whose label depends on the cell's position.
 */
package com.evranor.icebreaker.view.profile;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.event.MyLevelEvent;
import com.evranor.icebreaker.flow.FlowController;
import com.evranor.icebreaker.flow.WebParam;
import com.evranor.icebreaker.remote.action.level.MyLevelAction;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.level.MyLevelData;
import com.evranor.icebreaker.remote.data.level.PrivilegeData;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.chat.base.util.AndTools;
import com.sylarix.common.util.ImageLoaderUtils;
import com.sylarix.common.util.UiUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 升级界面
 */

public class GradeActivity extends ProfileBaseActivity implements View.OnClickListener{

    private TextView myGrade;
    private TextView name;
    private TextView experience;
    private TextView upgradeTask;
    private TextView currentGrade;
    private TextView nextGrade;
    private TextView gradeProgress;
    private GridView privilege;
    private RelativeLayout gradeIntroduce;
    private RelativeLayout qiuckUpgrade;
    private PrivilegeAdapter adapter;
    private TextView completeTv;
    private View privilegeLayout;
    private TextView privilegeTv;

    /**
     * Set in the level callback from curExp over nextLevelExp, then used for the progress bar
     * width; it stays 0 until a successful response arrives.
     */
    private double experienceRatio;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_grade);
        init();
    }

    private void init() {
        myGrade = (TextView)findViewById(R.id.tv_my_grade);
        name = (TextView)findViewById(R.id.tv_my_name);
        experience = (TextView)findViewById(R.id.tv_grade_experience);
        upgradeTask = (TextView)findViewById(R.id.tv_upgrade_mission);
        privilege = (GridView)findViewById(R.id.gv_privilege);
        currentGrade = (TextView)findViewById(R.id.tv_current_grade);
        nextGrade = (TextView)findViewById(R.id.tv_next_grade);
        gradeProgress = (TextView)findViewById(R.id.tv_grade_experience_color);
        gradeIntroduce = (RelativeLayout)findViewById(R.id.rl_grade_introduce);
        qiuckUpgrade = (RelativeLayout)findViewById(R.id.rl_qucik_upgrade);
        completeTv = (TextView)findViewById(R.id.tv_upgrade_mission_complete);
        privilegeLayout = findViewById(R.id.layout_privilege);
        privilegeTv = (TextView)findViewById(R.id.tv_privilege);

        gradeIntroduce.setOnClickListener(this);
        qiuckUpgrade.setOnClickListener(this);

        // The request goes out last, after every view the callback writes into has been found.
        getLevelInfo();
    }

    @Override
    public ActivityType getType() {
        return ActivityType.grade;
    }


    private void getLevelInfo(){
        MyLevelAction levelAction = new MyLevelAction();
        levelAction.setCallback(new BaseAction.Callback() {
            @Override
            public void onReturn(BaseAction action) {
                // On failure, or when getData returns null, nothing is updated and the views keep
                // their layout defaults.
                if (action.isSuccess()) {
                    MyLevelData myLevelData = levelAction.getData(MyLevelData.class);
                    if (myLevelData != null) {
                        name.setText(myLevelData.levelTitle);
                        myGrade.setText("Lv " + myLevelData.curLevel);
                        currentGrade.setText("Lv " +myLevelData.curLevel);
                        // The next level is the current one plus one: curLevel 3 shows Lv 3 and Lv
                        // 4.
                        nextGrade.setText("Lv " + (myLevelData.curLevel + 1));
                        // The ratio computed next uses floating-point division because of the
                        // float cast: curExp 40 and nextLevelExp 100 give 0.4, not 0, and a
                        // nextLevelExp of 0 yields Infinity or NaN rather than throwing.
                        experience.setText(myLevelData.curExp + " / " + myLevelData.nextLevelExp);
                        //经验的比率
                        experienceRatio = (float)myLevelData.curExp/ myLevelData.nextLevelExp;

                        // A null upgradeTask blanks both the task label and the completion hint;
                        // otherwise the task is shown with its prefix.
                        upgradeTask.setText(myLevelData.upgradeTask == null ? "" : "升级任务:" + myLevelData.upgradeTask);
                        completeTv.setText(myLevelData.upgradeTask == null ? "" : "完成升级任务方可升级");

                        // The width set below scales the full bar: a ratio of 0.4 gives 142dp,
                        // which dp2px converts to pixels.
                        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) gradeProgress.getLayoutParams(); //取控件textView当前的布局参数
                        // 进度条宽度按经验比率缩放，满值355dp
                        linearParams.width = AndTools.dp2px(GradeActivity.this,(float)(355.0*experienceRatio));

                        // The current level is broadcast on the default EventBus for any
                        // subscriber to read.
                        MyLevelEvent myLevelEvent = new MyLevelEvent();
                        myLevelEvent.myLevel = myLevelData.curLevel;
                        EventBus.getDefault().post(myLevelEvent);

                        // A null privilege or list hides the section. An empty list also hides it
                        // but still installs an adapter, whose count is then 0.
                        if(myLevelData.privilege != null && myLevelData.privilege.list != null){
                            if(myLevelData.privilege.list.isEmpty()){
                                privilegeLayout.setVisibility(View.GONE);
                                privilegeTv.setVisibility(View.GONE);
                            }
                            adapter = new PrivilegeAdapter(GradeActivity.this,myLevelData.privilege.list);
                            privilege.setAdapter(adapter);
                            // The transparent selector removes the grid's pressed highlight on
                            // cells.
                            privilege.setSelector(new ColorDrawable(Color.TRANSPARENT));
                        }else{
                            privilegeLayout.setVisibility(View.GONE);
                            privilegeTv.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }).enquene(GradeActivity.this);
    }


    @Override
    public void onClick(View v) {
        // Only the two rows registered in init reach this method; each sets its own page URL and
        // title before the shared launch below.
        WebParam param = new WebParam();
        switch (v.getId()){
            case R.id.rl_grade_introduce:
                param.setUrl("http://image.app.example/level/level_desc.html");
                param.setTitle("各等级介绍");
                break;

            case R.id.rl_qucik_upgrade:
                param.setUrl("http://image.app.example/level/levelup_tips.html");
                param.setTitle("如何快速升级");
                break;
        }
        FlowController.launchPage(this,ActivityType.web, param);
    }

    /**
     * Adapter over the privilege list, with cells recycled through holders kept in each view's
     * tag.
     */
    class PrivilegeAdapter extends BaseAdapter{
        private Context context;
        private LayoutInflater inflater;
        private List<PrivilegeData> privilegeList;

        public PrivilegeAdapter(Context context,List<PrivilegeData> privilegeList){
            this.context = context;
            this.privilegeList = privilegeList;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the grid shows no cells.
            return privilegeList == null ? 0 : privilegeList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null for a null or empty list, otherwise the item at position.
            return privilegeList == null || privilegeList.isEmpty() ? null : privilegeList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PrivilegeHolder holder = null;
            // A new cell is inflated with no parent and gets a holder in its tag; a recycled cell
            // reuses its holder.
            if(convertView == null){
                convertView = inflater.inflate(R.layout.item_grade_privilege,null);
                holder = new PrivilegeHolder(context,convertView);
                convertView.setTag(holder);
            }else{
                holder = (PrivilegeHolder)convertView.getTag();
            }

            // Every call rebinds the holder, so recycled cells never keep an earlier item's label
            // or icon.
            holder.setData(privilegeList.get(position),position);

            return convertView;
        }

        class PrivilegeHolder {
            private Context context;
            private View content;
            public TextView privilegeTxet;
            public ImageView privilegeIcon;
            private PrivilegeData data;

            /**
             * Looks up the label and icon views once per inflated cell.
             */
            public PrivilegeHolder(Context context,View content){
                this.context = context;
                this.content = content;
                privilegeTxet = (TextView)content.findViewById(R.id.tv_privilege_txet);
                privilegeIcon = (ImageView)content.findViewById(R.id.iv_privilege_icon);
            }

            public void setData(PrivilegeData data,int position){
                this.data = data;
                // The label depends on position. Title "5" at position 0 shows 提现比例 5%. Positions
                // above 2 get an empty label.
                if(position == 0){
                    privilegeTxet.setText("提现比例\n" + data.title + "%");
                }else if(position == 1){
                    privilegeTxet.setText("返利比例\n" + data.title + "%");
                }else if(position == 2){
                    privilegeTxet.setText("特权\n任务等级 + 1");
                }else{
                    privilegeTxet.setText("");
                }
                // Each icon is requested at 140dp square in the plain rectangle shape.
                ImageLoaderUtils.displayImageView(privilegeIcon,data.icon, UiUtil.dip2Pixel(140), UiUtil.dip2Pixel(140),0, ImageLoaderUtils.ImageShape.rectangle);
            }
        }
    }


}
