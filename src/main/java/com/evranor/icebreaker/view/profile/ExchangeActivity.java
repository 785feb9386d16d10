/*
 * Shows how many of one gift the user holds and lists the server's rates for trading that gift for
 * diamonds, one row per rate. onCreate reads a GiftExchangeParam, builds the views, then loadData
 * fills the header from the param and fetches the rate list asynchronously; the RecyclerView
 * adapter is attached only once that list arrives. Tapping a row's button opens either a confirm
 * dialog through exchange or a shortage notice. A confirmed exchange posts the new balance and the
 * updated param on EventBus and closes the activity. The adapter reads the outer list and param
 * fields directly, so both must be set before rows bind.
 */
package com.evranor.icebreaker.view.profile;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.OnSweetClickListener;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evranor.icebreaker.R;
import com.evranor.icebreaker.event.AccountModelEvent;
import com.evranor.icebreaker.flow.GiftExchangeParam;
import com.evranor.icebreaker.model.ModelManager;
import com.evranor.icebreaker.remote.action.order.ExchangeAction;
import com.evranor.icebreaker.remote.action.order.GetExListAction;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.assist.AddedValueData;
import com.evranor.icebreaker.remote.data.order.ExchangeData;
import com.evranor.icebreaker.remote.data.order.ExchangeItemData;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.base.BaseActivity;
import com.sylarix.common.util.ImageLoaderUtils;
import com.sylarix.common.util.StringUtil;
import com.sylarix.common.util.UiUtil;
import com.sylarix.common.view.CustomedToast;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 礼物兑换钻石
 * 列出了所有礼物兑换钻石的比率
 */
