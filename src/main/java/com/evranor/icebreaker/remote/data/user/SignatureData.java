/*
 * A FlowParam subclass that carries a single userSignature string.
 */
package com.evranor.icebreaker.remote.data.user;

import com.sylarix.common.flow.FlowParam;

public class SignatureData extends FlowParam {
    public String userSignature;
}
