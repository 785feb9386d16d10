/*
 * Response data holding an upload token with its creation time and expiry.
 */
package com.evranor.icebreaker.remote.data;

public class QnData {
    public String upToken;
    public long createTime;
    public int expires;
}
