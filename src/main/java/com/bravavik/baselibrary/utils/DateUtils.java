package com.bravavik.baselibrary.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date helpers: the current time as a Calendar, server times re-formatted, and the daily work
 * interval of the location reporting.
 */
public class DateUtils {
    /** Format of the times the server sends. */
    private static final String SERVER_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /** The work interval runs from 06:00 (inclusive) to 22:00 (exclusive), local time. */
    private static final int WORK_START_HOUR = 6;
    private static final int WORK_END_HOUR = 22;

    /**
     * A new Calendar set to now; callers move it freely.
     */
    public static Calendar getDateTimeCalendar() {
        return Calendar.getInstance();
    }

    /**
     * A server time ("yyyy-MM-dd HH:mm:ss") in the given pattern, e.g. "MM-dd"; "" if it does not
     * parse.
     */
    public static String getSelfFormat(String time, String pattern) {
        try {
            SimpleDateFormat parser = new SimpleDateFormat(SERVER_FORMAT, Locale.getDefault());
            return new SimpleDateFormat(pattern, Locale.getDefault()).format(parser.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Whether now lies in the daily work interval.
     */
    public static boolean isWorkInterval() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        return hour >= WORK_START_HOUR && hour < WORK_END_HOUR;
    }
}
