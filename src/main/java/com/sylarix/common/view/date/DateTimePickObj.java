/*
 * Holds a local date-time as six int fields with a 1-based month, built from the current clock, an
 * epoch-millisecond value or a Parcel. It turns the fields back into zero-padded text, a Date or
 * epoch milliseconds. The Date methods build text and parse it with the matching pattern, so both
 * must stay in step.
 */
package com.sylarix.common.view.date;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTimePickObj implements Parcelable {
    private final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private final String DATE_FORMAT2 = "yyyy-MM-dd";
    public int mYear;
    public int mMonth;
    public int mDay;
    public int mHour;
    public int mMinites;
    public int mSeconds;

    /**
     * Reads the current time in the default time zone; Calendar months are 0-based, hence the +1.
     */
    public DateTimePickObj() {
        Calendar t = Calendar.getInstance();
        mYear = t.get(Calendar.YEAR);       // 获取年份
        mMonth= t.get(Calendar.MONTH) + 1;  // 获取月份
        mDay = t.get(Calendar.DAY_OF_MONTH);// 获取日
        mHour = t.get(Calendar.HOUR_OF_DAY);// 获取小时
        mMinites = t.get(Calendar.MINUTE);  // 获取分钟
        mSeconds = t.get(Calendar.SECOND);  // 获取秒
    }

    /**
     * longDate is epoch milliseconds, split into fields in the default time zone, with the
     * milliseconds dropped.
     */
    public DateTimePickObj(long longDate) {
        Date date = new Date(longDate);
        Calendar t = Calendar.getInstance();
        t.setTime(date);
        mYear = t.get(Calendar.YEAR);       // 获取年份
        mMonth= t.get(Calendar.MONTH) + 1;  // 获取月份
        mDay = t.get(Calendar.DAY_OF_MONTH);// 获取日
        mHour = t.get(Calendar.HOUR_OF_DAY);// 获取小时
        mMinites = t.get(Calendar.MINUTE);  // 获取分钟
        mSeconds = t.get(Calendar.SECOND);  // 获取秒
    }

    /**
     * Reads the six ints in the same order writeToParcel writes them; changing one order without
     * the other shifts every field.
     */
    private DateTimePickObj(Parcel source) {
        mYear = source.readInt();
        mMonth = source.readInt();
        mDay = source.readInt();
        mHour = source.readInt();
        mMinites = source.readInt();
        mSeconds = source.readInt();
    }

    //yyyy-mm-dd HH:mm:ss
    public String formatStringValue() {
        return (formatValue(mYear) + "-" + formatValue(mMonth) + "-" + formatValue(mDay))
                + " " + (formatValue(mHour) + ":" + formatValue(mMinites) + ":" + formatValue(mSeconds));
    }

    // yyyy-MM-dd
    public String formatDateStringValue() {
        return formatValue(mYear) + "-" + formatValue(mMonth) + "-" + formatValue(mDay);
    }

    /**
     * Parsed in the default time zone by a SimpleDateFormat, which is lenient by default, so
     * out-of-range fields roll over rather than fail, e.g. month 13 becomes the first month of the
     * next year.
     */
    public Date formatDateValue() throws ParseException {

        String strTime = formatStringValue();
        SimpleDateFormat formatter = new SimpleDateFormat(
                DATE_FORMAT);
        Date date = formatter.parse(strTime);
        return date;
    }

    public Date fromatYYmmddDateValue() throws ParseException {
        String strTime = formatDateStringValue();
        SimpleDateFormat formatter = new SimpleDateFormat(
                DATE_FORMAT2);
        Date date = formatter.parse(strTime);
        return date;
    }

    /**
     * Milliseconds are always zero here because only whole seconds are stored.
     */
    public long formatLongValue() throws ParseException {
        Date d = formatDateValue();
        return d.getTime();
    }

    /**
     * Pads single-digit values to two characters: 7 gives "07" and 12 gives "12".
     */
    private String formatValue(int value) {
        if (value < 10) {
            return "0" + String.valueOf(value);
        }
        else {
            return String.valueOf(value);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mYear);
        dest.writeInt(mMonth);
        dest.writeInt(mDay);
        dest.writeInt(mHour);
        dest.writeInt(mMinites);
        dest.writeInt(mSeconds);
    }

    public static final Creator<DateTimePickObj> CREATOR = new Creator<DateTimePickObj>() {
        public DateTimePickObj[] newArray(int size) {
            return new DateTimePickObj[size];
        }

        public DateTimePickObj createFromParcel(Parcel source) {
            return new DateTimePickObj(source);
        }
    };
}
