// Stand-in for the SolTag tag-cloud library: one tag, a rounded, bordered label that reports clicks.
package co.hkm.soltag;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

public class TagView extends TextView {

    public interface OnTagClickListener {
        void onTagClick(int position, String text);

        void onTagLongClick(int position, String text);
    }

    TagView(Context context, String text, int backgroundColor, int borderColor, int textColor, float radius) {
        super(context);
        setText(text);
        setTextColor(textColor);
        GradientDrawable background = new GradientDrawable();
        background.setColor(backgroundColor);
        background.setStroke(2, borderColor);
        background.setCornerRadius(radius);
        setBackground(background);
    }
}
