/*
 * Converts between Date and epoch milliseconds for storage, passing null through unchanged both
 * ways.
 */
package com.zennotia.teacalc.room;

import java.util.Date;

public class TimestampConverter {

    public static Date toDate(Long timestamp)
    {
        return timestamp == null ? null : new Date(timestamp);
    }

    public static Long fromDate(Date date)
    {
        return date == null ? null : date.getTime();
    }
}
