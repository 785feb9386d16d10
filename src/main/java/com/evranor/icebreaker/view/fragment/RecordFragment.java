/*
 * Runs a seconds counter shown in a TextView. visibility() resets the count to zero and queues
 * message 1 for one second later. Each handled message 1 then queues the next one while the
 * recording flag is set, adds one and shows the count followed by a double quote. inVisibility()
 * and onDestroy() clear the flag and drop queued messages, which ends the chain.
 */
package com.evranor.icebreaker.view.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.view.base.BaseFragment;

public class RecordFragment extends BaseFragment {
	
	private View content;
	private TextView recordSec;
	private boolean recording;
	private int sec;
	
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (recording) {
					Message message = handler.obtainMessage(1);
					handler.sendMessageDelayed(message, 1000);
					sec++;
					recordSec.setText(sec+"\"");
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// The view is inflated once and then reused; visibility() and inVisibility() rely on this
		// having run, since they write to recordSec.
		if(content == null) {
			content = inflater.inflate(R.layout.fragment_recording, null);
			initView(content);
		}
		
		return content;
	}

	private void initView(View content) {
		recordSec = (TextView) content.findViewById(R.id.record_sec);
	}
	
	public void visibility() {
		setMenuVisibility(true);
		recording = true;
		sec = 0;
		recordSec.setText(sec+"\"");
		// Dropping queued ticks first stops a repeated call from leaving two chains that would
		// each add a second.
		handler.removeMessages(1);
		Message message = handler.obtainMessage(1);
		handler.sendMessageDelayed(message, 1000);
	}
	
	public void inVisibility() {
		setMenuVisibility(false);
		recordSec.setText("");
		recording = false;
		handler.removeMessages(1);
	}

	@Override
	public void onDestroy() {
		recording = false;
		handler.removeMessages(1);
		super.onDestroy();
	}

}
