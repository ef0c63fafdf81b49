/*
 * Null-tolerant helpers: isNotBlank rejects null and whitespace-only text, and trimOrNull trims
 * but returns null for null.
 */
package com.obdaren.emoney.util;

public final class StringUtils {

    public static boolean isNotBlank(String value) {
        return value != null && value.trim().length() > 0;
    }

    public static String trimOrNull(String value) {
        return value != null ? value.trim() : null;
    }

}
