/*
 * A FlowParam subclass that carries a single name string.
 */
package com.evranor.icebreaker.remote.data.user;

import com.sylarix.common.flow.FlowParam;

public class NameData extends FlowParam {
    public String name;
}
