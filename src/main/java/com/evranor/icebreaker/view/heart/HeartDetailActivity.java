/*
 * Shows one heart post, fetched by the heart id in HeartDetailParam, with its sender, recipient,
 * gift, blessing count and a paged comment list under a header view. init fills the header and the
 * first comments, while loadData pages through comments: it restarts on swipe refresh and appends
 * when the list footer asks for more. Sending posts a plain comment or, after a comment row was
 * tapped, a reply to it. The comment count and the blessing toggle change on screen before their
 * requests return. The fields listData, page, beRefreshing, commenId and data carry state between
 * these paths.
 */
package com.evranor.icebreaker.view.heart;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.flow.FlowController;
import com.evranor.icebreaker.flow.HeartDetailParam;
import com.evranor.icebreaker.flow.ProfileDetailParam;
import com.evranor.icebreaker.model.ModelManager;
import com.evranor.icebreaker.remote.action.heart.CommentAction;
import com.evranor.icebreaker.remote.action.heart.FollowHeartAction;
import com.evranor.icebreaker.remote.action.heart.QueryCommentListAction;
import com.evranor.icebreaker.remote.action.heart.QueryHeartDetailAction;
import com.evranor.icebreaker.remote.action.heart.ReplyCommentAction;
import com.evranor.icebreaker.remote.action.user.QueryProfileAction;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.heart.CommentData;
import com.evranor.icebreaker.remote.data.heart.CommentListData;
import com.evranor.icebreaker.remote.data.heart.HeartData;
import com.evranor.icebreaker.remote.data.user.UserProfileData;
import com.evranor.icebreaker.util.ListFooterUtil;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.base.BaseActivity;
import com.evranor.icebreaker.view.chat.base.imkit.base.ItemClick;
import com.evranor.icebreaker.view.hunt.TimeUtils;
import com.sylarix.common.util.ImageLoaderUtils;
import com.sylarix.common.util.StringUtil;
import com.sylarix.common.util.UiUtil;
import com.sylarix.common.view.CustomedToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as its own click, swipe-refresh and list-footer listener, so every callback below works on
 * the same fields.
 */
public class HeartDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, ListFooterUtil.ListFooterCallback, ItemClick.OnItemClickListener {
	private static final Long MINUTE = (long) (60 * 1000);
	private static final Long HOUR = MINUTE * 60;
	private static final Long DAY = HOUR * 24;
	
	private ImageView img_gift;
	private ImageView img_get_heart;
	private ImageView img_send_heart;
	private ImageView left;
	private EditText edit_discuss;
	private FrameLayout ll_gift;
	private TextView tv_discuss_send;
	private ListView listView;
	private SwipeRefreshLayout swipeRefreshLayout;
	private MyDiscussAdapter myDiscussAdapter;
	private ListFooterUtil footerUtil;
	
	private ImageView img_love;
	private TextView tv_time;
	private TextView tv_send_name;
	private TextView tv_get_name;
	private TextView tv_icon;
	private TextView tv_heart_content;
	private TextView heart_detail_discuss; //评论数量
	private TextView heart_detail_wish;  //祝福按钮
	private List<CommentData> listData;
	
	/**
	 * Zero-based index of the next comment page; loadData(true) resets it to 0 and each successful
	 * load increments it.
	 */
	private int page = 1;
	private int pageSize = 10;
	/**
	 * True while a comment request is in flight; loadData does nothing while it is set, so a
	 * refresh during a load is dropped, not queued.
	 */
	boolean beRefreshing = false;
	boolean queryAllData = false;
	private String followType = "";
	private long id; //用于请求网络的id
	private int screenWidth;
	/**
	 * Heart loaded by init; null until that request succeeds, which is why the click handlers
	 * check it.
	 */
	private HeartData data;
	private HeartDetailParam param;
	private InputMethodManager manager;
	/**
	 * commentId of the comment being replied to, set by tapping a comment row; while it and the
	 * input hint are set, sending posts a reply instead of a comment.
	 */
	private Long commenId;
	private ImageView header_heart; //顶置的标识
	private TextView tv_header_heart_left; //最上面的时间
	
