/*
 * Maps a message view type to its ViewHolder class and creates it reflectively; an unmapped type,
 * or a class without an accessible no-argument constructor, yields null instead of an exception.
 */
package com.evranor.icebreaker.view.chat.base.imkit.base;

import com.evranor.icebreaker.view.chat.MessageViewType;
import com.evranor.icebreaker.view.chat.MsgViewTypeMapper;

/**
 * 默认的ViewHolder创建者: 按MsgViewTypeMapper的映射用无参构造方法创建.
 */
public class DefaultViewHolderCreator implements ViewHolderCreator<MessageViewType> {

    @Override
    public ViewHolder onCreate(MessageViewType type) {
        Class clazz = MsgViewTypeMapper.getViewHolderClazz(type);
        if (clazz == null) {
            return null;
        }
        try {
            return (ViewHolder) clazz.newInstance();
        } catch (Exception e) {
            return null;
        }
    }
}
