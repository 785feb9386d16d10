/*
 * Contract for one menu entry view: a name, an optional value string, an icon given as a drawable
 * or image URL, a tag, and divider lines.
 */
package us.renbenix.edit.sdk.base.view;

import android.graphics.drawable.Drawable;

public interface IMenuItemView {

    void setNameText(String content);

    void setTag(Object object);

    Object getTag();

    void setValue(String strValue);

    void setIcon(Drawable drawable);

    void setIconForImageUrl(String str);

    void hideScrollView();

    void showDownLine();

    void hideDownLine();

    void enableDivider(boolean flag);
}
