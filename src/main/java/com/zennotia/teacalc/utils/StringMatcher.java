/*
 * Tells whether pattern occurs in value by advancing through value to the first character equal to
 * pattern's first, then requiring the following characters to match in order.
 */
package com.zennotia.teacalc.utils;

public class StringMatcher {
    public static boolean match(String value, String pattern) {
        if (value == null || pattern == null)
            return false;
        if (pattern.length() > value.length())
            return false;
        int patternIndex = 0;
        int valueIndex = 0;
        do {
            if (pattern.charAt(patternIndex) == value.charAt(valueIndex)) {
                patternIndex++;
                valueIndex++;
            } else {
                // a mismatch after a partial match ends the search
                if (patternIndex > 0) {
                    break;
                } else
                    valueIndex++;
            }
        } while (valueIndex < value.length()
                && patternIndex < pattern.length());

        // For example "abcd" with "bc": b and c match at indexes 1 and 2, patternIndex reaches 2,
        // so true.
        return patternIndex == pattern.length();
    }
}
