/*
 * Request with the fixed op "comment" carrying an id and the content text, both stored unchanged
 * by the constructor.
 */
package com.evranor.icebreaker.remote.request.heart;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

public class CommentRequest extends BaseAuthRequest {
    private final String op = "comment";
    private Long id;
    private String content;

    public CommentRequest(Long id, String content) {
        this.id = id;
        this.content = content;
    }

}
