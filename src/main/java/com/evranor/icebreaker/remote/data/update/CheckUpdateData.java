/*
 * Describes an available update: version code and name, checksum, change log, download URL and
 * size, a delta flag, and the update and force flags stored as strings.
 */
package com.evranor.icebreaker.remote.data.update;

public class CheckUpdateData {

    public Integer versionCode;
    public String newVersion;
    public String newMd5;
    public String updateLog;

    public Boolean delta;
    public Integer targetSize;
    public String url;

    public String update; // 是否需要升级
    public String force; // 是否需要强制更新
}
