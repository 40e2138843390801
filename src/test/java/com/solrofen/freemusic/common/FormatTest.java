/*
 * Checks two formatting helpers with fixed inputs. Constant.format shortens counts with K, M and B
 * suffixes, and DateConstant turns ISO 8601 durations into seconds and seconds into clock text.
 */
package com.solrofen.freemusic.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The figures on a video card: view counts and durations.
 */
@RunWith(RobolectricTestRunner.class)
public class FormatTest {

    @Test
    public void viewCountsAreShortened() {
        assertEquals("0", Constant.format(0));
        assertEquals("999", Constant.format(999));
        assertEquals("1K", Constant.format(1000));
        // 1549 becomes 1.5K, so one decimal place is kept.
        assertEquals("1.5K", Constant.format(1549));
        // 999,999 is expected as 1M rather than 1000K, so the unit steps up once the value reaches
        // 1000 of the smaller unit.
        assertEquals("1M", Constant.format(999_999));
        assertEquals("2.3M", Constant.format(2_300_000));
        // The argument is a long, so counts above the int range are accepted.
        assertEquals("4B", Constant.format(4_000_000_000L));
    }

    @Test
    public void isoDurationsBecomeSecondsAndClockText() {
        assertEquals(45, DateConstant.getCalendarFromISO("PT45S"));
        assertEquals(185, DateConstant.getCalendarFromISO("PT3M5S"));
        assertEquals(3723, DateConstant.getCalendarFromISO("PT1H2M3S"));
        assertEquals(3600, DateConstant.getCalendarFromISO("PT1H"));
        // A day counts as 86,400 seconds, so P1DT5S gives 86,400 + 5 = 86,405.
        assertEquals(86405, DateConstant.getCalendarFromISO("P1DT5S"));
        // Empty or non-ISO text yields 0 instead of an exception.
        assertEquals(0, DateConstant.getCalendarFromISO(""));
        assertEquals(0, DateConstant.getCalendarFromISO("3 minutes"));

        assertEquals("0:00", DateConstant.convertLongToDuration(0));
        assertEquals("0:45", DateConstant.convertLongToDuration(45));
        assertEquals("3:05", DateConstant.convertLongToDuration(185));
        // Hours appear only from 3600 seconds up. Minutes are padded to two digits after an hour
        // and seconds always are, so 3723 reads 1:02:03.
        assertEquals("1:02:03", DateConstant.convertLongToDuration(3723));
        // Hours are not rolled into days, so 86,405 seconds reads 24:00:05.
        assertEquals("24:00:05", DateConstant.convertLongToDuration(86405));
    }
}
