/*
 * Carries a single integer count from a diamond check.
 */
package com.evranor.icebreaker.remote.data.user;

public class CheckDiamondData {
    public int count;
}
