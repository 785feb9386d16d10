/*
 * Contract for the main photo editing screen. It is set up from an Activity and takes menu and
 * general listeners. It fills the second and third menu rows from menu lists with click listeners,
 * runs the show and hide animations of those rows and of the top and centre areas, and shows
 * progress, toasts and the quit dialog. It also hands out its child views and acts as a factory
 * for the seek bar, tilt-shift, random seek bar, menu item and compare canvas views declared by
 * its sibling interfaces.
 */
package us.renbenix.edit.sdk.base.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import us.renbenix.androidsdk.PGGLSurfaceView;
import us.renbenix.edit.sdk.base.widget.LinearHoriScrollView;

public interface IPGEditView {

    void initView(Activity activity);

    boolean isInProgressing();

    void setMenuListener(IPGEditViewMenuListener listener);

    /**
     * The menu lists are raw List types, so only the implementation fixes their element types.
     */
    void showFirstImageViewPhoto(List firstMenus, float lastRate, View.OnClickListener firstMenuOnClickListener);

    void addSecondChildViews(List secondMenus, float lastRate, View.OnClickListener secondMenuOnClickListener);

    /**
     * Besides the item listener, this variant takes a favorite listener, the effect name and a
     * first view.
     */
    void addSecondEffectChildViews(List secondMenus, float lastRate, View.OnClickListener secondMenuOnClickListener,
                                   View.OnClickListener favoriteOnClickListener,String effectName,View firstView);

    void addSecondEffectTypeChildViews(List secondMenus, float lastRate, View.OnClickListener types);

    void addSecondFrameChildViews(List secondMenus, float lastRate, View.OnClickListener frames,String frameName,int frameType);

    void addSecondLightingChildViews(List secondMenus,float lastRate,View.OnClickListener lightings,View.OnClickListener seekValue,String lightingName);

    void toastFailForSdCard(Context context,boolean flag);

    void toastFirstFail(Context context);

    void toastMakePhotoFail(Context context);

    void showQuitDialog(Activity activity);

    void setListener(IPGEditViewListener listener);

    void moveTopAndCenterToUpWithAnimation();

    void backTopAndCenterWithAnimation();

    void hideEffectBackWithAnimation();

    void changeSecondBottomLayoutWithAnimation();

    void resetSecondBottomLayoutWithAnimation();

    void hideBottomSecondMenuWithAnimation();

    void backSecondMenuWithAnimation();

    void addThirdEffectChildViews(List thirdMenus, float lastRate, View.OnClickListener favoriteOnClickListener,
                                  View.OnClickListener thirdMenuOnClickListener, String effectName, View firstView, View defaultView);

    EffectTypeMaskView getEffectTypeMask(View view);

    void showEffectBackWithAnimation();

    void showBottomSecondMenuWithAnimation();

    LinearHoriScrollView getSecondHorizontalLayout();

    View getSecondMenusLayout();

    TextView getSecondBottomName();

    ViewGroup getCenterLayout();

    PGGLSurfaceView getPGGLSurfaceView();

    LinearHoriScrollView getThirdHorizontalLayout();

    /**
     * Factory methods for the sub-panels; each returns an interface type and leaves the concrete
     * class to the implementation.
     */
    IPGEditSeekBarView createEditSeekBarView();

    IPGEditRandomSeekBarView createEditRandomSeekBarView();

    IPGEditTiltShiftSeekBarView createEditTiltShiftSeekBarView();

    IMenuItemView createEditEffectMenuItemView();

    void showProgress();

    void hideProgress();

    PGEditAutoHideTextView getNameAutoHideTextView();

    PGEditAutoHideTextView getValueAutoHideTextView();

    void quitMenu();

    void setImageViewPhoto(Bitmap bitmap);

    void setImageViewLayoutParam(int width, int height);

    View getEffectBackView();

    /**
     * Takes one flag for the next control and one for the last control.
     */
    void enableNextAndLast(boolean nextEnable,boolean lastEnable);

    View getBackMainView();

    IPGEditCompareGLSurfaceView getCompareGLSurfaceView();
}
