/*
 * Request for the um operation carrying a list of string-to-string maps.
 */
package com.evranor.icebreaker.remote.request.contacts;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

import java.util.HashMap;
import java.util.List;

public class ContactsRequest extends BaseAuthRequest{
    private final String op = "um";
    // the field name is the serialized request key
    private List<HashMap<String, String>> m;
    /**
     * The list reference is kept without copying, so edits the caller makes after construction
     * alter this request.
     */
    public ContactsRequest(List<HashMap<String, String>> contacts) {
        this.m = contacts;
    }
}
