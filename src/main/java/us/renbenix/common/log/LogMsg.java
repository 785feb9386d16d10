/*
 * Holds one log entry, stamping the current time when it is built, and renders it as one line that
 * starts with its level and tag in brackets.
 */
package us.renbenix.common.log;

import android.util.Log;

/**
 * 日志
 */
final class LogMsg {
    /**
     * 时间
     */
    private long time = 0;
    /**
     * 标签
     */
    private String tag = null;
    /**
     * 日志等级
     */
    private String level = null;
    /**
     * 日志内容
     */
    private Object obj = null;

    /**
     * 构造日志实体对象。
     *
     * @param tag 日志Tag
     * @param level 日志级别
     * @param obj 日志消息
     */
    LogMsg(String tag, String level, String obj) {
        this.time = System.currentTimeMillis();
        this.level = level;
        this.tag = tag;
        this.obj = obj;
    }

    @Override
    public final String toString() {
        // Builds "[level][tag]" and then the message, so level "D", tag "Main" and message "hi"
        // give "[D][Main]hi". A null message adds nothing after the prefix.
        StringBuilder sb = new StringBuilder(32);
        sb.append('[');
        sb.append(level);
        sb.append("][");
        sb.append(tag);
        sb.append(']');
        if (obj instanceof String) {
            sb.append(obj.toString());
        } else if (obj instanceof Throwable) {
            sb.append(Log.getStackTraceString((Throwable) obj));
        }
        return sb.toString();
    }    
}
