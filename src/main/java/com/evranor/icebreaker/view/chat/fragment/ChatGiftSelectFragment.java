/*
 * Shows gifts in a ViewPager as pages of eight, with a toast of the tapped entry's text.
 * AndroidAnnotations runs initView once the layout views are bound. initView requests gift items
 * and, on success, calls initPager. initPager refills testData with the twenty strings test:0 to
 * test:19, works out the page count and sets ChatGiftAdapter. The adapter builds each page from
 * its slice of testData, inflating the page layout and filling its slots through itemId.
 */
package com.evranor.icebreaker.view.chat.fragment;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.remote.action.order.GetItemsAction;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.order.ItemsData;
import com.evranor.icebreaker.remote.request.order.GetItemsRequest;
import com.evranor.icebreaker.view.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.chat_gift_select_layout)
public class ChatGiftSelectFragment extends BaseFragment {

	/**
	 * Entries shown in the pager; initPager clears and refills it after each successful request.
	 */
	List<String> testData = new ArrayList<String>();

	int pageCount = 0;
	/**
	 * Slots per page; it matches the eight ids in itemId and the literal 8 in initPager.
	 */
	int pageItems = 8;
	
	@ViewById(R.id.chat_gift_select_pager)
	ViewPager giftPager;
	
	/**
	 * Slot j of a page maps to itemId[j], so a page holds at most eight entries.
	 */
	private int itemId[] = {R.id.chat_gift_pager_item_1,
			                                           R.id.chat_gift_pager_item_2,
			                                           R.id.chat_gift_pager_item_3,
			                                           R.id.chat_gift_pager_item_4,
			                                           R.id.chat_gift_pager_item_5,
			                                           R.id.chat_gift_pager_item_6,
			                                           R.id.chat_gift_pager_item_7,
			                                           R.id.chat_gift_pager_item_8};
	
	@AfterViews
	void initView() {
		getArguments();
		final GetItemsAction getItemsAction = new GetItemsAction(GetItemsRequest.Category.gift,  
				0, 100);
		getItemsAction.setCallback(new BaseAction.Callback() {
			@Override
			public void onReturn(BaseAction action) {

				if (action.isSuccess()) {

					final ItemsData itemsData = getItemsAction
							.getData(ItemsData.class);

					initPager(itemsData);
				}
			}
		}).enquene(null);
	}
	
	private void initPager(ItemsData itemsData) {
		testData.clear();
		for (int i = 0; i < 20; ++i) {
			testData.add("test:" + i);
		}
		// Ceiling division: 20 entries give 20 / 8 = 2, plus 1 for the remainder of 4, so 3 pages.
		pageCount = testData.size() / pageItems;
		if(testData.size()%8 > 0) pageCount+=1;
		// A limit equal to the page count keeps every page attached while swiping.
		giftPager.setOffscreenPageLimit(pageCount);
        giftPager.setAdapter(new ChatGiftAdapter());
	}
		
	
	
	
	
	
	
	
	/*
	 * --------------------------------------
	 * 内部类
	 * --------------------------------------
	 * */
	class ChatGiftAdapter extends PagerAdapter {

        @Override
        public int getCount() {
                return pageCount;
        }

        @Override
        public boolean isViewFromObject(View view, Object object)
        {
                //pageObject是被添加到ViewPager容器中的一个对象,我们在instantiateItem方法里返回的 ，作为该方法的第二个参数object传递进来
                ChatGiftPage page = (ChatGiftPage) object;

                // The object from instantiateItem wraps its page view, so the match is made on
                // that view.
                return page.pageView == view;
        }

        /**
         * 对view容器添加每页布局
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {

                //记录开始位置
                ChatGiftPage pageObj = new ChatGiftPage();
                // Page 2 starts at 16 and would end at 24, which is clamped to 20, so it shows
                // four entries.
                pageObj.startPos = pageItems * position;
                pageObj.endPos = pageObj.startPos + pageItems;
                if(pageObj.endPos > testData.size()) {
                	pageObj.endPos = testData.size();
                }
                pageObj.pageView = instantView(container, pageObj.startPos, pageObj.endPos);
                // The view has to be added to the container here; the returned page object only
                // serves as its key.
                container.addView(pageObj.pageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                return pageObj;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
                super.destroyItem(container, position, object);
        }

        /**
         *
         * 获取每页显示的自定义View
         * @param container
         * @param startIndex
         * @param endIndex
         * @return
         */
        private View instantView(ViewGroup container, int 
        		startIndex, int endIndex) {
                View child = LayoutInflater.from(getActivity()).inflate(
                		R.layout.chat_gift_pager_item_layout, container, false);
                // i walks the data slice while j walks the slots from 0. Slots after the last
                // entry keep the layout's defaults, with no text or listener.
                for(int i=startIndex, j=0;i<endIndex;i++,j++) {
                	View viewChild = child.findViewById(itemId[j]);
                	TextView giftDesc = (TextView) viewChild.findViewById(R.id.chat_gift_select_item_desc);
                	ImageView giftIcon = (ImageView) viewChild.findViewById(R.id.chat_gift_select_item_icon);
                	
                	giftDesc.setText(testData.get(i));
                	// The tag carries the text that giftClickListener shows in the toast.
                	viewChild.setTag(testData.get(i));
                	viewChild.setOnClickListener(giftClickListener);
                }
                return child;
        }

        class ChatGiftPage {
                View pageView;
                int startPos;
                int endPos;
        }

	}
	
	private View.OnClickListener giftClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			String desc = (String)v.getTag();
			Toast.makeText(getActivity(), desc, Toast.LENGTH_SHORT).show();
		}
	};
}
