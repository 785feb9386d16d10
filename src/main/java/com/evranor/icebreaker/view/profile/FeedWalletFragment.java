/*
 * Shows fixed placeholder text in a wallet fragment. AndroidAnnotations inflates the layout and
 * injects the TextView before init runs.
 */
package com.evranor.icebreaker.view.profile;

import android.widget.TextView;

import com.evranor.icebreaker.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * Feed账户
 */
@EFragment(R.layout.profile_feed_wallet_layout)
public class FeedWalletFragment extends ProfileBaseFrgmt {

    @ViewById(R.id.profile_feed_wallet_text)
    TextView textContent;

    /**
     * Runs after view injection, so textContent is non-null here.
     */
    @AfterViews
    void init() {
        textContent.setText("我终于出现了");
    }
}
