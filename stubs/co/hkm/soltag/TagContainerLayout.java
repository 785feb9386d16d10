// Stand-in for the SolTag tag-cloud library: lays its tags out in rows that wrap; each tag takes the
// colours set when it was added.
package co.hkm.soltag;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class TagContainerLayout extends ViewGroup {
    private final List<String> tags = new ArrayList<String>();
    private int theme;
    private int gravity = Gravity.START;
    private int tagBackgroundColor = Color.rgb(0xee, 0xee, 0xee);
    private int tagBorderColor = Color.rgb(0xcc, 0xcc, 0xcc);
    private int tagTextColor = Color.rgb(0x33, 0x33, 0x33);
    private float tagTextSize;
    private float tagBorderRadius = 12;
    private int tagHorizontalPadding = 16;
    private int tagVerticalPadding = 8;
    private TagView.OnTagClickListener onTagClickListener;

    public TagContainerLayout(Context context) {
        this(context, null);
    }

    public TagContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        tagTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics());
    }

    /** -1 keeps the colours the caller sets; any other value is the theme's tag colour. */
    public void setTheme(int theme) {
        this.theme = theme;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
        requestLayout();
    }

    public void setTagBackgroundColor(int color) {
        tagBackgroundColor = color;
    }

    public void setTagBorderColor(int color) {
        tagBorderColor = color;
    }

    public void setTagTextColor(int color) {
        tagTextColor = color;
    }

    public void setTagTextSize(float size) {
        tagTextSize = size;
    }

    public void setTagBorderRadius(float radius) {
        tagBorderRadius = radius;
    }

    public void setTagHorizontalPadding(int padding) {
        tagHorizontalPadding = padding;
    }

    public void setTagVerticalPadding(int padding) {
        tagVerticalPadding = padding;
    }

    public void setBorderColor(int color) {
        GradientDrawable border = new GradientDrawable();
        border.setStroke(2, color);
        setBackground(border);
    }

    public void setOnTagClickListener(TagView.OnTagClickListener listener) {
        onTagClickListener = listener;
    }

    public void setTags(List<String> list) {
        removeAllTags();
        if (list != null) {
            for (String text : list) {
                addTag(text);
            }
        }
    }

    public List<String> getTags() {
        return new ArrayList<String>(tags);
    }

    public String getTagText(int position) {
        return tags.get(position);
    }

    public void addTag(String text) {
        addTag(text, tags.size());
    }

    public void addTag(String text, int position) {
        int background = theme == -1 || theme == 0 ? tagBackgroundColor : theme;
        TagView tag = new TagView(getContext(), text, background, tagBorderColor, tagTextColor, tagBorderRadius);
        tag.setTextSize(TypedValue.COMPLEX_UNIT_PX, tagTextSize);
        tag.setPadding(tagHorizontalPadding, tagVerticalPadding, tagHorizontalPadding, tagVerticalPadding);
        tag.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTagClickListener != null) {
                    int index = indexOfChild(v);
                    onTagClickListener.onTagClick(index, tags.get(index));
                }
            }
        });
        tag.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onTagClickListener != null) {
                    int index = indexOfChild(v);
                    onTagClickListener.onTagLongClick(index, tags.get(index));
                }
                return true;
            }
        });
        tags.add(position, text);
        addView(tag, position);
    }

    public void removeTag(int position) {
        tags.remove(position);
        removeViewAt(position);
    }

    public void removeAllTags() {
        tags.clear();
        removeAllViews();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int max = width - getPaddingLeft() - getPaddingRight();
        int space = tagVerticalPadding;
        int x = 0, rowHeight = 0, height = 0, widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(Math.max(max, 0), MeasureSpec.AT_MOST), MeasureSpec.UNSPECIFIED);
            if (x > 0 && x + child.getMeasuredWidth() > max) {
                height += rowHeight + space;
                x = 0;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth() + space;
            widest = Math.max(widest, x);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        height += rowHeight + getPaddingTop() + getPaddingBottom();
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = widest + getPaddingLeft() + getPaddingRight();
        }
        setMeasuredDimension(width, resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int max = r - l - getPaddingLeft() - getPaddingRight();
        int space = tagVerticalPadding;
        int y = getPaddingTop();
        int start = 0;
        while (start < getChildCount()) {
            int end = start, rowWidth = 0, rowHeight = 0;
            while (end < getChildCount()) {
                View child = getChildAt(end);
                int w = child.getMeasuredWidth() + (end > start ? space : 0);
                if (end > start && rowWidth + w > max) {
                    break;
                }
                rowWidth += w;
                rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
                end++;
            }
            int x = getPaddingLeft();
            int horizontal = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
            if (horizontal == Gravity.CENTER_HORIZONTAL) {
                x += (max - rowWidth) / 2;
            } else if (horizontal == Gravity.RIGHT || horizontal == Gravity.END) {
                x += max - rowWidth;
            }
            for (int i = start; i < end; i++) {
                View child = getChildAt(i);
                child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
                x += child.getMeasuredWidth() + space;
            }
            y += rowHeight + space;
            start = end;
        }
    }
}
