/*
 * Converts video lengths both ways. getCalendarFromISO sums the week, day, hour, minute and second
 * fields of an ISO 8601 duration into seconds, and convertLongToDuration writes seconds as H:MM:SS
 * or M:SS.
 */
package com.solrofen.freemusic.common;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Video durations: ISO 8601 text from the API to seconds, and seconds to clock text.
 */
public class DateConstant {
    /**
     * Every field is optional. Its digits land in groups 1 to 5 in the order weeks, days, hours,
     * minutes, seconds, which SECONDS mirrors index for index.
     */
    private static final Pattern ISO_DURATION =
            Pattern.compile("P(?:(\\d+)W)?(?:(\\d+)D)?(?:T(?:(\\d+)H)?(?:(\\d+)M)?(?:(\\d+)S)?)?");
    private static final long[] SECONDS = {7 * 86400, 86400, 3600, 60, 1};

    /**
     * "PT1H2M3S" gives 3723, "P1DT5S" gives 86405. Empty or malformed text gives 0.
     */
    public static long getCalendarFromISO(String duration) {
        Matcher matcher = ISO_DURATION.matcher(duration == null ? "" : duration);
        if (!matcher.matches())
            return 0;
        long total = 0;
        // A field absent from the text leaves its group null and adds nothing. "P" or "PT" alone
        // still matches and gives 0.
        for (int i = 0; i < SECONDS.length; i++)
            if (matcher.group(i + 1) != null)
                total += Long.parseLong(matcher.group(i + 1)) * SECONDS[i];
        return total;
    }

    /**
     * 3723 gives "1:02:03", 185 gives "3:05", 0 gives "0:00".
     */
    public static String convertLongToDuration(long seconds) {
        // Minutes are taken after removing whole hours, so 3723 splits into 1 hour, 2 minutes and
        // 3 seconds.
        long hours = seconds / 3600, minutes = seconds % 3600 / 60, secs = seconds % 60;
        if (hours > 0)
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs);
        return String.format(Locale.US, "%d:%02d", minutes, secs);
    }
}
