package com.bribeza.famulus.utilities;

import java.text.FieldPosition;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date formats. Dates are stored as text in the "UTC" forms, yyyy-MM-dd and yyyy-MM-dd HH:mm:ss
 * (an event's start is its start date and start time joined by a space); the other patterns are
 * for display.
 */
public class DateTime {
    /**
     * These formats are shared by every thread (each printer prints on its own), so each lets one
     * thread at a time format or parse with it.
     */
    public static SimpleDateFormat sdfUTCDateTime = new SharedFormat("yyyy-MM-dd HH:mm:ss");
    public static SimpleDateFormat sdfReceiptDateTime = new SharedFormat("MMM dd, yyyy HH:mm:ss");
    public static String sDateTimeFormat_History = "EEE d MMM HH:mm";
    public static String sDateTimeFormat_ConnectedUser = "EEEE d MMMM HH:mm";

    public static SimpleDateFormat sdfUTCDate = new SharedFormat("yyyy-MM-dd");
    public static SimpleDateFormat fileName = new SharedFormat("yyyyMMdd_HHmmss");

    private static class SharedFormat extends SimpleDateFormat {
        SharedFormat(String pattern) {
            super(pattern);
        }

        @Override
        public synchronized StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition pos) {
            return super.format(date, toAppendTo, pos);
        }

        @Override
        public synchronized Date parse(String text, ParsePosition pos) {
            return super.parse(text, pos);
        }
    }

    /**
     * Holds the year, so a time shown in this form parses back to the same minute.
     */
    public static String sDateTimeFormat_ConnectedUser2 = "dd.MM.yyyy HH:mm";

    public static Date parse(String dateTime) throws ParseException {
        return sdfUTCDateTime.parse(dateTime);
    }

    public static Date parseDate(String date) throws ParseException {
        return sdfUTCDate.parse(date);
    }

    public static String formatUtcDate(Date date) {
        return sdfUTCDate.format(date);
    }

    public static String formatUtcDateTime(Date date) {
        return sdfUTCDateTime.format(date);
    }

    public static String getUtcDate(Date date) {
        return formatUtcDate(date);
    }

    /**
     * A time picked in the sDateTimeFormat_ConnectedUser2 form, in the stored form that commands'
     * createdAt and receivedAt are compared with.
     */
    public static String formatConnectedUser2(Date date) {
        return sdfUTCDateTime.format(date);
    }
}
