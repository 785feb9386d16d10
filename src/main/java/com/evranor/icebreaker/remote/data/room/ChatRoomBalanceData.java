/*
 * Carries a single integer balance value for a chat room.
 */
package com.evranor.icebreaker.remote.data.room;

public class ChatRoomBalanceData {
    public int balance;
}
