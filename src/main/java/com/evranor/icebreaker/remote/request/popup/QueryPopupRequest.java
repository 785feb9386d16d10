/*
 * Parameterless request for the "queryPopups" operation; op is its only field.
 */
package com.evranor.icebreaker.remote.request.popup;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

public class QueryPopupRequest extends BaseAuthRequest {

    private final String op = "queryPopups";
}
