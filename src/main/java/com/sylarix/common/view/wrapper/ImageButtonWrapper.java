/*
 * Binds the icon, label and optional second text view found by id inside a content view, hiding
 * whichever part has no content. The setters and both update methods keep that rule, and update
 * also makes the whole content view invisible when icon and label are both empty. Click handling
 * goes to the content view as a whole.
 */
package com.sylarix.common.view.wrapper;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarix.common.util.ImageLoaderUtils;
import com.sylarix.common.util.StringUtil;
import com.sylarix.common.util.UiUtil;
import com.sylarix.common.view.R;

import org.apache.commons.lang.StringUtils;

public class ImageButtonWrapper {

	private View content;
	private ImageView icon;
	private TextView label;
	private TextView tv_cp;

	/**
	 * Needs R.id.icon and R.id.label inside content; tv_cp stays null here, so the two-string
	 * setText and three-argument setTextSize must only be used on wrappers built with the
	 * four-argument constructor.
	 */
	public ImageButtonWrapper(View content, Drawable drawable, String label) {
		this.content = content;
		this.icon = (ImageView) content.findViewById(R.id.icon);
		this.label = (TextView) content.findViewById(R.id.label);
		if (drawable != null) {
			this.icon.setImageDrawable(drawable);
		} else {
			this.icon.setVisibility(View.GONE);

		}
		if (StringUtil.isNotBlank(label)) {
			this.label.setText(label);
		} else {
			this.label.setVisibility(View.GONE);

		}
	}

	/**
	 * Also looks up R.id.title_cp, which the layout must contain; each of the three parts is shown
	 * only when it has content.
	 */
	public ImageButtonWrapper(View content, Drawable drawable, String label,
			String cp) {
		this.content = content;
		this.icon = (ImageView) content.findViewById(R.id.icon);
		this.label = (TextView) content.findViewById(R.id.label);
		this.tv_cp = (TextView) content.findViewById(R.id.title_cp);
		if (drawable != null) {
			this.icon.setImageDrawable(drawable);
		} else {
			this.icon.setVisibility(View.GONE);

		}
		if (StringUtil.isNotBlank(label)) {
			this.label.setVisibility(View.VISIBLE);
			this.label.setText(label);
		} else {
			this.label.setVisibility(View.GONE);

		}
		if (StringUtils.isNotBlank(cp)) {
			this.tv_cp.setVisibility(View.VISIBLE);
			this.tv_cp.setText(cp);
		} else {
			this.tv_cp.setVisibility(View.GONE);
		}
	}

	public void setText(String label) {
		if (StringUtil.isNotBlank(label)) {
			this.label.setVisibility(View.VISIBLE);
			this.label.setText(label);
		} else {
			this.label.setVisibility(View.GONE);

		}
	}

	public void setText(String titile, String cptitle) {
		if (!StringUtil.isNotBlank(titile) && !StringUtil.isNotBlank(cptitle)) {
			if (!StringUtil.isNotBlank(titile)
					&& StringUtil.isNotBlank(cptitle)) {
				if (StringUtil.isNotBlank(titile)
						&& !StringUtil.isNotBlank(cptitle)) {
					this.label.setVisibility(View.GONE);
					this.tv_cp.setVisibility(View.GONE);
				} else {
					this.label.setVisibility(View.GONE);
					this.tv_cp.setVisibility(View.VISIBLE);
					this.tv_cp.setText(cptitle);
				}
			} else {
				this.label.setVisibility(View.VISIBLE);
				this.tv_cp.setVisibility(View.GONE);
				this.label.setText(titile);
			}
		} else {
			// Reached when either string is non-blank; both views become visible and each gets its
			// string as given.
			this.label.setVisibility(View.VISIBLE);
			this.tv_cp.setVisibility(View.VISIBLE);
			this.label.setText(titile);
			this.tv_cp.setText(cptitle);
		}
	}

	public void setTextSize(int unit, float size) {
		this.label.setTextSize(unit, size);
	}

	public void setTextSize(int unit, float leftSize, float rightSize) {
		this.label.setTextSize(unit, leftSize);
		this.tv_cp.setTextSize(unit, rightSize);
	}

	public void setOnClickListener(View.OnClickListener listener) {
		content.setOnClickListener(listener);
	}

	/**
	 * Casts to LinearLayout.LayoutParams, so the icon's parent must be a LinearLayout; size is in
	 * pixels and sets both width and height.
	 */
	public void setIconSize(int size) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) icon.getLayoutParams();
		params.width = size;
		params.height = size;
		icon.setLayoutParams(params);
	}

	/**
	 * A zero id means none for either argument; if both are zero the content becomes INVISIBLE,
	 * keeping its space in the layout, rather than GONE.
	 */
	public void update(int resourceId, int strId) {
		boolean flag = false;
		if (resourceId != 0) {
			icon.setImageResource(resourceId);
			icon.setVisibility(View.VISIBLE);
			flag = true;

		} else {
			icon.setVisibility(View.GONE);

		}
		if (strId != 0) {
			label.setText(strId);
			label.setVisibility(View.VISIBLE);
			flag = true;
		} else {
			label.setVisibility(View.GONE);
		}
		// flag is true when at least one of icon or label was shown.
		content.setVisibility(flag ? View.VISIBLE : View.INVISIBLE);

	}

	/**
	 * Loads resId as a circular 30 dp thumbnail through ImageLoaderUtils; an empty resId hides the
	 * icon, and content visibility follows the same rule as the int overload.
	 */
	public void update(String resId, int strId) {
		boolean flag = false;
		if (!StringUtil.isEmpty(resId)) {
			ImageLoaderUtils.displayThumbnail(icon, resId, UiUtil.dip2Pixel(30), UiUtil.dip2Pixel(30), 0, ImageLoaderUtils.ImageShape.circle);
			icon.setVisibility(View.VISIBLE);
			flag = true;

		} else {
			icon.setVisibility(View.GONE);

		}
		if (strId != 0) {
			label.setText(strId);
			label.setVisibility(View.VISIBLE);
			flag = true;
		} else {
			label.setVisibility(View.GONE);
		}
		content.setVisibility(flag ? View.VISIBLE : View.INVISIBLE);
	}
	
	public ImageView getIcon() {
		return icon;
	}
}
