// Stand-in for the old WeChat SDK's request base (see openapi/WXAPIFactory.java).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    public abstract int getType();
}
