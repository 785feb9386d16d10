/*
 * Hosts a two-tab chat screen: a message tab and a notification tab share one container, and a
 * settings label opens the common settings page. Clicks on all three labels go to onClick, which
 * calls switchTab with 0 for messages or 1 for notifications. switchTab restyles both labels and
 * gives each a bottom underline drawable. It also creates the matching child fragment on first use
 * and loads it into the chat container. Tab 0 is shown whenever setSelect is called after the
 * views exist, and by initView if the inherited selected flag is already set.
 */
package com.evranor.icebreaker.view.chat;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.flow.FlowController;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.base.BaseFragment;
import com.sylarix.common.util.UiUtil;

public class ChatTabFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = ChatTabFragment.class.getSimpleName();

    private TextView messageTab;
    private TextView notificationTab;
    private TextView setting;
    /**
     * Underline thickness: 2 dp converted to pixels once, when the fragment object is created.
     */
    private final int SELECTED_HEIGHT = UiUtil.dip2Pixel(2);

    /**
     * Both child fragments are created lazily by switchTab and kept, so switching back reuses the
     * same instance instead of building a new one.
     */
    private ChatConversationFragment_ conversationFragment;
    private ChatNotificationFragment notificationFragment;

    /**
     * Set at the end of initView. setSelect checks it because switchTab touches the tab views,
     * which are null before onCreateView.
     */
    private boolean isCreateView = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_tab, null);
        initView(view);

        return view;
    }

    private void initView(View view) {
        messageTab = (TextView) view.findViewById(R.id.chat_title_tab_message);
        notificationTab = (TextView) view.findViewById(R.id.chat_title_tab_notification);
        setting = (TextView) view.findViewById(R.id.chat_fragment_setting);

        messageTab.setOnClickListener(this);
        notificationTab.setOnClickListener(this);
        setting.setOnClickListener(this);
        isCreateView = true;
        // setSelect skips switchTab while the views don't exist, so the inherited selected flag is
        // checked here to catch up on a selection made earlier.
        if (selected) {
            switchTab(0);
        }
    }

    private void switchTab(int position) {
        Drawable selectDb = getResources().getDrawable(R.drawable.arean_title_tab_line);
        Drawable unSelectDb = getResources().getDrawable(R.drawable.arean_title_tab_unselect_line);

        switch (position) {
            case 0:
                messageTab.setTextAppearance(getActivity(), R.style.Arean_Title_Tab_Select);
                notificationTab.setTextAppearance(getActivity(), R.style.Arean_Title_Tab_UnSelect);

                // The underline spans the label's current width, which is 0 if the label has not
                // been laid out yet.
                selectDb.setBounds(new Rect(0, 0, messageTab.getWidth(), SELECTED_HEIGHT));
                unSelectDb.setBounds(new Rect(0, 0, notificationTab.getWidth(), SELECTED_HEIGHT));
                messageTab.setCompoundDrawables(null, null, null, selectDb);
                notificationTab.setCompoundDrawables(null, null, null, unSelectDb);

                if (conversationFragment == null)
                    conversationFragment = new ChatConversationFragment_();
                loadFragment(conversationFragment, R.id.chat_container);
                break;
            case 1:
                notificationTab.setTextAppearance(getActivity(), R.style.Arean_Title_Tab_Select);
                messageTab.setTextAppearance(getActivity(), R.style.Arean_Title_Tab_UnSelect);

                selectDb.setBounds(new Rect(0, 0, notificationTab.getWidth(), SELECTED_HEIGHT));
                unSelectDb.setBounds(new Rect(0, 0, messageTab.getWidth(), SELECTED_HEIGHT));
                messageTab.setCompoundDrawables(null, null, null, unSelectDb);
                notificationTab.setCompoundDrawables(null, null, null, selectDb);

                if (notificationFragment == null)
                    notificationFragment = new ChatNotificationFragment();
                loadFragment(notificationFragment, R.id.chat_container);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chat_title_tab_message:
                switchTab(0);
                break;
            case R.id.chat_title_tab_notification:
                switchTab(1);
                break;
            case R.id.chat_fragment_setting:
                FlowController.launchPage(getActivity(), ActivityType.common_set, null);
                break;
        }
    }

    @Override
    public void setSelect(boolean isSelect) {
        super.setSelect(isSelect);
        // Once the views exist, every call resets to the message tab, whether isSelect is true or
        // false.
        if (isCreateView) {
            switchTab(0);
        }
    }
}
