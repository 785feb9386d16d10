/*
 * Dialog fragment whose title, message and button labels travel in its arguments, so they survive
 * recreation, while the click listener is only held in memory. onCreateDialog builds an
 * AlertDialog from the arguments and adds each button only when its label is not blank. The
 * buttons and onCancel call the listener only when one is set.
 */
package com.sylarix.common.component;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.sylarix.common.util.StringUtil;

/**
 * Confirm/cancel dialog. A blank button text leaves that button out. Back, an outside touch and
 * the cancel button all report onCanceled.
 */
public class AlertDialogFragment extends DialogFragment {

	private AlertDialogListener listener;

	/**
	 * Any label may be null; a null or blank confirm or cancel label leaves that button out.
	 */
	public static AlertDialogFragment newInstance(String title, String content, String confirm, String cancel) {
		AlertDialogFragment fragment = new AlertDialogFragment();
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putString("content", content);
		args.putString("confirm", confirm);
		args.putString("cancel", cancel);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Kept in the instance only, so it is not restored with the fragment.
	 */
	public void setBtnClick(AlertDialogListener listener) {
		this.listener = listener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle args = getArguments();
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// Reading the arguments here assumes the fragment was made by newInstance; otherwise
		// getArguments is null.
		builder.setTitle(args.getString("title"));
		builder.setMessage(args.getString("content"));
		String confirm = args.getString("confirm");
		if (StringUtil.isNotBlank(confirm)) {
			builder.setPositiveButton(confirm, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The listener may still be null, for example after the fragment is recreated,
					// and a click then only closes the dialog.
					if (listener != null) {
						listener.onConfirmClick();
					}
				}
			});
		}
		String cancel = args.getString("cancel");
		if (StringUtil.isNotBlank(cancel)) {
			builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (listener != null) {
						listener.onCanceled();
					}
				}
			});
		}
		return builder.create();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// The super call runs first, so DialogFragment's own cancel handling happens before the
		// listener is told.
		super.onCancel(dialog);
		if (listener != null) {
			listener.onCanceled();
		}
	}

	public interface AlertDialogListener {
		void onConfirmClick();

		void onCanceled();
	}
}
