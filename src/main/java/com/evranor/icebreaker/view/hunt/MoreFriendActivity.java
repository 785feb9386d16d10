/*
 * Lists up to 100 conversation entries of one type and offers one action that ignores all of them.
 * The type defaults to "-1" and is replaced by the MoreFriendParam type when one is passed.
 * onCreate sets it before the @AfterViews init runs, so the first load uses it. freshData fetches
 * the list with a ListAction and installs a new MoreFriendItemAdapter on success. The
 * delete_invite click sends IgnoreAllAction and, on success, reloads the list and posts an
 * InvitedEvent marked clear on the default EventBus.
 */
package com.evranor.icebreaker.view.hunt;

import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.event.InvitedEvent;
import com.evranor.icebreaker.flow.MoreFriendParam;
import com.evranor.icebreaker.remote.action.im.IgnoreAllAction;
import com.evranor.icebreaker.remote.action.im.ListAction;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.im.ConversationProfileData;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.base.BaseActivity;
import com.evranor.icebreaker.view.hunt.adapter.MoreFriendItemAdapter;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;

@EActivity(R.layout.activity_more_friend)
@WindowFeature({Window.FEATURE_NO_TITLE})
public class MoreFriendActivity extends BaseActivity {

    @ViewById(R.id.friend_item_list)
    ListView friendList;

    @ViewById(R.id.delete_invite)
    TextView delete_invite;

    // Used whenever no param is passed or the param's type is null.
    private String type = "-1";

    @Override
    public ActivityType getType() {
        return ActivityType.more_friend;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MoreFriendParam param = this.getParam(MoreFriendParam.class);
        if(param != null && param.type != null){
            type = param.type;
        }
    }

    @AfterViews
    void init(){
        freshData();
    }

    @Click(R.id.delete_invite)
    void textClick(){
        // The action is enqueued with null rather than this activity, unlike the list request.
        IgnoreAllAction ignoreAllAction = new IgnoreAllAction();
        ignoreAllAction.setCallback(new BaseAction.Callback() {
            @Override
            public void onReturn(BaseAction action) {
                if (action.isSuccess()) {
					// The list is reloaded only after the server reports success, so it then shows
					// the state after the ignore.
					MoreFriendActivity.this.freshData();
                    // The event is built with false and clear set to true, then posted to every
                    // InvitedEvent subscriber on the default bus.
                    InvitedEvent invitedEvent = new InvitedEvent(false);
                    invitedEvent.clear = true;
                    EventBus.getDefault().post(invitedEvent);
                }
            }
        }).enquene(null);


    }
    private void freshData(){
		// Each reload asks with the same fixed arguments 0 and 100 and replaces the whole adapter,
		// so nothing is appended.
		final ListAction listAction = new ListAction(type,0,100);
		listAction.setCallback(new BaseAction.Callback() {
            @Override
            public void onReturn(BaseAction action) {
                // Success alone is not enough; a null data wrapper also leaves the current adapter
                // in place.
                if (action.isSuccess() && action.getDataWrapper() != null) {
					// The wrapper's data is cast unchecked to a list of ConversationProfileData.
					List<ConversationProfileData> data = (List<ConversationProfileData>) action.getDataWrapper().data;
					MoreFriendItemAdapter adapter = new MoreFriendItemAdapter(MoreFriendActivity.this, data,
							MoreFriendActivity.this.getSupportFragmentManager());
					MoreFriendActivity.this.friendList.setAdapter(adapter);
                }
            }
        }).setShowProgress(true).enquene(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
