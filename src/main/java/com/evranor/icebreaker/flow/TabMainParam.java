/*
 * Page argument with no fields; as JSON it serializes to an empty object.
 */
package com.evranor.icebreaker.flow;

import com.sylarix.common.flow.FlowParam;

public class TabMainParam extends FlowParam {
}
