/*
 * Carries a single status string from a function check.
 */
package com.evranor.icebreaker.remote.data.user;

public class CheckFunctionData {
    public String status;
}
