/*
 * Shows the user's withdrawal records as a paged list. onCreate builds the views, attaches the
 * adapter and asks for the first page. After that, ListFooterUtil calls refresh to fetch each
 * following page. Each request reads pageSize rows from offset page*pageSize. A successful page is
 * added to incomeDatas, which the inner adapter reads directly, and then page advances. An
 * empty-state view appears while the collected list is empty.
 */
package com.evranor.icebreaker.view.profile;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.remote.action.user.ListWithdrawInfoAction;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.user.IncomeData;
import com.evranor.icebreaker.util.ListFooterUtil;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WithdrawHistoryActivity extends BaseActivity implements ListFooterUtil.ListFooterCallback {

    private ListView historyList; //提现列表
    private WithdrawAdapter adapter; //提现记录Adapter
    /**
     * The adapter keeps no copy of this list; it reads the field itself, so every change must be
     * followed by notifyDataSetChanged.
     */
    private List<IncomeData> incomeDatas = new ArrayList<IncomeData>(); //提现记录数据
    private View noHistoryView; //无提现记录
    private ListFooterUtil listFooterUtil;
    /**
     * Zero-based page index, not a row offset; with pageSize 10, page 2 asks for rows from offset
     * 20.
     */
    private int page=0;
    private int pageSize=10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_history);
        initView();
        initData();
        loadData(true);
    }


    private void initView() {
        historyList = (ListView) findViewById(R.id.list_view_withdraw);
        listFooterUtil=new ListFooterUtil(this,historyList,this);
        noHistoryView = findViewById(R.id.layout_no_withdraw_history);
    }

    private void initData() {
        adapter = new WithdrawAdapter();
        historyList.setAdapter(adapter);
    }

    private void loadData(boolean start){
      // Only the page counter is reset here, so the offset becomes 0; incomeDatas is left as it
      // is.
      if(start)page=0;
        ListWithdrawInfoAction listWithdrawInfoAction = new ListWithdrawInfoAction(page*pageSize, pageSize);
        listWithdrawInfoAction.setCallback(new BaseAction.Callback() {
            @Override
            public void onReturn(BaseAction action) {
                if(action.isSuccess()){
                    // The wrapper's data is cast unchecked to a list of IncomeData; a null list
                    // only hides the footer and leaves page unchanged.
                    List<IncomeData> listData =(List) listWithdrawInfoAction.getDataWrapper().data;
                    if(listData == null){
                        listFooterUtil.showFooterView(false);
                        return;
                    }

                    // When nothing has been collected yet, the returned list itself becomes the
                    // backing list, and later pages are added to that same object.
                    if(incomeDatas.isEmpty()){
                        incomeDatas =listData;
                    }else{
                        incomeDatas.addAll(listData);
                    }
                    // An empty first page shows the no-history view; the adapter is notified only
                    // in the non-empty branch.
                    if(incomeDatas == null || incomeDatas.isEmpty()) {
                        noHistoryView.setVisibility(View.VISIBLE);
                    }
                    else {
                        noHistoryView.setVisibility(View.GONE);
                        adapter.notifyDataSetChanged();
                    }
                    // The page advances after any successful non-null response, including an empty
                    // one.
                    page++;
                }
                // The footer is hidden after every response, whether it succeeded or failed.
                listFooterUtil.showFooterView(false);
            }
        }).enquene(this);
    }

    @Override
    public ActivityType getType() {
        return ActivityType.withdraw_history;
    }

    @Override
    public void refresh(boolean start) {
        // The flag is not passed on; every footer refresh appends the next page.
        loadData(false);
    }

    @Override
    public void beIdle(boolean b) {

    }

    @Override
    public void scrooling() {

    }

    private class WithdrawAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return incomeDatas == null ? 0 : incomeDatas.size();
        }

        @Override
        public Object getItem(int i) {
            return incomeDatas == null ? null : incomeDatas.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            WithdrawViewHolder holder;
            // Row views are recycled: a new row is inflated only when there is no convertView, and
            // its holder is kept in the view's tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(WithdrawHistoryActivity.this).inflate(R.layout.item_withdrawals_record, null);
                holder = new WithdrawViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (WithdrawViewHolder) convertView.getTag();
            }
            holder.setData(incomeDatas.get(i));
            return convertView;
        }

        private class WithdrawViewHolder {
            private TextView withdrawalsMoney; //提现金额
            private TextView withdrawalsTime; //提现时间
            private TextView withdrawalsStatus; //提现状态
            private ColorStateList defaultStatusColor;

            public WithdrawViewHolder(View itemView) {
                withdrawalsMoney = (TextView) itemView.findViewById(R.id.tv_withdrawals_money);
                withdrawalsTime = (TextView) itemView.findViewById(R.id.tv_withdrawals_time);
                withdrawalsStatus = (TextView) itemView.findViewById(R.id.tv_withdrawals_status);
                // The layout's own status colour is saved so that a reused row can drop the red
                // set for a failed record.
                defaultStatusColor = withdrawalsStatus.getTextColors();
            }

            public void setData(IncomeData incomeData) {
                // Amount is divided by 100.0 and printed as a double, e.g. 1050 shows "10.5" and
                // 1000 shows "10.0".
                withdrawalsMoney.setText(incomeData.amount / 100.0 + "");
                withdrawalsTime.setText(getDate(incomeData.time));
                // The colour is reset before each bind because the view may come from a row that
                // showed a failure.
                withdrawalsStatus.setTextColor(defaultStatusColor);
                // Only "wait" and "success" have their own labels; any other status, null
                // included, is shown as failed in red.
                if ("wait".equals(incomeData.status))
                    withdrawalsStatus.setText("提现中");
                else if ("success".equals(incomeData.status))
                    withdrawalsStatus.setText("提现成功");
                else {
                    withdrawalsStatus.setText("提现失败");
                    withdrawalsStatus.setTextColor(getResources().getColor(R.color.red));
                }
            }

            /**
             * Formats the epoch millis with Date's getters in the default time zone; getYear
             * counts from 1900 and getMonth from 0. Only the minutes are zero-padded, so 9 h 5 min
             * 7 s prints as "9:05:7".
             */
            private String getDate(long time) {
                Date date = new Date(time);
                String minute = date.getMinutes() <= 9 ? "0" + date.getMinutes() : date.getMinutes() + "";
                return date.getYear() + 1900 + "-" + (date.getMonth() + 1) + "-" + date.getDate() +
                        " " + date.getHours() + ":" + minute + ":" + date.getSeconds();
            }
        }
    }
}
