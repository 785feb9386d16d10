/*
 * Authenticated request with op "inform" that reports a user. It takes either one reason string or
 * lists of reasons and picture strings.
 */
package com.evranor.icebreaker.remote.request.user;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

import java.util.List;

public class ReportRequest extends BaseAuthRequest {

    private final String op = "inform";

    private int toUid;
    private String reason;
    private List<String> reasons;
    private List<String> pics;

    public ReportRequest(int toUid, String reason) {
        this.toUid = toUid;
        this.reason = reason;
    }

    /**
     * Leaves reason null. The two-argument constructor leaves reasons and pics null instead.
     */
    public ReportRequest(int toUid, List<String> reasons, List<String> pics) {
        this.toUid = toUid;
        this.reasons = reasons;
        this.pics = pics;
    }
}
