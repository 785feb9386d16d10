/*
 * Wraps a list of CpData entries; null until assigned.
 */
package com.evranor.icebreaker.remote.data.cp;

import java.util.List;

public class CpListData {
    public List<CpData> list;
}
