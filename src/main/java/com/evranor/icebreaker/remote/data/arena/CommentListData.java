/*
 * Wraps a list of CommentData; QueryCommentsAction reads its response as this type.
 */
package com.evranor.icebreaker.remote.data.arena;

import java.util.List;

public class CommentListData {
    public List<CommentData> comments;
}
