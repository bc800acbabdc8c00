/*
 * Formats epoch milliseconds as 12-hour clock text in the default time zone and locale; for
 * example, 13:05 comes out as "1:05 PM" in English.
 */
package com.hi.earthonline.livestreetview.liveworldwebcams.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
    public static String getTimeFromMilis(long millis) {
        return new SimpleDateFormat("h:mm a").format(new Date(millis));
    }
}