	private View headView; //listview头部布局
	private LinearLayout ll_detail_wish;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_heart_detail);
		//添加listView头部
		headView = LayoutInflater.from(this).inflate(R.layout.activity_heart_detail_head, listView, false);
		// The heart id comes from the launch parameter and is used by the comment, detail and
		// plain-comment requests.
		param = getParam(HeartDetailParam.class);
		id = param.heartId;
		tv_time = (TextView) headView.findViewById(R.id.tv_time);
		tv_send_name = (TextView) headView.findViewById(R.id.tv_send_name);
		tv_get_name = (TextView) headView.findViewById(R.id.tv_get_name);
		tv_icon = (TextView) headView.findViewById(R.id.tv_icon);
		tv_heart_content = (TextView) headView.findViewById(R.id.tv_heart_content);
		tv_discuss_send = (TextView) findViewById(R.id.tv_discuss_send);
		heart_detail_discuss = (TextView) headView.findViewById(R.id.heart_detail_discuss);
		heart_detail_wish = (TextView) headView.findViewById(R.id.heart_detail_wish);
		img_send_heart = (ImageView) headView.findViewById(R.id.img_send_heart);
		img_get_heart = (ImageView) headView.findViewById(R.id.img_get_heart);
		img_gift = (ImageView) headView.findViewById(R.id.img_gift);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_list_swip);
		edit_discuss = (EditText) findViewById(R.id.edit_discuss);
		left = (ImageView) findViewById(R.id.left);
		ll_gift = (FrameLayout) headView.findViewById(R.id.ll_gift);
		img_love = (ImageView) headView.findViewById(R.id.img_love);
		ll_detail_wish = (LinearLayout) headView.findViewById(R.id.ll_detail_wish);
		header_heart = (ImageView) headView.findViewById(R.id.header_heart);
		tv_header_heart_left = (TextView) headView.findViewById(R.id.tv_header_heart_left);
		//手动刷新
		swipeRefreshLayout.setColorSchemeResources(android.R.color.white,
				android.R.color.holo_green_light, android.R.color.holo_orange_light,
				android.R.color.holo_red_light); 
		listView = (ListView) findViewById(R.id.list_discuss);
		listView.addHeaderView(headView);
		listData = new ArrayList<CommentData>();
		footerUtil = new ListFooterUtil(HeartDetailActivity.this, listView, this);
		myDiscussAdapter = new MyDiscussAdapter(HeartDetailActivity.this);
		manager = (InputMethodManager) HeartDetailActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
		//重新调整爱心和礼物位置
		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		screenWidth = wm.getDefaultDisplay().getWidth();
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		// 测量内部控件,为了更准确的获取高度和宽度.如果不加这个语句,
		// 有可能出现高度或者宽度为0的情况.
		img_love.measure(w, h);
		int loveWidth = img_love.getMeasuredWidth();
		ll_gift.measure(w, h);
		int ll_gift_width = ll_gift.getMeasuredWidth();
		// Puts the gift's centre at a quarter of the width not taken by the heart image: screen
		// 1080, heart 120, gift 200 gives 960/4 - 100 = 140 px start margin, with integer division
		// truncating.
		int giftLeft = (screenWidth-loveWidth)/4-ll_gift_width/2;
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ll_gift.getLayoutParams();
		// The margin is set on the existing LayoutParams before the first layout, so it is used
		// when the header is first laid out.
		params.setMarginStart(giftLeft);
		setListener();
		// init and loadData(true) both fill listData and each clears it first (init only when
		// commentList is present), so whichever response arrives last decides the first rows
		// shown.
		init();
		loadData(true);
		listView.setAdapter(myDiscussAdapter);
	}
	/**
	 * Requests one page of comments. With isStart true it restarts at page 0, shows the progress
	 * dialog and clears listData on success; otherwise it appends the next page.
	 */
	private void loadData(final boolean isStart)
	{
		if (!this.beRefreshing)
		{
			if (isStart) {
				this.page = 0;
				this.footerUtil.showFooterView(true);
				// A one-shot Timer hides the footer spinner after 3 seconds and cancels itself,
				// whether or not the request has returned.
				final Timer t = new Timer();
				t.schedule(new TimerTask() {
					public void run() {
						footerUtil.showFooterView(false);//隐藏加载框
						t.cancel();
					}
				}, 3000);

			}
			beRefreshing = true;
			// The offset is page * 10, so page 0 asks from row 0 and page 2 from row 20, each for
			// pageSize (10) rows.
			final QueryCommentListAction queryCommentListAction = new QueryCommentListAction(this.id,page * 10, pageSize);
			queryCommentListAction.setCallback(new BaseAction.Callback()
			{
				public void onReturn(BaseAction action)
				{
					// The refresh indicator and busy flag are reset on any return, success or
					// failure, so a failed load can be retried.
					swipeRefreshLayout.setRefreshing(false);
					beRefreshing = false;

					if (action.isSuccess())
					{
						CommentListData commentListData = queryCommentListAction.getData(CommentListData.class);
						// A short page (fewer than pageSize rows, e.g. 7) marks the end: the
						// footer is hidden and queryAllData is set.
						if ((commentListData != null)
								&& (commentListData.list != null)
								&& (commentListData.list.size() < pageSize))
						{
							footerUtil.showFooterView(false);
							queryAllData = true;
						}
						if (isStart) {
							listData.clear();
						}
						if ((commentListData != null) &&(commentListData.list !=null))
						{
							listData.addAll(commentListData.list);
						}
						myDiscussAdapter.notifyDataSetChanged();
						// page advances only on success, so after a failure the next call asks for
						// the same offset again.
						page++;
					}
				}
			}).setShowProgress(isStart).enquene(this);
		}
	}
	
	
	@Override
	public void onClick(Context sender, View view, int position) {
	}
	
	/**
	 * Fetches the heart and fills the header: pinned badge and remaining time, date, names,
	 * comment and blessing counts, gift price and image, message and both avatars. On failure the
	 * header keeps its inflated content.
	 */
	public void init(){
		final QueryHeartDetailAction queryHeartDetailAction = new QueryHeartDetailAction(id, 0, 10);
		queryHeartDetailAction.setCallback(new BaseAction.Callback() {
			
			@Override
			public void onReturn(BaseAction action) {
				if (action.isSuccess()) {
					data = queryHeartDetailAction.getData(HeartData.class);
					//顶置设置信息
					if ("y".equals(HeartDetailActivity.this.data.stickie))
					{
						// A pinned heart ("y") shows the badge and, when leftDuration is present,
						// "剩余" with the remaining time on a second line; any other value hides
						// both.
						tv_header_heart_left.setVisibility(View.VISIBLE);
						if (data.leftDuration != null)
							tv_header_heart_left.setText("剩余\n"+TimeUtils.getLeft(data.leftDuration));
						header_heart.setVisibility(View.VISIBLE);
					}else{
						tv_header_heart_left.setVisibility(View.GONE);
						header_heart.setVisibility(View.GONE);
					}
					tv_time.setText(TimeUtils.getTime(Long.valueOf(data.createDate)));
					tv_send_name.setText(data.user.getNickName());
					tv_get_name.setText(data.member.getNickName());
					heart_detail_discuss.setText("评论"+data.commentCnt);
					// As on a tap, only "n" shows the label without "已".
					heart_detail_wish.setText(("n".equals(data.hasFollowed) ? "祝福 " : "已祝福 ")+data.followCnt);
					tv_icon.setText(data.gift.price+"钻石");
					tv_heart_content.setText("并对TA说："+data.content);
					// The comments bundled with the heart replace listData only when present; if
					// absent, the rows loadData put there stay.
					if (data.commentList != null) {
						listData.clear();
						listData.addAll(data.commentList);
					}
					myDiscussAdapter.notifyDataSetChanged();
					//下面全部为图片显示
					ImageLoaderUtils.displayThumbnail(img_send_heart, data.user.getAvatar(), UiUtil.dip2Pixel(110), UiUtil.dip2Pixel(110), 0, ImageLoaderUtils.ImageShape.circle);
					ImageLoaderUtils.displayImageView(img_gift, data.gift.getImage(), UiUtil.dip2Pixel(110), UiUtil.dip2Pixel(110) , 0, ImageLoaderUtils.ImageShape.rectangle);
					ImageLoaderUtils.displayThumbnail(img_get_heart, data.member.getAvatar(), UiUtil.dip2Pixel(110), UiUtil.dip2Pixel(110), 0, ImageLoaderUtils.ImageShape.circle);
				}
			}
		}).enquene(this);
		
	}	
	/**
	 * Routes taps on both avatars, the input, the send button, the back arrow and the blessing row
	 * to onClick(View), and swipe-down to onRefresh.
	 */
	public void setListener(){
		img_send_heart.setOnClickListener(this);
		img_get_heart.setOnClickListener(this);
		edit_discuss.setOnClickListener(this);
		tv_discuss_send.setOnClickListener(this);
		left.setOnClickListener(this);
		swipeRefreshLayout.setOnRefreshListener(this);
		ll_detail_wish.setOnClickListener(this);
	}
	@Override
	public ActivityType getType() {
		return ActivityType.heart_detail ;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			finish();
			break;
		case R.id.tv_discuss_send:{
			// With empty input only a toast is shown; nothing is sent or changed.
			if (StringUtil.isEmpty(edit_discuss.getText().toString())) {
				CustomedToast.info("请输入");
				break;
			}
			SystemHelper helper = new SystemHelper();
			helper.hideSoftInput(this, edit_discuss);
			final String contString = edit_discuss.getText().toString();
			// The count and the new row are updated at once and are not rolled back if the request
			// fails. The count is left alone while the heart's data has not arrived.
			if (data != null) {
				data.commentCnt = data.commentCnt+1;
				heart_detail_discuss.setText("评论"+data.commentCnt);
			}
			// A local row shown at once, built from the profile held by ModelManager and stamped
			// with the current time.
			final CommentData newData = new CommentData();
			newData.user = ModelManager.getMemoryModel().getUserProfile();
			newData.user.setNickName(ModelManager.getMemoryModel().getUserProfile().getNickName());
			newData.user.setAvatar(ModelManager.getMemoryModel().getUserProfile().getAvatar());
			newData.content = contString.toString().trim();
			long thisTime = System.currentTimeMillis();
			newData.createTime = thisTime;
			// Reply mode needs both a hint and a commenId. A tap outside the input while it is
			// empty clears the hint, so the next send posts a plain comment even if commenId is
			// still set.
			if (edit_discuss.getHint() != null && commenId!=null) {
				if (!StringUtil.isEmpty(edit_discuss.getHint().toString())) {
					// Gets the target's nickname back from the hint set by the row click:
					// "回复Alice:" splits on "回复" to "Alice:", then on ":" to "Alice".
					String toUserName = edit_discuss.getHint().toString().split("回复")[1].split(":")[0];
					newData.toUser = new UserProfileData();
					newData.toUser.setNickName(toUserName);
					// A reply is sent only for 1 to 1000 trimmed characters; a plain comment below
					// allows up to 5000.
					if (contString != null && contString.trim().length() > 0 && contString.trim().length() <= 1000)
					{
						ReplyCommentAction replyCommentAction = new ReplyCommentAction(commenId,contString.toString().trim());
						replyCommentAction.setCallback(new BaseAction.Callback()
								{
									@Override
									public void onReturn(BaseAction action)
									{
										// Clearing commenId when the reply returns, whether it
										// succeeded or not, ends reply mode for later sends.
										commenId = null;
									}
								}).enquene(this);
					}
				}
			}else{
				if (contString.trim().length() > 0 && contString.trim().length() <= 5000)
				{
					CommentAction commentAction = new CommentAction(id,contString.trim());
					commentAction.setCallback(new BaseAction.Callback()
					{
						@Override
						public void onReturn(BaseAction action)
						{
						}
					}).enquene(this);
				}
			}
			// After either branch the input and hint are reset and the row goes in at index 0;
			// calling setAdapter again makes the list rebuild with it.
			edit_discuss.setText("");
			edit_discuss.setHint(null);
			listData.add(0, newData);
			listView.setAdapter(myDiscussAdapter);
			break;
		}
		// An avatar tap opens that user's profile through query(), but only once the heart has
		// loaded.
		case R.id.img_send_heart:
			if (data != null)
				query(data.user.getUserId());
			break;
		case R.id.img_get_heart:
			if (data != null)
				query(data.member.getUserId());
			break;
		case R.id.ll_detail_wish:{
			if (data == null)
				break;
			// Toggles the blessing locally first: "n" raises followCnt (null counts as 0, giving
			// 1) and sends "follow"; any other value lowers it and sends "unfollow". The callback
			// ignores the result, so the screen keeps the new state even if the request fails.
			if ("n".equals(data.hasFollowed)) {
				data.followCnt = data.followCnt == null ? 1 : data.followCnt + 1;
				followType = "follow";
				heart_detail_wish.setText("已祝福 "+data.followCnt);
				data.hasFollowed = "y";
			}else{
				data.followCnt--;
				followType = "unfollow";
				heart_detail_wish.setText("祝福 "+data.followCnt);
				data.hasFollowed = "n";
			}
			FollowHeartAction followHeartAction = new FollowHeartAction(data.id, followType);
			followHeartAction.setCallback(new BaseAction.Callback() {

				@Override
				public void onReturn(BaseAction action) {
				}
			}).enquene(this);
			break;
		}
		
		
		
		default:
			break;
		}
	}
	
	/**
	 * Renders listData rows; getView reads the list directly by position.
	 */
	public class MyDiscussAdapter extends BaseAdapter{
		private Context context;
		public MyDiscussAdapter(Context context) {
			this.context = context;
		}
		private LayoutInflater inflater = LayoutInflater.from(HeartDetailActivity.this);
		@Override
		public int getCount() {
			return listData == null? 0:listData.size() ;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView( final int position, View convertView,  ViewGroup parent) {
			MyDiscussViewHolder viewHolder = null;
			// New rows inflate the layout and store a holder in the tag; recycled rows reuse the
			// tagged holder.
			if (convertView == null) {
				viewHolder = new MyDiscussViewHolder();
				convertView = inflater.inflate(R.layout.item_heart_detail_discuss, null);
				viewHolder.discuss_avater = (ImageView) convertView.findViewById(R.id.discuss_avater);
				viewHolder.discuss_name = (TextView) convertView.findViewById(R.id.discuss_name);
				viewHolder.discuss_to = (TextView) convertView.findViewById(R.id.discuss_to);
				viewHolder.discuss_to_other = (TextView) convertView.findViewById(R.id.discuss_to_other);
				viewHolder.discuss_content = (TextView) convertView.findViewById(R.id.discuss_content);
				viewHolder.discuss_time = (TextView) convertView.findViewById(R.id.discuss_time);
				convertView.setTag(viewHolder);
			}else {
				viewHolder = (MyDiscussViewHolder) convertView.getTag();
			}
			final CommentData commentData = listData.get(position);
			//设置
			viewHolder.discuss_name.setText(commentData.user.getNickName());
			viewHolder.discuss_content.setText(commentData.content);
			viewHolder.discuss_time.setText(TimeUtils.getTime(commentData.createTime));
			// The "reply to" label and target name show only for replies; both cases set
			// visibility, since a recycled row may carry the other state.
			if (commentData.toUser != null) {
				viewHolder.discuss_to.setVisibility(View.VISIBLE);
				viewHolder.discuss_to_other.setText(commentData.toUser.getNickName()+":");
				viewHolder.discuss_to_other.setVisibility(View.VISIBLE);
			}else{
				viewHolder.discuss_to.setVisibility(View.GONE);
				viewHolder.discuss_to_other.setVisibility(View.GONE);
			}
			ImageLoaderUtils.displayImageView(viewHolder.discuss_avater, commentData.user.getAvatar(), UiUtil.dip2Pixel(60),UiUtil.dip2Pixel(60) , 0, ImageLoaderUtils.ImageShape.circle);
			//点击查看头像详情
			viewHolder.discuss_avater.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					query(commentData.user.getUserId());
				}
			});
			//点击回复评论
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Tapping a row switches the input to reply mode: the hint names the author
					// and commenId records which comment the next send replies to.
					edit_discuss.setHint("回复"+commentData.user.getNickName()+":");
					commenId = commentData.commentId;
				}
			});
			
			return convertView;
		}
		
	}
	//listView和adapter的holde
	public class MyDiscussViewHolder{
		/**
		 * Views of one comment row, cached in the row's tag by getView.
		 */
		ImageView discuss_avater;
		TextView discuss_to;
		TextView discuss_name;
		TextView discuss_to_other;
		TextView discuss_content;
		TextView discuss_time;
	}
	
	/**
	 * Footer callback for more rows; appends the next page without the progress dialog or clearing
	 * the list.
	 */
	@Override
	public void refresh(boolean start) {
		loadData(false);
	}
	/**
	 * Records the idle state and redraws the rows when scrolling stops.
	 */
	@Override
	public void beIdle(boolean isIdle) {
		this.idle = isIdle;
		if ((isIdle) && (myDiscussAdapter != null))
		{
			myDiscussAdapter.notifyDataSetChanged();
		}
	}
	/**
	 * Swipe-down reloads the comments from the first page.
	 */
	@Override
	public void onRefresh() {
		loadData(true);
	}
	
	/**
	 * Loads the given user's profile and, on success, opens the profile detail page as another
	 * user's profile; a failed request does nothing.
	 */
	public void query(long userId){
		final QueryProfileAction queryProfileAction = new QueryProfileAction(userId);
		queryProfileAction.setCallback(new BaseAction.Callback()
		{
			public void onReturn(BaseAction action)
			{
				if (action.isSuccess())
				{
					UserProfileData userProfileData = queryProfileAction.getData(UserProfileData.class);
					ProfileDetailParam param = new ProfileDetailParam();
					param.setData(userProfileData);
					param.setIsSelf(false);
					FlowController.launchPage(HeartDetailActivity.this, ActivityType.detail, param);
				}
			}

		}).enquene(this);
	}
	boolean idle = true;
	@Override
	public void scrooling() {
	}
	@Override
	protected boolean showTopNotify() {
		return false;
	}
	/**
	 * On a press, hides the keyboard if the focused view is an EditText and the press is outside
	 * it, clears an empty input's hint, then dispatches normally. Other events go straight to the
	 * window, falling back to onTouchEvent.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean re = true;
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// 获取得到焦点的View
			View v = getCurrentFocus();
			//点击在输入框以外时隐藏软键盘
			if (isShouldHideInput(v, ev) && manager != null) {
				manager.hideSoftInputFromWindow(v.getWindowToken(), 0);
				if (edit_discuss.getText() != null && StringUtil.isEmpty(edit_discuss.getText().toString())) {
					edit_discuss.setHint(null);
				}
			}
			re = super.dispatchTouchEvent(ev);
		} else {
			re = getWindow().superDispatchTouchEvent(ev) || onTouchEvent(ev);
		}
		return re;
	}
	/**
	 * 判断是点击了输入法Editview以外的空白位置
	 * @param view 焦点view
	 * @param event 事件
	 */
	public boolean isShouldHideInput(View view, MotionEvent event) {
		// Returns false for a null or non-EditText view; for an EditText, true when the press lies
		// outside its window bounds, edges included, since the comparisons are strict.
		boolean isHide = false;
		if (view != null && (view instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			// 获取editText左上角坐标
			view.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + view.getHeight();
			
			// The hit box reaches 300 px past the input's right edge, so presses just to its right
			// keep the keyboard; input at left 20 with width 600 gives a right bound of 920.
			int right = left + view.getWidth()+300;
			//点击的不是EditText的区域
			if (!(event.getX()>left && event.getX()<right && event.getY()>top && event.getY()<bottom)) {
				isHide = true;
			}
			return isHide;
		}
		return isHide;
	}
}
