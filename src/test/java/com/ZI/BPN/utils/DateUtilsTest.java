/*
 * Checks the labels DateUtils gives to appointment and SLA dates. A text date today, tomorrow or
 * yesterday at 14:30 should read as a relative label plus the time. A date five days ahead, given
 * as epoch milliseconds, should read in month form. Text that does not parse should give the empty
 * string.
 */
package com.ZI.BPN.utils;

import static org.junit.Assert.assertEquals;

import com.ZI.BPN.StubTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class DateUtilsTest extends StubTestBase {

    /** 14:30 on the day that is the given number of days from today. */
    private static Calendar at1430(int days) {
        // Only the hour and minute are fixed; seconds and milliseconds keep the clock's values.
        // For example, days = -1 gives yesterday at 14:30:xx in the default time zone.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, days);
        day.set(Calendar.HOUR_OF_DAY, 14);
        day.set(Calendar.MINUTE, 30);
        return day;
    }

    private static String text(Calendar day) {
        // The text carries seconds and the zone offset in English, the full dd-MM-yyyy pattern the
        // formatters are expected to read.
        return new SimpleDateFormat("dd-MM-yyyy HH:mm:ss ZZZZZ", Locale.ENGLISH).format(day.getTime());
    }

    @Test
    public void datesNearTodayGetTheSessionsLabels() {
        SessionPrefs.refreshSession(app);
        assertEquals("Today 14:30", DateUtils.formatAppointmentDate(text(at1430(0))));
        assertEquals("Tomorrow 14:30", DateUtils.formatAppointmentDate(text(at1430(1))));
        assertEquals("Yesterday 14:30", DateUtils.formatSla(text(at1430(-1))));
        Calendar later = at1430(5);
        // Expected month form: abbreviated month, two-digit day, a comma with no space, the
        // four-digit year, then two spaces, the time and one trailing space.
        String monthForm = new SimpleDateFormat("MMM dd,yyyy", Locale.ENGLISH).format(later.getTime()) + "  14:30 ";
        // Here formatSla gets the raw millisecond count as text rather than the dd-MM-yyyy
        // pattern, so both input kinds are exercised.
        assertEquals(monthForm, DateUtils.formatSla(String.valueOf(later.getTimeInMillis())));
    }

    @Test
    public void textThatDoesNotParseGivesEmpty() {
        // "xx" stands where the month belongs, so parsing fails and both formatters are expected
        // to return "" rather than throw.
        assertEquals("", DateUtils.formatAppointmentDate("31-xx-2024 10:00"));
        assertEquals("", DateUtils.formatSla("31-xx-2024 10:00"));
    }
}
