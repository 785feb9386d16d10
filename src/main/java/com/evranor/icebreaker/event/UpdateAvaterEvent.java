/*
 * Carries the newly loaded avatar as an in-memory Bitmap.
 */
package com.evranor.icebreaker.event;

import android.graphics.Bitmap;

/**
 * 这是一个消息事件, 由于头像改变, 需要通知各部分板块
 */
public class UpdateAvaterEvent {
    public Bitmap loadedImage;
}
