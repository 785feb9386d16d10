/*
 * Shows a share sheet of four share icons and a cancel label, each wired to this fragment's click
 * handler. The handler's switch has only a default branch, so a tap on any of the five views does
 * the same thing: it hides the fragment's menu through setMenuVisibility(false).
 */
package com.evranor.icebreaker.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.view.base.BaseFragment;

public class ShareFragment extends BaseFragment implements View.OnClickListener {
	
	private View content;
	
	private ImageView shareWeixin;
	private ImageView sharePengyouquan;
	private ImageView shareQQ;
	private ImageView shareWeibo;
	private TextView cancel;
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// The view is inflated and wired once, and the cached view is returned on later calls, so
		// listeners are not attached twice.
		if(content == null) {
			content = inflater.inflate(R.layout.fragment_share, null);
			initView(content);
		}
		
		return content;
	}

	private void initView(View content) {
		shareWeixin = (ImageView) content.findViewById(R.id.share_wechat);
		sharePengyouquan = (ImageView) content.findViewById(R.id.share_pengyouquan);
		shareQQ = (ImageView) content.findViewById(R.id.share_qq);
		shareWeibo = (ImageView) content.findViewById(R.id.share_weibo);
		cancel = (TextView) content.findViewById(R.id.share_cancel);
		
		shareWeixin.setOnClickListener(this);
		sharePengyouquan.setOnClickListener(this);
		shareQQ.setOnClickListener(this);
		shareWeibo.setOnClickListener(this);
		cancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
		
		setMenuVisibility(false);
	}

}
