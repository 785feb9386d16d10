package com.sylarix.common.util;

/**
 * Older name of {@link StringUtil}, kept for its callers.
 */
public class StringUtils {
    public static boolean isEmpty(String str) {
        return StringUtil.isEmpty(str);
    }
}
