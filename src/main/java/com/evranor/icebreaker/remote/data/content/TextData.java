/*
 * Wraps one text string; null until assigned, no logic.
 */
package com.evranor.icebreaker.remote.data.content;

/**
 * 文字
 */
public class TextData {
    public String text;
}
