// Stand-in for the emoji keyboard SDK: the send button beside the edit field.
package com.ixdetec.bqmmsdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class BQMMSendButton extends Button {
    public BQMMSendButton(Context context) {
        this(context, null);
    }

    public BQMMSendButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getText().length() == 0) {
            setText("发送");
        }
    }
}
