/*
 * Holds time-limited recommendation items together with an integer validCnt count.
 */
package com.evranor.icebreaker.remote.data.recommend;

import java.util.List;

public class TimeLimitData {
    public List<TimeLimitItemData> list;
    public int validCnt;
}
