/*
 * Shows the user's withdrawal ratio as a header, followed by a paged list of score changes.
 * initView inflates the header and adds it to the ListView before initData sets the adapter; older
 * Android versions require that order. initData then fires two independent requests: one fills the
 * header, and the other loads the first list page. Each list page asks for count rows from offset
 * start*count. The rows are parsed with Gson and appended to the adapter's own list. The title
 * bar's right button opens the rules page in a web screen.
 */
package com.evranor.icebreaker.view.profile;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evranor.icebreaker.R;
import com.evranor.icebreaker.flow.FlowController;
import com.evranor.icebreaker.flow.WebParam;
import com.evranor.icebreaker.model.ModelManager;
import com.evranor.icebreaker.remote.action.user.QueryWithdrawNewAction;
import com.evranor.icebreaker.remote.action.user.WithdrawRateChangeAction;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.user.WithdrawRateData;
import com.evranor.icebreaker.remote.data.user.WithdrawalData;
import com.evranor.icebreaker.util.ListFooterUtil;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.base.BaseActivity;
import com.netease.neliveplayer.util.sys.TimeUtil;
import com.sylarix.common.component.TextTitleFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WithdrawRateActivity extends BaseActivity implements ListFooterUtil.ListFooterCallback {

    private TextTitleFragment titleFragment;  //标题栏
    private ListView listView;
    private WithdrawRateAdapter adapter;
    private View headView;
    private TextView currentRate;   //当前提现比例
    private TextView baseRateTv;
    private TextView currentLevel;  //当前等级
    private TextView personScore;   //当前个人积分
    private TextView minusRate;    //比例增长/减少
    private ListFooterUtil footerUtil;

    /**
     * Page index, not a row offset; with count 20, start 1 requests rows from offset 20.
     */
    private int start=0;
    private int count=20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_rate);
        initView();
        initData();
    }


    private void initView() {
        titleFragment = (TextTitleFragment) getSupportFragmentManager().findFragmentById(R.id.title_fragment_withdraw_rate);
        titleFragment.setRightText("规则");
        titleFragment.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebParam param = new WebParam();
                param.setUrl("http://image.example/points/rule.html");
                param.setTitle("比例规则");
                FlowController.launchPage(WithdrawRateActivity.this, ActivityType.web, param);
            }
        });
        headView = LayoutInflater.from(this).inflate(R.layout.layout_withdraw_rate_head, null);
        currentRate = (TextView) headView.findViewById(R.id.tv_withdraw_rate_head_rate);
        baseRateTv= (TextView) headView.findViewById(R.id.tv_base_rate);
        currentLevel = (TextView) headView.findViewById(R.id.current_level_tv);
        personScore = (TextView) headView.findViewById(R.id.tv_person_score);
        minusRate = (TextView) headView.findViewById(R.id.tv_person_score_rate);
        listView = (ListView) findViewById(R.id.list_view_withdraw_rate);
        footerUtil=new ListFooterUtil(this,listView,this);
        // The ListView wraps the adapter so that the header takes the first row; adapter indices
        // in getView are unaffected.
        listView.addHeaderView(headView);
    }

    private void initData() {
        adapter = new WithdrawRateAdapter();
        listView.setAdapter(adapter);
        // The two requests are not ordered against each other; whichever returns first fills its
        // part.
        loadHeadData();
        loadRateListData(true);

    }

    //加载头部数据
    private void loadHeadData() {
        QueryWithdrawNewAction action = new QueryWithdrawNewAction();
        action.setCallback(new BaseAction.Callback() {
            @Override
            public void onReturn(BaseAction action) {
                if (action.isSuccess()) {
                    WithdrawalData wd = (WithdrawalData) action.getData(WithdrawalData.class);
                    if (wd != null) {
                        // The level comes from the in-memory model, not from the response.
                        currentLevel.setText("Lv" + String.valueOf(ModelManager.getMemoryModel().getMyLevel()));
                        // The int cast drops any fraction of txRatio, e.g. 12.7 shows "12%", while
                        // baseTxRatio is printed unchanged.
                        currentRate.setText((int) wd.txRatio + "%");
                        baseRateTv.setText(wd.baseTxRatio+"%");
                        personScore.setText(String.valueOf(wd.score));
                        minusRate.setText(String.valueOf(wd.subtract) + "%");
                    }
                }
            }
        }).enquene(this);
    }

    private void loadRateListData(boolean isFresh){
        if(isFresh){
            start=0;
            // A fresh load shows the footer while the first page is in flight.
            footerUtil.showFooterView(true);
        }
        WithdrawRateChangeAction action=new WithdrawRateChangeAction(start*count,count);
        action.setCallback(new BaseAction.Callback() {
            @Override
            public void onReturn(BaseAction action) {
                // Hidden first on every response, failures included; only a full page shows the
                // footer again.
                footerUtil.showFooterView(false);
                if(action.isSuccess()){
                    if(action.getDataWrapper().data ==null)return;
                    Gson gson=new Gson();
                    // The data object is turned into text with toString and parsed back, and the
                    // TypeToken keeps the List element type for Gson.
                    String json=action.getDataWrapper().data.toString();
                    List<WithdrawRateData> listData =gson.fromJson(json,new TypeToken<List<WithdrawRateData>>(){}.getType());
                    // A null or empty page returns before start advances, with the footer
                    // hidden, so no further page is asked for.
                    if( listData ==null|| listData.isEmpty())return;
                    adapter.addData(listData);
                    start++;
                    // Only a full page keeps the footer, which asks for the next page at the end.
                    footerUtil.showFooterView(listData.size() >= count);
                }
            }
        }).enquene(this);
    }

    @Override
    public ActivityType getType() {
        return ActivityType.withdraw_rate;
    }

    @Override
    public void refresh(boolean b) {
        // The flag is ignored here, so the footer always appends the next page. The footer asks
        // for no other page until this one is back.
        footerUtil.showFooterView(false);
        loadRateListData(false);
    }

    @Override
    public void beIdle(boolean b) {

    }

    @Override
    public void scrooling() {

    }

    private class WithdrawRateAdapter extends BaseAdapter {
        /**
         * Unlike the history screen, this adapter owns its rows and only ever appends to them.
         */
        private List<WithdrawRateData> datas=new ArrayList<WithdrawRateData>();
        public void addData(List<WithdrawRateData> datas){
            if(this.datas==null)this.datas=new ArrayList<WithdrawRateData>();
            // The list is notified only when rows were actually added.
            if(datas==null || datas.isEmpty())return;
            this.datas.addAll(datas);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return datas == null ? 0 : datas.size();
        }

        @Override
        public Object getItem(int i) {
            return datas == null ? null : datas.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            RateViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(WithdrawRateActivity.this).inflate(R.layout.item_withdraw_rate, null);
                holder=new RateViewHolder(convertView);
                convertView.setTag(holder);
            }else{
                holder=(RateViewHolder)convertView.getTag();
            }

            holder.initData(datas.get(i));
            return convertView;
        }


        class RateViewHolder{
            private TextView reasonTv;  //加分/扣分原因
            private TextView scoreTv;    //加分/扣分分值
            private TextView dateTv;    //时间
            private TextView timeTv;   //时间

            public RateViewHolder(View itemView) {
                reasonTv=(TextView)itemView.findViewById(R.id.tv_item_withdraw_rate_reason);
                scoreTv=(TextView)itemView.findViewById(R.id.tv_item_withdraw_rate_score);
                dateTv=(TextView)itemView.findViewById(R.id.tv_item_withdraw_rate_time_date);
                timeTv=(TextView)itemView.findViewById(R.id.tv_item_withdraw_rate_time_hour);
            }

            public void initData(WithdrawRateData data) {
                reasonTv.setText(data.reason);
                scoreTv.setText(String.valueOf(data.score));

                // Negative scores are red; zero and positive scores are black. Both branches set a
                // colour because rows are recycled.
                if(data.score<0){
                    scoreTv.setTextColor(Color.RED);
                }
                else{
                    scoreTv.setTextColor(Color.BLACK);
                }


                // createTime is used as epoch millis. The date goes through TimeUtil and the
                // hour-minute part through SimpleDateFormat, both in the default zone; e.g. 14 h 5
                // min shows "14:05".
                String date= TimeUtil.getDateTimeString(data.createTime,"yyyy-MM-dd");
                SimpleDateFormat format=new SimpleDateFormat("HH:mm");
                String time=format.format(new Date(data.createTime));
                dateTv.setText(date);
                timeTv.setText(time);
            }
        }
    }
}
