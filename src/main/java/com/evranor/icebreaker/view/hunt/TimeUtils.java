/*
 * Turns millisecond timestamps into short Chinese display labels and durations into a single-unit
 * count. getTime and getChatTime both measure elapsed time against server time, and both place the
 * timestamp in today, yesterday or the day before by its distance from the start of today on the
 * device calendar. getTime first adds a just-now tier and a minutes-ago tier. getLeft needs no
 * clock and formats a span in whole minutes, hours or days.
 */
package com.evranor.icebreaker.view.hunt;

import com.sylarix.common.util.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Universal date class
 */
public class TimeUtils {
    /**
     * 一分钟(毫秒)
     */
    private static final Long MINUTE = 60 * 1000l;

    /**
     * 一小时(毫秒)
     */
    private static final Long HOUR = 60 * 60 * 1000l;

    /**
     * 一天(毫秒)
     */
    private static final Long DAY = 24 * 60 * 60 * 1000l;

    /**
     * 得到以前的时间
     *
     * @param createTime the create time
     * @return time str
     */
    public static String getTime(final Long createTime) {
        //获取当前服务器时间
        Long now = TimeUtil.getServerTime();
        // A createTime in the future makes this negative, which is below MINUTE, so it shows as
        // just now.
        final Long interval = now - createTime;
        //今天某个时间为0的点
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        // The boundary sits 1 ms after local midnight, so a timestamp at exactly 00:00:00.000
        // gives datejian = 1 and is labelled yesterday.
        cal.set(Calendar.MILLISECOND, 1);
        // Negative means createTime falls after the start of today. Otherwise integer division by
        // DAY picks the day: 1 hour before the boundary gives 0 (yesterday), 30 hours gives 1 (day
        // before), 50 hours gives 2 (month-day format).
        Long datejian =  cal.getTimeInMillis() - createTime;
        String showTime;
        if (interval < MINUTE) {
            showTime = "刚刚";
        } else if (interval < HOUR) {
            // Integer division truncates, e.g. an interval of 125000 ms shows 2 minutes.
            showTime = (interval / MINUTE) + "分钟前";
        }
        else if(datejian < 0) {
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
            showTime = "今天 "+formatter.format(createTime);
        }
        else if(datejian>0&&datejian/DAY<1){
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
            showTime = "昨天 "+formatter.format(createTime);
        }else if(datejian>0&&datejian/DAY<2){
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
            showTime = "前天 "+formatter.format(createTime);
        } else {
            SimpleDateFormat formatter = new SimpleDateFormat(
                    "MM-dd");
            showTime = formatter.format(createTime);
        }
        return showTime;

    }
    /**
     * 计算剩下的时间
     *
     * @param time the time
     * @return string
     */
    public static String getLeft(long time) {
        String show = "";
        // Only the largest whole unit is kept, e.g. 7,200,000 ms gives 2 hours and 90,000,000 ms
        // gives 1 day. Spans under one minute, zero or negative return the empty string.
        if (time / MINUTE > 0 && time / HOUR < 1) {
            show = (time / MINUTE) + "分钟";
        } else if (time / HOUR > 0 && time / DAY < 1) {
            show = (time / HOUR) + "小时";
        } else if (time / DAY > 0) {
            show = (time / DAY) + "天";
        }
        return show;

    }

    /**
     * 聊天窗口
     *
     * @param createTime the create time
     * @return string
     */
    public static String getChatTime(final Long createTime) {
        //获取当前服务器时间
        Long now = TimeUtil.getServerTime();
        final Long interval = now - createTime;
        //今天某个时间为0的点
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 1);
        // Same midnight boundary as getTime, but with no just-now or minutes tiers, so even a
        // message one second old shows with the today prefix.
        Long datejian =  cal.getTimeInMillis() - createTime;
        String showTime;
        if(datejian < 0) {
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
            showTime = "今天 "+formatter.format(createTime);
        }
        else if(datejian>0&&datejian/DAY<1){
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
            showTime = "昨天 "+formatter.format(createTime);
        }else if(datejian>0&&datejian/DAY<2){
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
            showTime = "前天 "+formatter.format(createTime);
        }
        else {
            // Timestamps two or more days before today keep the clock time, with month and day in
            // front.
            SimpleDateFormat formatter = new SimpleDateFormat(
                    "MM月dd日 HH:mm");
            showTime = formatter.format(createTime);
        }
        return showTime;

    }

}
