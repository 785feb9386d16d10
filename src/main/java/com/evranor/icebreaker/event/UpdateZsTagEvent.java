/*
 * Carries a tag list passed to the constructor; the reference is stored as given.
 */
package com.evranor.icebreaker.event;

import java.util.List;

public class UpdateZsTagEvent {
    public List<String> tagList;

    public UpdateZsTagEvent(List<String> tagList) {
        this.tagList = tagList;
    }
}
