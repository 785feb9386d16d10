package com.evranor.icebreaker.remote.request.search;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

public class CustomSearchRequest extends BaseAuthRequest {

    /**
     * The op value is userList, despite the class name.
     */
    private final String op = "userList";

    public enum Sex {
        F, M
    }

    private String sex;

    private int start;
    private int count;
    private String ct;

    public CustomSearchRequest(Sex sex, int start, int count, String ct) {
        // A null sex leaves the field null; otherwise name() stores F or M.
        if (sex != null) {
            this.sex = sex.name();
        }

        this.start = start;
        this.count = count;
        this.ct = ct;
    }
}
