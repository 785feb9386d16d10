// Stand-in for the NetEase IM SDK: a chat room member and whether the room black-lists it.
package com.netease.nimlib.sdk.chatroom.model;

public class ChatRoomMember {
    private final String account;
    private final boolean inBlackList;

    public ChatRoomMember(String account, boolean inBlackList) {
        this.account = account;
        this.inBlackList = inBlackList;
    }

    public String getAccount() {
        return account;
    }

    public boolean isInBlackList() {
        return inBlackList;
    }
}
