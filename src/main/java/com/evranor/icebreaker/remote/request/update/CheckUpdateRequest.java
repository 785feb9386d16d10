/*
 * Authenticated request with op "checkUpdate" that carries a single oldMd5 string alongside the
 * fixed op.
 */
package com.evranor.icebreaker.remote.request.update;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

public class CheckUpdateRequest extends BaseAuthRequest {

    private final String op = "checkUpdate";
    private String oldMd5;

    public CheckUpdateRequest(String oldMd5) {
        this.oldMd5 = oldMd5;
    }
}
