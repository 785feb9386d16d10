/*
 * Callbacks for the tilt-shift panel's cancel and confirm buttons.
 */
package us.renbenix.edit.sdk.base.view;

public interface IPGEditTiltShiftSeekBarViewListener {

    void onCancelBtnClick();

    void onConfirmBtnClick();
}
