/*
 * Shows a win result dialog with the awarded count. newInstanceFrgmt stores the count in the
 * fragment arguments. onCreateView does the same window setup as the other result dialogs, with no
 * title and a transparent window, then reads the count back into its label.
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
import android.widget.TextView;

import com.evranor.icebreaker.R;
import com.sylarix.common.util.StringUtil;

public class WinFragment extends ResultFragment {

    private Button okButton;

    private TextView challenge_win_diamond_cnt;

    /**
     * Create the dialog through this factory: onCreateView reads getArguments without a null
     * check, so a bare constructor leaves nothing to read.
     */
    public static WinFragment newInstanceFrgmt(int awardCnt) {
        WinFragment frgmt = new WinFragment();
        Bundle bundle = new Bundle();
        // Kept as a string, so 15 is stored as "15" and shown exactly so.
        bundle.putString("awardCnt", String.valueOf(awardCnt));
        frgmt.setArguments(bundle);
        return frgmt;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        View view = inflater.inflate(R.layout.fragment_challenge_result_win_layout, container, false);
        okButton = (Button) view.findViewById(R.id.challenge_win_button);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        challenge_win_diamond_cnt = (TextView) view.findViewById(R.id.challenge_win_diamond_cnt);
        String cnt = getArguments().getString("awardCnt");
        // If StringUtil.isEmpty reports the count as empty, the label keeps the text from the
        // layout.
        if(!StringUtil.isEmpty(cnt)) {
            challenge_win_diamond_cnt.setText(cnt);
        }
        return view;
    }
}
