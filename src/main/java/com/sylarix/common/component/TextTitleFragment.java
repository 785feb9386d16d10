/*
 * Builds a three-part header bar (a left button, a title and a right button) from settings in the
 * fragment's layout XML. onInflate runs first and only records icon ids, labels and the back flag
 * in fields. onCreateView then inflates the layout and wraps each slot in an ImageButtonWrapper
 * built from those fields. The public setters change the live buttons afterwards. The title
 * setters also update the stored fields, so a title set before the view exists is used when the
 * title is built.
 */
package com.sylarix.common.component;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sylarix.common.component.wrapper.OnClickListenerWrapper;
import com.sylarix.common.util.StringUtil;
import com.sylarix.common.view.R;
import com.sylarix.common.view.wrapper.ImageButtonWrapper;

/**
 * Fragment for header with text title.
 */
public class TextTitleFragment extends UiFragment {

	private View content;

	private int leftIcon;
	private String leftLabel;

	private boolean needBack;

	private int titleIcon;
	private String titleLabel;
	private String titleCp;

	private int rightIcon;
	private String rightLabel;

	/**
	 * Created with the fragment rather than in onCreateView, so setLeftClick and setRightClick
	 * have an object to fill in before the buttons exist. They change the listener inside the
	 * wrapper, not the button's own listener.
	 */
	private OnClickListenerWrapper leftClickWrapper = new OnClickListenerWrapper();
	private OnClickListenerWrapper rightClickWrapper = new OnClickListenerWrapper();

	private ImageButtonWrapper left;
	private ImageButtonWrapper mid;
	private ImageButtonWrapper right;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		content = inflater.inflate(R.layout.fragment_text_title, container, false);
		Resources res = content.getResources();
		Drawable icon = null;
		if (leftIcon != 0) {
			icon = res.getDrawable(leftIcon);
		}
		left = new ImageButtonWrapper(content.findViewById(R.id.left), icon, leftLabel);
		left.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		// With need_back set, the left button finishes the host activity and leftClickWrapper is
		// never attached, so setLeftClick then has no effect.
		if (needBack) {
			left.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getActivity().finish();
				}
			});
		} else {
			left.setOnClickListener(leftClickWrapper);
		}

		// icon still holds the left drawable here, so it must be reset to null when no title icon
		// is set, or the title would show the left icon.
		if (titleIcon != 0) {
			icon = res.getDrawable(titleIcon);
		} else {
			icon = null;
		}

		mid = new ImageButtonWrapper(content.findViewById(R.id.title), icon, titleLabel, titleCp);

		if (rightIcon != 0) {
			icon = res.getDrawable(rightIcon);
		} else {
			icon = null;
		}

		right = new ImageButtonWrapper(content.findViewById(R.id.right), icon, rightLabel);
		right.setOnClickListener(rightClickWrapper);
		right.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

		return content;
	}


	@Override
	public void onInflate(Context content, AttributeSet attrs, Bundle savedInstanceState) {
		super.onInflate(content, attrs, savedInstanceState);

		// onInflate only runs when the fragment is declared in a layout XML. A fragment added in
		// code keeps 0 icons, null labels and needBack false.
		TypedArray types = content.obtainStyledAttributes(attrs, R.styleable.TextTitleFragment);
		needBack = types.getBoolean(R.styleable.TextTitleFragment_need_back, false);
		// need_back overrides left_icon and left_label, so the left slot shows back_big with an
		// empty label.
		if (needBack) {
			leftIcon = R.drawable.back_big;
			leftLabel = "";
		} else {
			// Icon attributes are read as plain ints holding drawable resource ids. 0 means no
			// icon and is checked for in onCreateView.
			leftIcon = types.getInt(R.styleable.TextTitleFragment_left_icon, 0);
			leftLabel = StringUtil.defaultIfBlank(types.getString(R.styleable.TextTitleFragment_left_label));
		}

		titleIcon = types.getInt(R.styleable.TextTitleFragment_title_icon, 0);
		titleLabel = StringUtil.defaultIfBlank(types.getString(R.styleable.TextTitleFragment_title_label));
		titleCp = StringUtil.defaultIfBlank(types.getString(R.styleable.TextTitleFragment_title_cp));

		rightIcon =types.getInt(R.styleable.TextTitleFragment_right_icon, 0);
		rightLabel = StringUtil.defaultIfBlank(types.getString(R.styleable.TextTitleFragment_right_label));

		// The TypedArray must be recycled after its last read, so every attribute has to be read
		// above this line.
		types.recycle();
	}

	public void setLeftClick(View.OnClickListener l) {
		leftClickWrapper.setClickListener(l);
	}

	public void setRightClick(View.OnClickListener l) {
		rightClickWrapper.setClickListener(l);
	}

	/**
	 * Like the other right-button methods below, this dereferences right directly, so it needs
	 * onCreateView to have run first.
	 */
	public void setRightText(String text) {
		right.setText(text);
	}

	public void setTitleLabel(String title) {
		titleLabel = title;
		if (mid != null) {
			mid.setText(title);
		}
	}

	/**
	 * A non-null cp switches the title to two sizes, 16 and 12 dip. Without it, a single 18 dip
	 * size is used.
	 */
	public void setTitleLabel(String title, String cp) {
		titleLabel = title;
		titleCp = cp;
		if (mid != null) {
			mid.setText(title, cp);
			if (titleCp != null) {
				mid.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16, 12);
			} else {
				mid.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
			}
		}
	}

	public void setRightIcon(int resId) {
		rightIcon = resId;
		right.update(resId, 0);
	}

	public void setRightIconByUrl(String icon) {
		right.update(icon, 0);
	}

	public void setRight(int resId, int stringId) {
		right.update(resId, stringId);
	}

	public ImageView getRight() {
		return right.getIcon();
	}

	public ImageView getLeft() {
		return left.getIcon();
	}

	public void setRightIconSize(int size) {
		right.setIconSize(size);
	}
}