public class ExchangeActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private TextView giftName;
    private TextView giftCount;
    private ImageView giftIcon;
    /**
     * Supplied by the launcher through getParam; it gives the gift id, name, icon and held count
     * used by every row's arithmetic, and the same object is posted back on EventBus after a
     * successful exchange.
     */
    private GiftExchangeParam param;
    private ExchangeAdapter adapter;
    /**
     * Replaced wholesale by the parsed server response; the adapter indexes it by position.
     */
    private List<ExchangeItemData> list = new ArrayList<ExchangeItemData>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange);
        // Must be read before initView and loadData, because loadData dereferences it straight
        // away.
        param = getParam(GiftExchangeParam.class);
        initView();
        loadData();
    }

    private void initView(){
        giftIcon = (ImageView) findViewById(R.id.exchange_gift_iv);
        giftName = (TextView) findViewById(R.id.exchange_gift_name_tv);
        giftCount = (TextView) findViewById(R.id.exchange_gift_count_tv);
        recyclerView = (RecyclerView) findViewById(R.id.exchange_gift_ratio_list);
        // A one-column grid laid out vertically, so rows stack like a plain list.
        GridLayoutManager gm = new GridLayoutManager(ExchangeActivity.this,1);
        gm.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gm);
    }

    private void loadData(){
        ImageLoaderUtils.displayImageView(giftIcon, param.giftIcon, UiUtil.dip2Pixel(40), UiUtil.dip2Pixel(40), 0, ImageLoaderUtils.ImageShape.boundedRectangle);
        giftName.setText(param.giftName);
        giftCount.setText(String.valueOf(param.giftCount));
        // Requests the exchange options for this gift id; the two numeric arguments are passed
        // through as given.
        final GetExListAction getExListAction = new GetExListAction(param.giftId, 0, 3);
        getExListAction.setCallback(new BaseAction.Callback() {
            @Override
            public void onReturn(BaseAction action) {
                if (action.isSuccess()) {
                    Type listType = new TypeToken<ArrayList<ExchangeItemData>>() {
                    }.getType();
                    Gson gson = new Gson();
                    // The wrapper's data is serialised back to JSON and parsed again with the
                    // TypeToken, so it becomes a typed list of ExchangeItemData instead of generic
                    // maps.
                    String data = gson.toJson(getExListAction.getDataWrapper().data);
                    // Any response that is not a JSON array returns before the list is assigned
                    // and before any adapter is set, so the screen shows no rows.
                    if(StringUtil.isEmpty(data) || !data.startsWith("[")){
                        return;
                    }
                    list = gson.fromJson(data, listType);
                    // A fresh adapter is built for each successful response and reads the list
                    // field assigned just above.
                    adapter = new ExchangeAdapter();
                    recyclerView.setAdapter(adapter);
                }
            }
        }).enquene(this);

    }

    @Override
    public ActivityType getType() {
        return ActivityType.exchange;
    }

    /**
     * Builds a confirm/cancel dialog whose text is the summary composed by the adapter. Only the
     * confirm path calls the server, sending exchangeId and cnt.
     */
    private void exchange(String content,final Long exchangeId, final int cnt, final Long giftId, int totalCnt) {
        final SweetAlertDialog pDialog = new SweetAlertDialog(ExchangeActivity.this, SweetAlertDialog.NORMAL_TYPE)
                .setTitleText("兑换钻石")
                .setContentText(content)
                .setCancelText("取消")
                .setConfirmText("兑换");
        pDialog.setConfirmClickListener(new OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                // cnt is the number of groups, not the number of gifts; for example, 7 gifts at 3
                // per group sends 2.
                final ExchangeAction exchangeAction = new ExchangeAction(exchangeId, cnt);
                exchangeAction.setCallback(new BaseAction.Callback() {
                    @Override
                    public void onReturn(BaseAction action) {
                        if(action.isSuccess()){
                            // The returned balance goes three ways: into the in-memory model, into
                            // an AddedValueData event, and as text into an AccountModelEvent, so
                            // subscribers to either event type see the new diamond count.
                            ExchangeData data = exchangeAction.getData(ExchangeData.class);
                            AddedValueData addedValueData = new AddedValueData();
                            addedValueData.balance = data.balance;
                            ModelManager.getMemoryModel().setMyDiamond(data.balance);
                            //更新钻石返回数值
                            EventBus.getDefault().post(addedValueData);

                            AccountModelEvent event = new AccountModelEvent();
                            event.setBalance(data.balance+"");
                            EventBus.getDefault().post(event);

                            CustomedToast.info("兑换成功");
                            sweetAlertDialog.dismissWithAnimation();
                            // exchangeCompleted is set before the same param is posted, so its
                            // subscriber can tell the exchange went through. finish runs only on
                            // success, so an unsuccessful response leaves the dialog and screen
                            // open.
                            param.exchangeCompleted = true;
                            EventBus.getDefault().post(param);
                            finish();
                        }
                    }
                }).enquene(null);
            }
        });
        pDialog.setCancelClickListener(new OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
            }
        });
        pDialog.show();
    }

    /**
     * Binds each ExchangeItemData to a row. The per-row numbers are derived in onBindViewHolder
     * and captured by that row's click listener.
     */
    private class ExchangeAdapter extends RecyclerView.Adapter<ExchangeAdapter.ViewHolder>{

        @Override
        public ExchangeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(ExchangeActivity.this).inflate(R.layout.item_gift_exchagne_list, null);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ExchangeAdapter.ViewHolder holder, final int position) {
            ImageLoaderUtils.displayImageView(holder.giftIv, list.get(position).item.getImage(), UiUtil.dip2Pixel(100), UiUtil.dip2Pixel(100), 0, ImageLoaderUtils.ImageShape.boundedRectangle);
            holder.itemName.setText(list.get(position).item.name);
            // exchangeRate has the form "gifts:items"; for example, "3:2" means 3 gifts buy 2
            // items.
            String[] rs = list.get(position).exchangeRate.split(":");
            final int giftCountPreGroup = Integer.parseInt(rs[0]);
            final int giftRate = Integer.parseInt(rs[1]);
            // Integer division rounds down to whole groups. With 7 gifts held and rate "3:2",
            // groupCount is 2, giftCount is 6 and itemCount is 4, so the leftover gift is not
            // offered.
            final int groupCount = param.giftCount/giftCountPreGroup;
            final int giftCount = groupCount*giftCountPreGroup;
            final int itemCount = groupCount*giftRate;
            StringBuffer sBuffer = new StringBuffer();
            sBuffer.append(giftCountPreGroup).append("个").append(list.get(position).gift.name)
                .append("兑换").append(giftRate).append("个").append(list.get(position).item.name);
            holder.ratio.setText(sBuffer.toString());
            holder.description.setText(list.get(position).desc);
            holder.exchangeBtn.setTag(holder);
            holder.exchangeBtn.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    StringBuffer sb = new StringBuffer();
                    // Returns without showing any dialog when the row's rate string is empty.
                    if(StringUtil.isEmpty(list.get(position).exchangeRate)) return;
                    // With enough gifts for at least one group, the confirm dialog opens.
                    // Otherwise an information dialog states the minimum per group and the current
                    // count; for example, rate "5:1" with 3 held gives groupCount 0.
                    if(groupCount > 0){
                        sb.append(giftCount);
                        sb.append("个").append(list.get(position).gift.name);
                        sb.append("兑换");
                        sb.append(itemCount);
                        sb.append(list.get(position).item.name);
                        // The minimum-per-exchange suffix is added only when one group needs more
                        // than one gift.
                        if(giftCountPreGroup > 1)
                            sb.append("("+giftCountPreGroup+"个起兑)");
                        exchange(sb.toString(), list.get(position).exchangeId, groupCount, list.get(position).gift.id, giftCount);
                    }else {
                        final SweetAlertDialog dialog = new SweetAlertDialog(ExchangeActivity.this, SweetAlertDialog.NORMAL_TYPE);
                        dialog.setTitleText(list.get(position).gift.name+"数量不足");
                        dialog.setContentText("拥有至少"+giftCountPreGroup+"个"+list.get(position).gift.name+"才能兑换，你目前拥有"+param.giftCount+"个");
                        dialog.setConfirmText("知道了");
                        dialog.setConfirmClickListener(new OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                dialog.dismissWithAnimation();
                            }
                        });
                        dialog.show();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Reports zero rows while list is null.
            return list == null ? 0 : list.size();
        }

        /**
         * Holds one row's views, looked up once when the row is created.
         */
        class ViewHolder extends RecyclerView.ViewHolder{
            TextView ratio;
            ImageView giftIv;
            TextView description;
            TextView itemName;
            Button exchangeBtn;
            public ViewHolder(View itemView) {
                super(itemView);
                ratio = (TextView) itemView.findViewById(R.id.item_gift_exchange_ratio);
                giftIv = (ImageView) itemView.findViewById(R.id.item_gift_exchange_icon);
                description = (TextView) itemView.findViewById(R.id.item_gift_exchange_description);
                itemName = (TextView) itemView.findViewById(R.id.item_gift_exchange_name_tv);
                exchangeBtn = (Button) itemView.findViewById(R.id.item_gift_exchange_btn);
            }
        }
    }
}
