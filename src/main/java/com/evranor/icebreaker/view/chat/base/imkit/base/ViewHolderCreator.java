/*
 * Factory contract that turns a message view type into a new row holder.
 */
package com.evranor.icebreaker.view.chat.base.imkit.base;

public interface ViewHolderCreator<MessageViewType> {
    ViewHolder onCreate(MessageViewType type);
}
