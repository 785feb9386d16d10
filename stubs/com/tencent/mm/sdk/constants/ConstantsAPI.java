// Stand-in for the old WeChat SDK (libammsdk, com.tencent.mm.sdk), which no registry serves: the
// members the app calls (see openapi/WXAPIFactory.java).
package com.tencent.mm.sdk.constants;

public final class ConstantsAPI {

    public static final int COMMAND_PAY_BY_WX = 5;

    private ConstantsAPI() {
    }
}
