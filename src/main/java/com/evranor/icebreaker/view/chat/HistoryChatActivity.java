/*
 * Shows ConversationProfileData rows from ListFriendAction in a pull-to-refresh list, fetched
 * count rows at a time. init runs after the views are bound: it registers a FriendEvent
 * subscriber, attaches the footer helper and adapter, and starts the first load. loadData is the
 * only path to the server. Pull-to-refresh and FriendEvent ask for a reload from offset 0, while
 * the footer's refresh asks for the next page at start. The beRefreshing flag lets only one
 * request run at a time.
 */
package com.evranor.icebreaker.view.chat;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Window;
import android.widget.ListView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.event.FriendEvent;
import com.evranor.icebreaker.remote.action.im.ListFriendAction;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.im.ConversationProfileData;
import com.evranor.icebreaker.util.ListFooterUtil;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.base.BaseActivity;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;

@EActivity(R.layout.activity_chat_history)
@WindowFeature(Window.FEATURE_NO_TITLE)
public class HistoryChatActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, ListFooterUtil.ListFooterCallback {

    private HistoryChatAdapter adapter;

    boolean idle;

    @ViewById(R.id.refresh_chat_list_swip)
    SwipeRefreshLayout swipeRefreshLayout;
    @ViewById(R.id.refresh_chat_list)
    ListView listView;

    ListFooterUtil footerUtil;

    /**
     * Offset of the next page. It grows by count after every non-empty page or reload, even when
     * the page was shorter than count.
     */
    private int start = 0;
    private int count = 12;
    boolean beRefreshing = false;
    boolean queryAllData = false;

    /**
     * The subscriber is a separate object, so register and unregister act on it rather than on the
     * activity. It is registered in init and unregistered in onDestroy.
     */
    FriendEventCallback callback = new FriendEventCallback();
    public class FriendEventCallback {
        @Subscribe
        public void onEventMainThread(FriendEvent event){
            loadData(true);
        }
    }

    @AfterViews
    void init() {
        EventBus.getDefault().register(callback);
        // Colour 0 is fully transparent, so pressed rows show no selector highlight.
        listView.setSelector(new ColorDrawable(0));
        footerUtil = new ListFooterUtil(this, listView, this);
        swipeRefreshLayout.setOnRefreshListener(this);

        swipeRefreshLayout.setColorSchemeResources(android.R.color.white, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

        adapter = new HistoryChatAdapter();
        adapter.setContext(this);
        listView.setAdapter(adapter);

        loadData(true);
    }

    @Override
    public ActivityType getType() {
        return ActivityType.history_chat;
    }

    @Override
    public void beIdle(boolean idle) {
        this.idle = idle;
        if (idle && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void refresh(boolean init) {
        loadData(false);
    }

    @Override
    public void onRefresh() {
        // A request is already running: the spinner is stopped at once and no second request is
        // sent.
        if (beRefreshing) {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        loadData(true);
    }

    private void loadData(final boolean init) {
        if (beRefreshing)
            return;

        // A reload asks for the first rows and shows the footer again, which a short page may have
        // hidden. The offset is reset when those rows arrive.
        if (init) {
            footerUtil.showFooterView(true);
        }
        beRefreshing = true;

        final ListFriendAction listFriendAction = new ListFriendAction(init ? 0 : start, count);
        listFriendAction.setCallback(new BaseAction.Callback() {
			@Override
			public void onReturn(BaseAction action) {
				// Spinner and busy flag are reset for any outcome, so a failed request does not
				// block later loads.
				swipeRefreshLayout.setRefreshing(false);
				beRefreshing = false;
				if (action.isSuccess()) {
					List<ConversationProfileData> list = (List<ConversationProfileData>) listFriendAction.getDataWrapper().data;
					// A failed page, or an empty next page, leaves both the rows and start unchanged;
					// an empty reload still replaces the rows, e.g. after the last friend was removed.
					if (list != null && (list.size() > 0 || init)) {
						if (list.size() < count) {
							footerUtil.showFooterView(false);
							queryAllData = true;
						}
						// Old rows are cleared only once a reload has succeeded, so a failed reload
						// keeps them.
						if (init) {
							adapter.clear();
							start = 0;
						}
						adapter.addAll(list);
						// Example with count 12: a reload returning 12 rows sets start to 12. The
						// next page asks for offset 12 and, if it returns 5 rows, hides the footer
						// and sets start to 24.
						start += count;
					} else if (list != null) {
						// An empty next page: no further page is asked for.
						footerUtil.showFooterView(false);
						queryAllData = true;
					}
				}
			}
		}).setShowProgress(init).enquene(this);
    }

    @Override
    public void scrooling() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(callback);
    }
}
