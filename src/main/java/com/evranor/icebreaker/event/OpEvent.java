/*
 * Pairs a cid string with opValue and fulfilCnt, both zero until assigned.
 */
package com.evranor.icebreaker.event;

public class OpEvent {
    public String cid;
    public int opValue;


    public int fulfilCnt;
}
