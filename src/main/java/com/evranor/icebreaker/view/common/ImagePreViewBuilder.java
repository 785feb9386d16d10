/*
 * Extends the single-image builder with a two-item popup menu for the previewed picture. One item
 * asks the builder context to like the current image; the other forwards to the default builder's
 * menu listener. setBuilderContext must run before any menu click, because it stores the context
 * and creates and wires the default builder that the listener relies on.
 */
package com.evranor.icebreaker.view.common;

import com.evranor.icebreaker.R;
import com.sylarix.common.view.PopupMenu;

import java.util.ArrayList;
import java.util.List;

public class ImagePreViewBuilder extends ImageSingleBuilder {

    private final String TAG = ImagePreViewBuilder.class.getSimpleName();
    protected ImagePreviewActivity.BuilderContext builderContext;
    /** The default builder, whose menu (its action 101) saves the shown picture. */
    private ImagePreviewActivity.Builder saveBuilder;
    /**
     * Action ids match those set in getMenuItems. Id 102 is passed on as id 101 of the default
     * builder, so saving happens in that builder's listener. Any other id does nothing.
     */
    PopupMenu.MenuOnClickListener listener = new PopupMenu.MenuOnClickListener() {

        @Override
        public void onClick(int actionId) {
            if (actionId == 101) {
                builderContext.likeCurImage();
            } else if (actionId == 102) {
                saveBuilder.getMenuClickListener().onClick(101);
            }
        }
    };

    @Override
    public void setBuilderContext(ImagePreviewActivity.BuilderContext builderContext) {
        this.builderContext = builderContext;
        // The default builder gets the same context, so its listener acts on the same preview as
        // this one.
        saveBuilder = ImagePreviewActivity.getDefaultBuilder(builderContext.getContext());
        saveBuilder.setBuilderContext(builderContext);
    }

    @Override
    public boolean hasMenu() {
        return true;
    }

    @Override
    public PopupMenu.MenuOnClickListener getMenuClickListener() {
        return listener;
    }

    @Override
    public List<PopupMenu.MenuItem> getMenuItems() {
        List<PopupMenu.MenuItem> items = new ArrayList<PopupMenu.MenuItem>();

        PopupMenu.MenuItem supportItem = new PopupMenu.MenuItem();
        supportItem.actionId = 101;
        supportItem.titleId = R.string.user_profile_pic_support;
        items.add(supportItem);

        PopupMenu.MenuItem saveItem = new PopupMenu.MenuItem();
        saveItem.actionId = 102;
        saveItem.titleId = R.string.user_profile_pic_save;
        items.add(saveItem);

        return items;
    }

}
