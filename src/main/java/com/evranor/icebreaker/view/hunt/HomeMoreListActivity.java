/*
 * Lists more of one kind of home-screen item, chosen by the type in HomeMoreListParam: users,
 * picked photos or chat rooms. initData builds the matching adapter and asks for the first page. A
 * pull on the SwipeRefreshLayout reloads from the start through switchRequestLoad(true), and the
 * footer's refresh callback appends the next page through switchRequestLoad(false). All three
 * loaders share start, count, beRefreshing and queryAllData, and beRefreshing lets only one
 * request run at a time until its callback clears it. A scroll-to-top button fades in as the list
 * is scrolled down.
 */
package com.evranor.icebreaker.view.hunt;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.flow.HomeMoreListParam;
import com.evranor.icebreaker.remote.action.picture.QueryWallAction;
import com.evranor.icebreaker.remote.action.room.QueryChannelsAction;
import com.evranor.icebreaker.remote.action.search.CustomSearchAction;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.picture.PictureWallData;
import com.evranor.icebreaker.remote.data.picture.PictureWallListData;
import com.evranor.icebreaker.remote.data.room.ChatRoomData;
import com.evranor.icebreaker.remote.data.room.ChatRoomListData;
import com.evranor.icebreaker.remote.data.search.UserListData;
import com.evranor.icebreaker.remote.request.search.CustomSearchRequest;
import com.evranor.icebreaker.util.ListFooterUtil;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.base.BaseActivity;
import com.evranor.icebreaker.view.hunt.adapter.ListHandPickAdapter;
import com.evranor.icebreaker.view.hunt.adapter.ListRoomAdapter;
import com.evranor.icebreaker.view.hunt.adapter.ListUserAdapter;
import com.sylarix.common.component.TextTitleFragment;
import com.sylarix.common.util.Logger;
import com.sylarix.common.view.CustomedToast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HomeMoreListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, ListFooterUtil.ListFooterCallback{

    private ListView mLisetView;
    private ListUserAdapter listUserAdapter;
    private ListHandPickAdapter listHandPickAdapter;
    private ListRoomAdapter listRoomAdapter;
    private ProgressBar mProgressbar;
    private TextView mTitle;
    private TextTitleFragment titleFragment;
    /**
     * One of "user", "pics" or "group"; any other value leaves the list without an adapter and
     * makes switchRequestLoad do nothing.
     */
    private String type;
    private String sex;
    private ListFooterUtil footerUtil;
    private SwipeRefreshLayout swipeRefreshLayout;
    private CustomSearchRequest.Sex userSex=null;
    boolean isStart=true;
    /**
     * Paging cursor shared by the three loaders: an item offset for users and rooms, a page index
     * for photos.
     */
    private int start = 0;
    private int count = 10;
    private ImageView noChatroom,scrollTopIv;
    private TextView chat_room_no_Tv;
    private String ct;
    /**
     * Set true when a page shorter than requested comes back, marking that no further pages are
     * expected.
     */
    boolean queryAllData =false;
    /**
     * Backing list handed to ListHandPickAdapter; the photo loader clears and fills this list,
     * then notifies the adapter.
     */
    private List<PictureWallData> mPictureWallDatas=new ArrayList<PictureWallData>();

    /**
     * True from the moment a request is sent until its callback runs; loader calls made meanwhile
     * are ignored, not queued.
     */
    private boolean beRefreshing=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_list);
        mLisetView = (ListView) findViewById(R.id.lv_can_invite_user);
        noChatroom = (ImageView) findViewById(R.id.chat_room_no);
        chat_room_no_Tv = (TextView) findViewById(R.id.chat_room_no_Tv);
        mProgressbar = (ProgressBar) findViewById(R.id.pro_handpick);
        mTitle= (TextView) findViewById(R.id.iv_title);
        footerUtil=new ListFooterUtil(this,mLisetView,this);
        titleFragment=(TextTitleFragment)getSupportFragmentManager().findFragmentById(R.id.title_common_set);
        scrollTopIv = (ImageView)findViewById(R.id.scroll_top_iv);
        scrollTopFunction();

        swipeRefreshLayout=(SwipeRefreshLayout)findViewById(R.id.refresh_user_list_swip);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.white,android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // Called last because the loaders and their callbacks use titleFragment, the list view and
        // swipeRefreshLayout, all assigned above.
        initData();
    }

    private void initData(){
        isStart = true;
        // With no param nothing is loaded and no adapter is set.
        HomeMoreListParam homeMoreListParam=getParam(HomeMoreListParam.class);
        if (homeMoreListParam!=null){
            type=homeMoreListParam.getType();
            sex=homeMoreListParam.getSex();
            // A null type throws a NullPointerException, as switching on a String does.
            switch (type){
                case "user":
                    ct=homeMoreListParam.getCt();
                    String title=homeMoreListParam.getTitle();
                    titleFragment.setTitleLabel(title);
                    // The adapter exists before loadUserData, whose callback writes into it.
                    listUserAdapter=new ListUserAdapter(this);
                    loadUserData(true,sex,ct);
                    mLisetView.setAdapter(listUserAdapter);
                    break;
                case "pics":
                    titleFragment.setTitleLabel("精选照片");
                    loadpinkHandData(true,sex);
                    // This adapter wraps mPictureWallDatas, so the photo loader fills that list
                    // rather than the adapter.
                    listHandPickAdapter=new ListHandPickAdapter(this, mPictureWallDatas);
                    mLisetView.setAdapter(listHandPickAdapter);
                    break;
                case "group":
                    titleFragment.setTitleLabel("群撩");
                    listRoomAdapter=new ListRoomAdapter(this);
                    loadRoomData(true);
                    mLisetView.setAdapter(listRoomAdapter);
                    break;
            }
        }
    }

    /**
     * true restarts from offset 0 and replaces the list on success; false requests the page after
     * start and appends.
     */
    private void switchRequestLoad(boolean reflash){
        switch (type){
            case "user":
                loadUserData(reflash,sex,ct);
                break;
            case "pics":
                loadpinkHandData(reflash,sex);
                break;
            case "group":
                loadRoomData(reflash);
                break;
        }
    }

    /**
     * 精选用户数据请求
     * @param isReflash
     * @param sex
     * @param ct
     */
    private void loadUserData(final boolean isReflash,String sex,String ct){
        // Any value other than "M", null included, requests women.
        if ("M".equals(sex)){
            userSex= CustomSearchRequest.Sex.M;
        }else {
            userSex= CustomSearchRequest.Sex.F;
        }
        // A call while another request is pending does nothing, so a pull or footer load during a
        // request is dropped.
        if (!beRefreshing) {
            if (isReflash) {
                // A refresh shows the footer again, since an earlier short page may have hidden
                // it.
                footerUtil.showFooterView(true);
            }
            beRefreshing=true;
            Logger.e("userbug",userSex+"--"+start+"--"+count+"--"+ct);
            // Each page asks for count+10 = 20 users, and start advances by 20 on success: offsets
            // 0, 20, 40. The end test below compares against the same count+10.
            final CustomSearchAction searchAction=new CustomSearchAction(userSex,isReflash?0:start,count+10,ct);
            // setShowProgress(isReflash) at the end of this chain uses the action's own progress
            // display only for refreshes.
            searchAction.setCallback(new BaseAction.Callback() {
                @Override
                public void onReturn(BaseAction action) {
                    // Runs on every return, success or failure, so the spinner stops and the next
                    // request is allowed.
                    swipeRefreshLayout.setRefreshing(false);
                    beRefreshing=false;
                    if (action.isSuccess()){
                        UserListData datas=searchAction.getData(UserListData.class);
                        if (datas!=null&&datas.list.size()>0){
                            // Fewer than count+10 items marks the end. An empty list leaves the
                            // footer and queryAllData untouched.
                            if (datas.list.size()<count+10){
                                footerUtil.showFooterView(false);
                                queryAllData =true;
                            }
                            // On refresh the old rows are cleared and start reset before adding,
                            // so after one refresh start is 0 + 20 = 20 and the next footer load
                            // asks from offset 20.
                            if (isReflash){
                                listUserAdapter.clear();
                                start = 0;
                            }
                            listUserAdapter.setData(datas.list);
                            start+=(count+10);
                            listUserAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }).setShowProgress(isReflash).enquene(null);
        }
    }

    /**
     * 精选照片请求
     * @param isReflash
     * @param sex
     */
    private void loadpinkHandData(final boolean isReflash, final String sex){
        // The bar is shown even when the request is skipped, and it is hidden when the running
        // request returns.
        mProgressbar.setVisibility(View.VISIBLE);
        if (!beRefreshing) {
            if (isReflash) {
                footerUtil.showFooterView(true);
            }
            beRefreshing=true;
            // Here start counts pages: the offset is start * 10 with page size count, so after two
            // successful loads start is 2 and the request asks from offset 20. The literal 10
            // matches count only while count is 10.
            final QueryWallAction queryWallAction=new QueryWallAction(sex,(isReflash?0:start)*10,count);
            queryWallAction.setCallback(new BaseAction.Callback() {
                @Override
                public void onReturn(BaseAction action) {
                    swipeRefreshLayout.setRefreshing(false);
                    beRefreshing=false;
                    mProgressbar.setVisibility(View.GONE);
                    if (action.isSuccess()){
                        PictureWallListData listdatas = queryWallAction.getData(PictureWallListData.class);
                        if (listdatas!=null&&listdatas.list.size()>0){
                            // Fewer than count photos means no further page, so the footer is
                            // hidden.
                            if (listdatas.list.size()<count){
                                footerUtil.showFooterView(false);
                                queryAllData =true;
                            }
                            // A refresh clears the shared list and resets start; the start++ below
                            // then makes it 1.
                            if (isReflash){
                                mPictureWallDatas.clear();
                                start = 0;
                            }
                            if(listdatas!=null&&listdatas.list!=null){
                                for(PictureWallData data:listdatas.list){
                                }
                                mPictureWallDatas.addAll(listdatas.list);
                            }
                            // start advances by one page whatever the page held.
                            start++;
                            listHandPickAdapter.notifyDataSetChanged();
                        }else {
                            // A successful but empty or missing page leaves the list as it is and
                            // shows a toast.
                            CustomedToast.info("被你看完喽");
                        }
                    }
                }
            }).setShowProgress(isReflash).enquene(null);
        }
    }

    /**
     * 群撩请求
     * @param isReflash
     */
    private void loadRoomData(final boolean isReflash){
        mProgressbar.setVisibility(View.VISIBLE);
        if (!beRefreshing) {
            if (isReflash) {
                footerUtil.showFooterView(true);
            }
            beRefreshing=true;
            // Here start is an item offset advanced by count, so pages go 0, 10, 20.
            final QueryChannelsAction queryChannelsAction = new QueryChannelsAction(isReflash?0:start, count,"A");
            queryChannelsAction.setCallback(new BaseAction.Callback() {
                @Override
                public void onReturn(BaseAction action) {
                    swipeRefreshLayout.setRefreshing(false);
                    beRefreshing=false;
                    mProgressbar.setVisibility(View.GONE);
                    if (action.isSuccess()){
                        ChatRoomListData roomListData=queryChannelsAction.getData(ChatRoomListData.class);
                        // The empty-room placeholder appears when no data object or an empty
                        // list came back and no rooms are shown.
                        if (roomListData!=null&&roomListData.list.size()>0){
                            noChatroom.setVisibility(View.GONE);
                            chat_room_no_Tv.setVisibility(View.GONE);
                            // The end test uses the page size before the channel filter below, so
                            // 10 rows of which 3 are not channels show 7 rows but still count as a
                            // full page.
                            if (roomListData.list.size()<count){
                                footerUtil.showFooterView(false);
                                footerUtil.removeFooterView();
                                queryAllData =true;
                            }
                            if (isReflash){
                                listRoomAdapter.clear();
                                start = 0;
                            }
                            // Drops rows whose type is not "channel" from the returned list
                            // itself, before it is handed to the adapter.
                            for (Iterator<ChatRoomData> iterator=roomListData.list.iterator();iterator.hasNext();){
                                ChatRoomData chatRoomData=iterator.next();
                                if (!"channel".equals(chatRoomData.type)){
                                    iterator.remove();
                                }
                            }
                            listRoomAdapter.setData(roomListData.list);
                            // start moves by the unfiltered page size, so the next offset follows
                            // the server's rows even when some were dropped.
                            start+= count;
                        }else if (listRoomAdapter.getCount() == 0) {
                            noChatroom.setVisibility(View.VISIBLE);
                            chat_room_no_Tv.setVisibility(View.VISIBLE);
                        }
                        // Notifies on every successful return, including one that only shows the
                        // empty placeholder.
                        listRoomAdapter.notifyDataSetChanged();
                    }
                }
            }).setShowProgress(isReflash).enquene(null);
        }
    }
    @Override
    public ActivityType getType() {
        return ActivityType.home_list;
    }

    @Override
    public void onRefresh() {
        // A pull during a pending request only stops the spinner; no second request starts.
        if (beRefreshing){
            swipeRefreshLayout.setRefreshing(false);
        }else {
            switchRequestLoad(true);
        }
    }

    @Override
    public void refresh(boolean start) {
        // Loads the next page for the current type; the parameter shadows the paging field start,
        // which is what the loader uses.
        switchRequestLoad(false);
    }

    /**
     * Last idle state passed to beIdle.
     */
    boolean idle = true;
    @Override
    public void beIdle(boolean idle) {
        this.idle = idle;
        // When scrolling stops, every adapter that exists redraws; only the photo and user
        // adapters also get the idle flag.
        if (idle) {
            if (listUserAdapter != null) {
                listUserAdapter.notifyDataSetChanged();
            }
            if (listHandPickAdapter != null) {
                listHandPickAdapter.notifyDataSetChanged();
            }
            if (listRoomAdapter != null) {
                listRoomAdapter.notifyDataSetChanged();
            }
        }
        if (listHandPickAdapter != null) {
            listHandPickAdapter.beIdle(idle);
        }
        if (listUserAdapter != null) {
            listUserAdapter.beIdle(idle);
        }
    }

    @Override
    public void scrooling() {
    }

    private void scrollTopFunction() {
        scrollTopIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLisetView.smoothScrollToPosition(0);
            }
        });
        // View.setOnScrollChangeListener needs API 23, so below Marshmallow the button keeps the
        // visibility the layout gives it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            mLisetView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    int listVisibility = mLisetView.getLastVisiblePosition();
                    // Shown once the last visible row is past position 5 and more opaque the
                    // further down: position 6 gives alpha 100, 7 gives 150, 8 gives 200, and 9 or
                    // more gives full 255 on ImageView's 0 to 255 scale.
                    if (listVisibility > 5) {
                        scrollTopIv.setVisibility(View.VISIBLE);
                        switch (listVisibility) {
                            case 6:
                                scrollTopIv.setAlpha(100);
                                break;
                            case 7:
                                scrollTopIv.setAlpha(150);
                                break;
                            case 8:
                                scrollTopIv.setAlpha(200);
                                break;
                            default:
                                scrollTopIv.setAlpha(255);
                        }
                    }else{
                        scrollTopIv.setVisibility(View.GONE);
                    }
                }
            });
        }

    }
}
