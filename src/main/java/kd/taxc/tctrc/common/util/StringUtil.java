/*
 * Null-tolerant blank checks, where isNotBlank is the negation of isBlank.
 */
package kd.taxc.tctrc.common.util;

/**
 * String checks: null or whitespace only is blank.
 */
public class StringUtil {

    public static boolean isBlank(String str) {
        // trim strips tabs and newlines as well, so a string of only those is blank.
        return str == null || str.trim().isEmpty();
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }
}
