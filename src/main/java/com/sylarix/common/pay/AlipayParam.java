package com.sylarix.common.pay;

import com.sylarix.common.flow.FlowParam;

/**
 * Parameter of the pay screen: the server-built order string and its RSA signature.
 */
public class AlipayParam extends FlowParam {
    public String orderString;
    public String sign;

    /**
     * The string Alipay takes: orderString&sign="..."&sign_type="RSA".
     */
    public String getPayInfo() {
        return orderString + "&sign=\"" + sign + "\"&sign_type=\"RSA\"";
    }
}
