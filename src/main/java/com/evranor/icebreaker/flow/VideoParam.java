/*
 * Page argument with no fields, so its JSON form is an empty object.
 */
package com.evranor.icebreaker.flow;

import com.sylarix.common.flow.FlowParam;

public class VideoParam extends FlowParam {
}
