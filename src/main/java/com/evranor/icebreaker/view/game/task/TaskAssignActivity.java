/*
 * Screen where a player writes a task for a game, picks how it must be fulfilled, picks a reward
 * amount, and submits it. init reads a JSON TaskParam from the launching intent, builds the
 * fulfilment tabs that its level allows, and wires the submit button. fulfillType and diamond are
 * shared state: the tab callback, the price grid and the custom price field set them, and only the
 * submit handler reads them. After a successful AssignTaskAction the screen broadcasts the result
 * over EventBus, sends a game notification and closes. Touches outside a focused text field hide
 * the keyboard.
 */
package com.evranor.icebreaker.view.game.task;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.evranor.icebreaker.R;
import com.evranor.icebreaker.event.GameEvent;
import com.evranor.icebreaker.flow.TaskParam;
import com.evranor.icebreaker.model.ModelManager;
import com.evranor.icebreaker.remote.action.task.AssignTaskAction;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.assist.AddedValueData;
import com.evranor.icebreaker.remote.data.game.PlayingGameData;
import com.evranor.icebreaker.util.WindowUtil;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.base.BaseActivity;
import com.evranor.icebreaker.view.chat.common.SendMessageImpl;
import com.evranor.icebreaker.view.common.Tab;
import com.sylarix.common.util.StringUtil;
import com.sylarix.common.view.CustomedToast;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;

@EActivity(R.layout.activity_task_assign)
@WindowFeature(Window.FEATURE_NO_TITLE)
public class TaskAssignActivity extends BaseActivity {

    /**
     * Stays null until a tab is picked in switchTab, and submission is refused while it is empty.
     */
    private String fulfillType;
    /**
     * Set in init. dispatchTouchEvent skips hiding the keyboard while this is null.
     */
    private InputMethodManager manager;
    private ArrayList<Tab> tabs;
    private TabButtonGroup tabButtonGroup;
    private TaskParam taskParam;
    /**
     * Toggled on each click of the description field, so every second click hides the soft
     * keyboard.
     */
    private boolean openSoftInputView;
    /**
     * Holds the four fixed reward choices shown in the grid. initData rebuilds it, and the adapter
     * reads it directly.
     */
    private ArrayList<CustomPriceBean> list;
    private CustomTaskAdapter adapter;

    @ViewById(R.id.task_assign_desc)
    EditText taskDesc;

    @Override
    public ActivityType getType() {
        return ActivityType.task_assign;
    }

    @Override
    protected boolean showTopNotify() {
        return false;
    }

    /**
     * Chosen reward amount, where -1 means none is chosen. The grid click listener and the custom
     * price field write it, and it is checked before submitting. 0 is a valid choice.
     */
    private int diamond = -1;

    @ViewById(R.id.task_assign_button)
    Button assignButton;

    @ViewById(R.id.custom_price_btn)
    Button customBtn;

    @ViewById(R.id.custom_price_et)
    EditText customPriceEt;

    @ViewById(R.id.task_assign_gridView)
    GridView gridView;

