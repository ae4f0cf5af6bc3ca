/*
 * Checks DateUtil's static helpers on dates passed as text, with cases placed at month ends, leap
 * days and year boundaries; the helpers hold no state here, so each assertion stands alone.
 */
package com.zalmevel.jucailin.organization.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import org.junit.jupiter.api.Test;

class DateUtilTest {

    @Test
    void shiftsDates() {
        // One month before March 31 is clamped to the end of February, the 29th in leap year 2024.
        assertEquals("2024-02-29", DateUtil.beforeMonth("2024-03-31", 1));
        assertEquals("2024-02", DateUtil.beforeMonth("2024-03-31"));
        // lastMonth gives the month after the date, 2024-04 from 2024-03-31.
        assertEquals("2024-04", DateUtil.lastMonth("2024-03-31"));
        // A year after a leap day falls back to February 28.
        assertEquals("2025-02-28", DateUtil.nextYear("2024-02-29", 1, DateUtil.yyyyMMdd));
        assertEquals("2023-12-31", DateUtil.beforeDay("2024-01-01", 1));
        // Adding minutes and seconds carries across midnight into the next year.
        assertEquals("2024-01-01 00:10", DateUtil.AfterMinutes("2023-12-31 23:50", 20));
        assertEquals("2024-01-01 00:00:05", DateUtil.AfterSeconds("2023-12-31 23:59:55", 10));
    }

    @Test
    void getTimeReadsTheFormatFromTheLength() {
        // getTime picks the pattern from the length of the text; a year alone or a year-month
        // starts at the first day, midnight.
        assertEquals(LocalDateTime.of(2022, 1, 1, 0, 0), DateUtil.getTime("2022"));
        assertEquals(LocalDateTime.of(2022, 9, 1, 0, 0), DateUtil.getTime("2022-09"));
        // 2022-9-10 and 2022-10-9 are both nine characters long, yet each keeps its own month and
        // day.
        assertEquals(LocalDateTime.of(2022, 9, 10, 0, 0), DateUtil.getTime("2022-9-10"));
        assertEquals(LocalDateTime.of(2022, 10, 9, 0, 0), DateUtil.getTime("2022-10-9"));
        assertEquals(LocalDateTime.of(2022, 9, 10, 0, 0), DateUtil.getTime("2022-09-10"));
        assertEquals(LocalDateTime.of(2022, 9, 10, 8, 30), DateUtil.getTime("2022-09-10 08:30"));
        assertEquals(LocalDateTime.of(2022, 9, 10, 8, 30, 5), DateUtil.getTime("2022-09-10 08:30:05"));
        // A date with only an hour matches no length and gives null.
        assertNull(DateUtil.getTime("2022-09-10 08"));
    }

    @Test
    void spansBetweenDates() {
        assertEquals(2, DateUtil.getBetWeenMonths("2024-01-15", "2024-03-15"));
        // January 31 to March 30 falls a day short of two months and counts 1.
        assertEquals(1, DateUtil.getBetWeenMonths("2024-01-31", "2024-03-30"));
        // 30 seconds already counts as 1 minute, while equal times give 0.
        assertEquals(1, DateUtil.getBetWeenMinutesOver("2024-01-01 10:00:00", "2024-01-01 10:00:30"));
        assertEquals(0, DateUtil.getBetWeenMinutesOver("2024-01-01 10:00:00", "2024-01-01 10:00:00"));
        // 2024-01-03 is a Wednesday: 20 days less the 4 left in its week
        assertEquals(2, DateUtil.getBetweenWeeks("2024-01-03", "2024-01-23"));
        // 2024-01-07 is a Sunday, which counts as the seventh day of its week
        assertEquals(2, DateUtil.getBetweenWeeks("2024-01-07", "2024-01-21"));
        // 31 days of January plus 29 of leap February make 60.
        assertEquals(60, DateUtil.getBetWeenDays("2024-01-01", "2024-03-01"));
        assertThrows(IllegalArgumentException.class, () -> DateUtil.getBetWeenDays("not a date", "2024-03-01"));
        // 8:00 to 9:00 and 8:30 to 10:00 share 30 minutes; ranges that only touch at 9:00 share
        // none.
        assertEquals(30, DateUtil.getOverlappedMinutes("2024-01-01 08:00", "2024-01-01 09:00", "2024-01-01 08:30", "2024-01-01 10:00"));
        assertEquals(0, DateUtil.getOverlappedMinutes("2024-01-01 08:00", "2024-01-01 09:00", "2024-01-01 09:00", "2024-01-01 10:00"));
    }

    @Test
    void calendarFacts() throws Exception {
        // With Calendar.DATE getDays gives the days in the month: 29 in February 2024, 28 in 2023.
        assertEquals(29, DateUtil.getDays("2024-02", Calendar.DATE));
        assertEquals(28, DateUtil.getDays("2023-02", Calendar.DATE));
        // The result is the last day of the quarter holding the date; a quarter's first and last
        // days both map to its end.
        assertEquals("2024-03-31", DateUtil.getCurrentQuarter("2024-03-31"));
        assertEquals("2024-06-30", DateUtil.getCurrentQuarter("2024-04-01"));
        assertEquals("2024-09-30", DateUtil.getCurrentQuarter("2024-09-30"));
        assertEquals("2024-12-31", DateUtil.getCurrentQuarter("2024-10-01"));
        assertEquals("2024-06-30", DateUtil.getCurrentHalfYear("2024-06-30"));
        // July 1 moves to the second half, ending December 31.
        assertEquals("2024-12-31", DateUtil.getCurrentHalfYear("2024-07-01"));
        // 2024 starts on a Monday, so its first week is whole
        assertEquals(1, DateUtil.weekRank("2024-01-07"));
        // Monday the 8th begins the second week.
        assertEquals(2, DateUtil.weekRank("2024-01-08"));
    }

    @Test
    void checksAndFormats() throws Exception {
        // Only zero-padded yyyy-MM-dd text is valid; 2024-1-1 and null are not.
        assertTrue(DateUtil.dateIsValid("2024-01-01"));
        assertFalse(DateUtil.dateIsValid("2024-1-1"));
        assertFalse(DateUtil.dateIsValid(null));
        assertTrue(DateUtil.checkYearMonth("2024-12"));
        assertFalse(DateUtil.checkYearMonth("2024-13"));
        // Both ends are included, with the leap day between them.
        assertEquals(Arrays.asList("2024-02-28", "2024-02-29", "2024-03-01"), DateUtil.getDatesBetween("2024-02-28", "2024-03-01"));
        // Numbers below 10 get a leading zero.
        assertEquals("05", DateUtil.getTimeStr(5));
        assertEquals("12", DateUtil.getTimeStr(12));
        assertEquals("08:30", DateUtil.converHourAndMinute("2024-01-01 08:30:00"));
        // A null date gives an empty string.
        assertEquals("", DateUtil.getFormatLocalDate((Date) null));
    }
}
