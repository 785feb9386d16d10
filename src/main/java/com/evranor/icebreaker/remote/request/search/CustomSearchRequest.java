/*
 * Request for the "userList" operation that stores sex and sign type as enum names, or leaves them
 * null when null is passed. The card-deck constructor delegates first and then sets signType, so
 * new CustomSearchRequest(Sex.F, SignType.AUTH) yields sex "F", signType "AUTH", start 0, count 20
 * and ct null.
 */
package com.evranor.icebreaker.remote.request.search;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

public class CustomSearchRequest extends BaseAuthRequest {

    private final String op = "userList";

    public enum Sex {
        F, M
    }

    /**
     * 普通用户 / 认证用户
     */
    public enum SignType {
        USER, AUTH
    }

    /**
     * 一叠卡片的张数
     */
    private static final int DECK_SIZE = 20;

    private String signType;

    private String sex;

    private int start;
    private int count;
    private String ct;

    /**
     * 卡片速配：按性别与认证类型取一叠
     */
    public CustomSearchRequest(Sex sex, SignType signType) {
        this(sex, 0, DECK_SIZE, null);
        if (signType != null) {
            this.signType = signType.name();
        }
    }

    public CustomSearchRequest(Sex sex, int start, int count, String ct) {
        if (sex != null) {
            this.sex = sex.name();
        }

        this.start = start;
        this.count = count;
        this.ct = ct;
    }
}
