/*
 * Mode passed to SylarixDBManager.synchInfo; none leaves the table untouched.
 */
package com.evranor.icebreaker.model.db;

/**
 * 本地表同步方式
 */
public enum SynchEnum {
    none, add, update, delete
}
