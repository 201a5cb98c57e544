/*
 * One emptiness test across strings, collections, maps and null.
 */
package kd.taxc.tctrc.common.util;

import java.util.Collection;
import java.util.Map;

/**
 * Empty checks on values of any type.
 */
public class EmptyCheckUtils {

    /** True for null, a blank string, an empty collection or map; false for any other value. */
    public static boolean isEmpty(Object value) {
        // Strings go through StringUtil.isBlank, so " " is empty; any other type, such as an array
        // or 0, counts as empty only when null.
        if (value instanceof String) {
            return StringUtil.isBlank((String) value);
        } else if (value instanceof Collection) {
            return ((Collection<?>) value).isEmpty();
        } else if (value instanceof Map) {
            return ((Map<?, ?>) value).isEmpty();
        }
        return value == null;
    }
}
