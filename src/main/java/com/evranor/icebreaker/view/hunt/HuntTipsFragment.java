/*
 * Abstract base for borderless tip dialogs. onAttach keeps the host activity as a UiActivity in
 * context. onCreateView removes the dialog title and background, inflates the shared tips layout
 * and passes its root to initChildView, so each subclass binds only its own views.
 */
package com.evranor.icebreaker.view.hunt;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.view.base.BaseDialogFragment;
import com.sylarix.common.component.UiActivity;

public abstract class HuntTipsFragment extends BaseDialogFragment {
  
  private final String TAG = HuntTipsFragment.class.getSimpleName();
  
  protected UiActivity context;
  
  @Override
  @Nullable
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
    getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    View view = inflater.inflate(R.layout.hunt_tips_fragment_layout, container, false);
    initChildView(view);
    return view;
  }
  
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // The cast throws ClassCastException unless the host activity is a UiActivity; subclasses use
    // context to launch pages.
    context = (UiActivity) activity;
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }
  
  abstract void initChildView(View view);
}
