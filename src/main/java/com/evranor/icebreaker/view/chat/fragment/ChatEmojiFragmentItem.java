/*
 * Shows up to eight images in a grid and sends the tapped one as an image message.
 * onActivityCreated collects the eight ImageViews in layout order. init then loads each given URL
 * into the matching view and tags the view with it. A tap sends that URL, with the view's current
 * width and height, to the conversation and recipient set through the two setters.
 */
package com.evranor.icebreaker.view.chat.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.view.chat.common.SendMessage;
import com.evranor.icebreaker.view.chat.common.SendMessageImpl;
import com.sylarix.common.util.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

public class ChatEmojiFragmentItem extends Fragment {

	private ImageView image1;
	private ImageView image2;
	private ImageView image3;
	private ImageView image4;
	private ImageView image5;
	private ImageView image6;
	private ImageView image7;
	private ImageView image8;
	private List<ImageView> imageList;
	private String toUserId;
	private String conversationId;
	private View mFragmentView;
	private SendMessage sendMessage;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mFragmentView = inflater.inflate(
				R.layout.chat_transmitter_emoji_item, container, false);
		return mFragmentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		image1 = (ImageView) mFragmentView.findViewById(R.id.emoji_1);
		image2 = (ImageView) mFragmentView.findViewById(R.id.emoji_2);
		image3 = (ImageView) mFragmentView.findViewById(R.id.emoji_3);
		image4 = (ImageView) mFragmentView.findViewById(R.id.emoji_4);
		image5 = (ImageView) mFragmentView.findViewById(R.id.emoji_5);
		image6 = (ImageView) mFragmentView.findViewById(R.id.emoji_6);
		image7 = (ImageView) mFragmentView.findViewById(R.id.emoji_7);
		image8 = (ImageView) mFragmentView.findViewById(R.id.emoji_8);
		imageList = new ArrayList<ImageView>();
		imageList.add(image1);
		imageList.add(image2);
		imageList.add(image3);
		imageList.add(image4);
		imageList.add(image5);
		imageList.add(image6);
		imageList.add(image7);
		imageList.add(image8);
		
		sendMessage = SendMessageImpl.getInstance();
	}
	
	
	/**
	 * Must run after onActivityCreated, which builds imageList. Entry i goes to the i-th view, so
	 * the list can hold at most eight items; views beyond its size get no listener from this call.
	 */
	public void init(List<String> testData) {
		for(int i=0; i<testData.size(); i++) {
			ImageView image = imageList.get(i);
			// Width and height are read at call time, and before layout they are 0.
			ImageLoaderUtils.displayImageView(image, testData.get(i), image.getWidth(), image.getHeight(), 0, ImageLoaderUtils.ImageShape.rectangle);
			image.setTag(testData.get(i));
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The URL comes back from the tag and the two IDs are read at tap time, so
					// setters called after init still take effect.
					sendMessage.sendImage(conversationId, toUserId, (String)v.getTag(), 0, v.getWidth(), v.getHeight());
				}
			});
		}
	
	}

	public void setToUserId(String toUserId) {
		this.toUserId = toUserId;
	} 

	public void setConversationId(String conversationId) {
		this.conversationId = conversationId;
	}
}
