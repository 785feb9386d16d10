// Stand-in for the emoji keyboard SDK: where the keyboard hands what the user sends.
package com.ixdetec.bqmmsdk.sdk;

import com.ixdetec.bqmmsdk.bean.Emoji;

import java.util.List;

public interface IBqmmSendMessageListener {
    void onSendFace(Emoji emoji);

    void onSendMixedMessage(List<Object> mGlobalList, boolean pureEmoji);
}
