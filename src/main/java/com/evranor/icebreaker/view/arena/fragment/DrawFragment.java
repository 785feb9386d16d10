/*
 * Shows a draw result as a dialog with no title and a transparent window, built from its own
 * layout; its single button closes the dialog.
 */
package com.evranor.icebreaker.view.arena.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.evranor.icebreaker.R;

public class DrawFragment extends ResultFragment {

    private Button okButton;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Requested before the view is returned, because a dialog accepts window features only
        // before its content is set.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Colour 0 is fully transparent, so the layout's own background shows instead of the
        // default dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        View view = inflater.inflate(R.layout.fragment_challenge_result_draw_layout, container, false);
        okButton = (Button) view.findViewById(R.id.challenge_draw_button);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