    @AfterViews
    void init() {
        manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        taskDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (openSoftInputView) {
                    openSoftInputView = false;
                    WindowUtil.hideSoftInputView(TaskAssignActivity.this);
                } else openSoftInputView = true;
            }
        });
        // The caller passes the TaskParam as a JSON string keyed by its class name. Its level
        // string is parsed as an integer to decide which tabs are clickable.
        String stringExtra = getIntent().getStringExtra(TaskParam.class.getName());
        taskParam = new Gson().fromJson(stringExtra, TaskParam.class);

        // Only tabs created clickable ever reach switchTab, so the level limits which fulfilment
        // types can be chosen.
        tabButtonGroup = new TabButtonGroup(findViewById(R.id.task_assign_button_zone), createTabList(Integer.parseInt(taskParam.getLevel())), new TabButtonGroup.OnTabClick() {
            @Override
            public void onTabClick(int id) {
                switchTab(id);
            }
        });

        assignButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String str = taskDesc.getText().toString();
                String text =null;
                if (str!=null) {
                    text = str.toString().trim();
                }
                // The checks run in this order and stop at the first failure with a toast: empty
                // description, fewer than 5 characters after trimming, no fulfilment type, and no
                // reward (diamond still -1).
                if (StringUtil.isEmpty(text)) {
                    CustomedToast.info("请编写任务");
                    return;
                } else if (text.length() < 5) {
                    CustomedToast.info("请至少输入5个字哦");
                    return;
                } else if (StringUtil.isEmpty(fulfillType)) {
                    CustomedToast.info("请选择任务的完成方式");
                    return;
                } else if (diamond == -1) {
                    CustomedToast.info("请选择奖励花数");
                    return;
                }

                final AssignTaskAction assignTaskAction = new AssignTaskAction(taskParam.getGameId(), text, null, fulfillType, diamond);
                assignTaskAction.setCallback(new BaseAction.Callback() {
                    @Override
                    public void onReturn(BaseAction action) {
                        // On success, listeners receive the game update and a task-selected event.
                        // The balance update and the chat notification are sent only when the
                        // response parses to non-null data, but the activity closes either way.
                        // Any failure shows a single toast and leaves the screen open for another
                        // try.
                        if (action.isSuccess()) {
                            PlayingGameData data = assignTaskAction.getData(PlayingGameData.class);
                            GameEvent event = new GameEvent(taskParam.getFriendProfile(), data, taskParam.getCid());
                            EventBus.getDefault().post(event);
                            EventBus.getDefault().post(new TaskLevelActivity.TaskSelectEvent());

                            if (data != null) {
                                AddedValueData addedValueData=new AddedValueData();
                                addedValueData.balance = data.balance;
                                EventBus.getDefault().post(addedValueData);

                                SendMessageImpl.getInstance().sendGameNotification(String.valueOf(ModelManager.getMemoryModel().getMyOpenId()), String.valueOf(taskParam.getFriendProfile().openId), taskParam.getCid(), data.game, data.opValue);
                            }
                            TaskAssignActivity.this.finish();
                        }else {
                            CustomedToast.info("钻石数不足,请充值哦~");
                        }
                    }
                });
                // Queues the request with this activity as context; the callback above runs when
                // it returns.
                assignTaskAction.enquene(TaskAssignActivity.this);
            }
        });

        customPriceTask();


    }

    /**
     * Sets up the reward grid and the custom amount field as alternatives. Picking a grid item
     * hides the field and shows the custom button. Pressing the button hides itself, shows an
     * emptied field and clears all grid selections.
     */
    private void customPriceTask() {
        initData();
        adapter = new CustomTaskAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new ItemClickListener());
        customPriceEt.addTextChangedListener(new EditChangeListener());
        customBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customBtn.setVisibility(View.GONE);
                // Clearing the text fires EditChangeListener, which resets diamond to -1, so no
                // earlier grid choice survives switching to custom entry.
                customPriceEt.setText("");
                customPriceEt.setVisibility(View.VISIBLE);
                initData();
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Reuses the existing list instance, because the adapter reads this field and sees the reset
     * after notifyDataSetChanged. It fills the list with unselected prices 0, 5, 10 and 30 in that
     * order.
     */
    private void initData() {
        if (list==null) list = new ArrayList<>();
        else list.clear();

        CustomPriceBean customPriceBean = new CustomPriceBean();
        customPriceBean.price = 0;
        customPriceBean.isSelected = false;
        list.add(customPriceBean);
        customPriceBean = new CustomPriceBean();
        customPriceBean.price = 5;
        customPriceBean.isSelected = false;
        list.add(customPriceBean);
        customPriceBean = new CustomPriceBean();
        customPriceBean.price = 10;
        customPriceBean.isSelected = false;
        list.add(customPriceBean);
        customPriceBean = new CustomPriceBean();
        customPriceBean.price = 30;
        customPriceBean.isSelected = false;
        list.add(customPriceBean);
    }

    private class EditChangeListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Empty text means no reward is chosen. Otherwise the whole text is parsed as an
            // integer; for example, "25" sets diamond to 25.
            String editText = String.valueOf(s);
            if (!editText.equals("")) {
                diamond = Integer.parseInt(editText);
            } else {
                diamond = -1;
            }
        }
    }

    /**
     * Shows each CustomPriceBean, caching a ViewHolder in the row's tag so recycled rows skip
     * findViewById.
     */
    private class CustomTaskAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list != null && !list.isEmpty() ? list.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return list == null ? 0 : position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(TaskAssignActivity.this).inflate(R.layout.item_task_custom, parent, false);
                holder.tv = (TextView) convertView.findViewById(R.id.task_item_tv);
                holder.iv = (ImageView) convertView.findViewById(R.id.task_item_iv);
                holder.layout = (LinearLayout) convertView.findViewById(R.id.task_item_layout);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Price 0 shows a no-reward label without the icon; any other price shows the number
            // with the icon.
            if (list.get(position).price == 0) {
                holder.tv.setText("无奖励");
                holder.iv.setVisibility(View.GONE);
            } else {
                holder.tv.setText(String.valueOf(list.get(position).price));
                holder.iv.setVisibility(View.VISIBLE);
            }
            // Both background and icon depend on selection, so every bind sets them in both
            // branches to overwrite state left on a recycled row.
            if (list.get(position).isSelected) {
                holder.layout.setBackgroundResource(R.drawable.custom_task_selected2);
                holder.iv.setImageResource(R.drawable.custom_task_flower_selected);
            } else {
                holder.layout.setBackgroundResource(R.drawable.custom_task_unselected2);
                holder.iv.setImageResource(R.drawable.custom_task_flower_unselected);
            }
            return convertView;
        }

        class ViewHolder {
            TextView tv;
            ImageView iv;
            LinearLayout layout;
        }
    }

    private class CustomPriceBean {
        int price;
        boolean isSelected;
    }

    /**
     * Toggles the tapped price and clears all the others, so at most one is selected. For example,
     * tapping 10 when nothing is selected sets diamond to 10; tapping it again deselects it and
     * sets diamond to -1.
     */
    private class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            CustomPriceBean item = (CustomPriceBean) parent.getItemAtPosition(position);
            // diamond is decided from the selection state before the toggle below flips it.
            if (!item.isSelected) {
                diamond = list.get(position).price;
            } else {
                diamond = -1;
            }
            item.isSelected = !item.isSelected;
            for (int i = 0; i < list.size(); i++) {
                if (i != position) {
                    list.get(i).isSelected = false;
                }
            }
            adapter.notifyDataSetChanged();
            // Any grid tap switches back from custom entry, hiding the field but keeping its text;
            // diamond now comes from the grid.
            customBtn.setVisibility(View.VISIBLE);
            customPriceEt.setVisibility(View.GONE);
        }
    }

    /**
     * Maps a tab's view id to the fulfilment type string sent with the task; other ids leave
     * fulfillType unchanged.
     */
    private void switchTab(int id) {

        switch (id) {
            case R.id.task_text_icon:
                fulfillType = "text";
                break;

            case R.id.task_audio_icon:
                fulfillType = "audio";
                break;

            case R.id.task_image_icon:
                fulfillType = "image";
                break;
        }

    }

    /**
     * Text is always clickable. Level 1 adds audio and image as non-clickable with off icons,
     * level 2 makes audio clickable, and any other level makes all three clickable. The list is
     * also stored in the tabs field.
     */
    private ArrayList<Tab> createTabList(int level) {
        tabs = new ArrayList<>();
        tabs.add(new Tab(R.id.task_text_icon, R.drawable.task_assign_button_text, getString(R.string.task_fulfill_text), true));
        if (level == 1) {
            tabs.add(new Tab(R.id.task_audio_icon, R.drawable.task_audio_off, getString(R.string.task_fulfill_audio), false));
            tabs.add(new Tab(R.id.task_image_icon, R.drawable.task_image_off, getString(R.string.task_fulfill_image), false));
        } else if (level == 2) {
            tabs.add(new Tab(R.id.task_audio_icon, R.drawable.task_assign_button_audio, getString(R.string.task_fulfill_audio), true));
            tabs.add(new Tab(R.id.task_image_icon, R.drawable.task_image_off, getString(R.string.task_fulfill_image), false));
        } else {
            tabs.add(new Tab(R.id.task_audio_icon, R.drawable.task_assign_button_audio, getString(R.string.task_fulfill_audio), true));
            tabs.add(new Tab(R.id.task_image_icon, R.drawable.task_assign_button_image, getString(R.string.task_fulfill_image), true));

        }
        return tabs;
    }

    /**
     * On a finger down, hides the keyboard if the focused view is a text field and the touch falls
     * outside its area, then dispatches normally. Other actions go to the window first and fall
     * back to onTouchEvent when the window does not consume them.
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean suc;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                if (manager != null)
                    manager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
            suc = super.dispatchTouchEvent(ev);
        } else {
            suc = getWindow().superDispatchTouchEvent(ev) ? true : onTouchEvent(ev);
        }
        return suc;
    }

    /**
     * Returns true only for a focused EditText touched outside its box, whose right edge is
     * widened by 300 pixels, with all edges exclusive. For example, left 40, top 200, width 500
     * and height 80 give x in (40, 840) and y in (200, 280), so a touch at (900, 250) returns
     * true. A null or non-EditText view returns false.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        boolean suc = false;
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth() + 300;
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                suc = false;
            } else {
                suc = true;
            }
        }
        return suc;


    }
}
