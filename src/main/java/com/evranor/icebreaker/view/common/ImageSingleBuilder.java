/*
 * Supplies the basic preview behaviour for ImagePreviewActivity: no popup menu, and an image
 * loader that fetches one picture into a GestureImageView while a progress view is shown. The
 * activity obtains the loader through getImageLoader and calls loadImage for a page. Each of the
 * three loader callbacks (complete, failed, cancelled) hides the progress view. Subclasses keep
 * the loader and the stored builder context and override the menu methods.
 */
package com.evranor.icebreaker.view.common;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sylarix.common.util.ImageLoaderUtils;
import com.sylarix.common.util.UiUtil;
import com.sylarix.common.view.GestureImageView;
import com.sylarix.common.view.PopupMenu;

import java.util.List;

public class ImageSingleBuilder implements ImagePreviewActivity.Builder {
    private final String TAG = ImageSingleBuilder.class.getSimpleName();
    protected ImagePreviewActivity.BuilderContext builderContext;
    /**
     * One loader instance serves every page; its per-call state lives only in the captured
     * parameters of each loadImage call.
     */
    ImagePreviewActivity.ImageLoader loader = new ImagePreviewActivity.ImageLoader() {

        @Override
        public void loadImage(final String url,
                              final GestureImageView imageView, final View progressBar, int index) {
            // The spinner stays visible until the load completes, fails or is cancelled; completion
            // hides it even when no bitmap arrived.
            progressBar.setVisibility(View.VISIBLE);
            // CENTER places the content in the middle without scaling while the load is in
            // progress.
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            // The helper reports back through the listener below. The url is captured so the
            // completion callback can tell whether the result belongs to this request.
            ImageLoaderUtils
                    .loadNoClipImageBitmap(
                            url,
                            0,
                            0,
                            0,
                            ImageLoaderUtils.ImageShape.boundedRectangle,
                            new SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingComplete(
                                        String imageUri,
                                        View view,
                                        Bitmap loadedImage) {
                                    super.onLoadingComplete(imageUri,
                                            view, loadedImage);
                                    progressBar.setVisibility(View.GONE);
                                    // The bitmap is applied only when it is non-null and the
                                    // reported URI contains the requested url, so a reported URI
                                    // that merely adds a suffix to the url still matches. A null
                                    // bitmap or a different URI leaves the view as it was, with
                                    // the spinner already hidden.
                                    if (loadedImage != null
                                            && imageUri.contains(url)) {
                                        // The layout width is set to the screen width before the
                                        // bitmap, so the picture is laid out across the full
                                        // screen.
                                        imageView.getLayoutParams().width = UiUtil
                                                .getScreenWidth();
                                        imageView.setBitmap(loadedImage);
                                    }
                                }

                                @Override
                                public void onLoadingFailed(String imageUri,
                                        View view, FailReason failReason) {
                                    super.onLoadingFailed(imageUri, view, failReason);
                                    progressBar.setVisibility(View.GONE);
                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {
                                    super.onLoadingCancelled(imageUri, view);
                                    progressBar.setVisibility(View.GONE);
                                }
                            });
        }
    };

    @Override
    public void setBuilderContext(ImagePreviewActivity.BuilderContext builderContext) {
        this.builderContext = builderContext;
    }

    @Override
    public boolean hasMenu() {
        return false;
    }

    /**
     * Returns null to go with hasMenu returning false; code that reads this without checking
     * hasMenu gets null.
     */
    @Override
    public PopupMenu.MenuOnClickListener getMenuClickListener() {
        return null;
    }

    /**
     * Null for the same reason as the listener: this builder has no menu, and subclasses override
     * all three methods together.
     */
    @Override
    public List<PopupMenu.MenuItem> getMenuItems() {
        return null;
    }

    @Override
    public ImagePreviewActivity.ImageLoader getImageLoader() {
        return loader;
    }

    @Override
    public void onActivityFinish() {
    }

}
