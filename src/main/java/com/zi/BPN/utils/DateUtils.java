package com.ZI.BPN.utils;

import com.ZI.BPN.ZIApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date parsing and display helpers. They use the device's default time zone unless the input
 * string carries an offset.
 */
public class DateUtils {

    public static String dateTimePattern = "dd-MM-yyyy HH:mm";
    public static String datePattern = "dd-MM-yyyy";

    public static long currentTimeMillis() {
        return Calendar.getInstance().getTimeInMillis();
    }

    /**
     * Expects day-month-year, a 24-hour time with seconds, and a zone offset. It returns 0 when
     * the text does not parse.
     */
    public static long parseAppointmentMillis(String calendarString) {
        long millis = 0;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss ZZZZZ");
        try {
            millis = simpleDateFormat.parse(calendarString).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return millis;
    }

    /**
     * Formats in the device's default time zone and locale.
     */
    public static String formatMillis(long millis, String pattern) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return simpleDateFormat.format(calendar.getTime());
    }

    /**
     * Unlike parseAppointmentMillis, unparseable text gives the current time, not 0.
     */
    public static long parseDateTimeToMillis(String dateString) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateTimePattern);
        try {
            Date date = simpleDateFormat.parse(dateString);
            return date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return new Date().getTime();
    }

    public static long parseDateToMillis(String dateString) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(datePattern);
        try {
            Date date = simpleDateFormat.parse(dateString);
            return date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return new Date().getTime();
    }

    /**
     * True only when the time is strictly before now. Unparseable text gives false.
     */
    public static boolean isPastAppointment(String appointTxt) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss ZZZZZ", Locale.ENGLISH);
        try {
            Date date = simpleDateFormat.parse(appointTxt);
            long appointmentTime = date.getTime();
            long systemTime = System.currentTimeMillis();
            AppLogger.log(DateUtils.class, " Appointment Time: " + appointmentTime);
            AppLogger.log(DateUtils.class, " System Time: " + systemTime);
            if (appointmentTime < systemTime)
                return true;
            System.out.println(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    // Return formatted date in text
    public static String formatAppointmentDate(String apptDate) {
        // Gives "<TODAY> HH:mm", "<TOMORROW> HH:mm" or "<YESTERDAY> HH:mm" for those days, and the
        // month-name form for any other day. It returns "" when the text cannot be parsed.
        String appointmentDate = "";

        // Get current date
        Date currentDate = Calendar.getInstance().getTime();
        // Text without a '-' is read as epoch millis. Non-numeric text then throws
        // NumberFormatException, which the ParseException catch does not handle.
        if (!apptDate.contains("-")) {
            apptDate = formatMillis(Long.parseLong(apptDate), "dd-MM-yyyy HH:mm:ss ZZZZZ");
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss ZZZZZ", Locale.ENGLISH);
        // A 24-hour clock, as in the month-name form, so 14:30 shows as 14:30.
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

        try {
            Date date = simpleDateFormat.parse(apptDate);
            // Check for todays date
            if (date.getDate() == currentDate.getDate() && date.getMonth() == currentDate.getMonth() && date.getYear() == currentDate.getYear()) {
                appointmentDate = ZIApplication.messages.getTODAY() + " " + timeFormat.format(date);
            }
            // Check for date after
            else if (date.after(currentDate)) {
                AppLogger.log(DateUtils.class, "After the current date");
                // Get tomorrows date and check for that
                Calendar calendar = Calendar.getInstance();
                // Adding a day through Calendar rolls the month and year correctly, so the last
                // day of a month is followed by the 1st of the next.
                calendar.add(Calendar.DATE, 1);
                Date tomorrowDate = calendar.getTime();
                if (date.getDate() == tomorrowDate.getDate() && date.getMonth() == tomorrowDate.getMonth() && date.getYear() == tomorrowDate.getYear()) {
                    appointmentDate = ZIApplication.messages.getTOMORROW() + " " + timeFormat.format(date);
                } else {
                    simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss ZZZZZ", Locale.ENGLISH);
                    // 24-hour clock, English month abbreviation, two spaces before the time and a
                    // trailing space.
                    SimpleDateFormat displayFmt = new SimpleDateFormat("MMM dd,yyyy  HH:mm ", Locale.ENGLISH);
                    Date parsed = simpleDateFormat.parse(apptDate);
                    appointmentDate = displayFmt.format(parsed);
                }
            }
            // Check for yesterdays date
            else if (date.before(currentDate)) {
                // Get yesterdays date and check for that
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.DATE, -1);
                Date yesterdayDate = calendar.getTime();
                if (date.getDate() == yesterdayDate.getDate() && date.getMonth() == yesterdayDate.getMonth() && date.getYear() == yesterdayDate.getYear()) {
                    appointmentDate = ZIApplication.messages.getYESTERDAY() + " " + timeFormat.format(date);
                } else {
                    simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss ZZZZZ", Locale.ENGLISH);
                    SimpleDateFormat displayFmt = new SimpleDateFormat("MMM dd,yyyy  HH:mm ", Locale.ENGLISH);
                    Date parsed = simpleDateFormat.parse(apptDate);
                    appointmentDate = displayFmt.format(parsed);
                }
            } else {
                    SimpleDateFormat displayFmt = new SimpleDateFormat("MMM dd,yyyy  HH:mm");
                    Date parsed = simpleDateFormat.parse(apptDate);
                    appointmentDate = displayFmt.format(parsed);
               }
            System.out.println(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return appointmentDate;
    }

    /**
     * Same rules and outputs as formatAppointmentDate, with extra logging. It returns "" when the
     * text cannot be parsed.
     */
    public static String formatSla(String sla) {
        String formattedSla= "";
        // Get current date
        Date currentDate = Calendar.getInstance().getTime();
        AppLogger.log(DateUtils.class, "SLA--------------------------->"+sla);
        AppLogger.log(DateUtils.class, "SLA---curre------------------------>"+currentDate);
        // Text without a '-' is read as epoch millis. A non-numeric value throws
        // NumberFormatException, which is not caught here.
        if (!sla.contains("-")) {
            sla = formatMillis(Long.parseLong(sla), "dd-MM-yyyy HH:mm:ss ZZZZZ");
        }
        AppLogger.log(DateUtils.class, "SLA--------------------------->"+sla);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss ZZZZZ", Locale.ENGLISH);
        // 24-hour clock, so 14:30 shows as 14:30.
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

        try {
            Date date = simpleDateFormat.parse(sla);
            // Check for todays date
            if (date.getDate() == currentDate.getDate() && date.getMonth() == currentDate.getMonth() && date.getYear() == currentDate.getYear()) {
                AppLogger.log(DateUtils.class,"SLA Today "+ date);
                AppLogger.log(DateUtils.class,"SLA Today "+ date.getTime());
                formattedSla = ZIApplication.messages.getTODAY() + " " + timeFormat.format(date);
                AppLogger.log(DateUtils.class,"SLA Today "+ formattedSla);
            }
            // Check for date after
            else if (date.after(currentDate)) {
                AppLogger.log(DateUtils.class, "After the current date");
                // Get tomorrows date and check for that
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.DATE, 1);
                Date tomorrowDate = calendar.getTime();
                if (date.getDate() == tomorrowDate.getDate() && date.getMonth() == tomorrowDate.getMonth() && date.getYear() == tomorrowDate.getYear()) {
                    formattedSla = ZIApplication.messages.getTOMORROW() + " " + timeFormat.format(date);
                } else {
                    simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss ZZZZZ", Locale.ENGLISH);
                    SimpleDateFormat displayFmt = new SimpleDateFormat("MMM dd,yyyy  HH:mm ", Locale.ENGLISH);
                    Date parsed = simpleDateFormat.parse(sla);
                    formattedSla = displayFmt.format(parsed);
                    AppLogger.log(DateUtils.class,"== formattedSla == "+formattedSla);
                }
            }
            // Check for yesterdays date
            else if (date.before(currentDate)) {
                AppLogger.log(DateUtils.class,"Before the the current date");
                // Get yesterdays date and check for that
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.DATE, -1);
                Date yesterdayDate = calendar.getTime();
                if (date.getDate() == yesterdayDate.getDate() && date.getMonth() == yesterdayDate.getMonth() && date.getYear() == yesterdayDate.getYear()) {
                    formattedSla = ZIApplication.messages.getYESTERDAY() + " " + timeFormat.format(date);
                    AppLogger.log(DateUtils.class,"== formattedSla 1== "+ formattedSla);
                } else {
                    simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss ZZZZZ", Locale.ENGLISH);
                    SimpleDateFormat displayFmt = new SimpleDateFormat("MMM dd,yyyy  HH:mm ", Locale.ENGLISH);
                    Date parsed = simpleDateFormat.parse(sla);
                    formattedSla = displayFmt.format(parsed);
                    AppLogger.log(DateUtils.class,"== formattedSla == "+ formattedSla);
                }
            } else {
                SimpleDateFormat displayFmt = new SimpleDateFormat("MMM dd,yyyy  HH:mm");
                Date parsed = simpleDateFormat.parse(sla);
                formattedSla = displayFmt.format(parsed);
            }
            System.out.println(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        AppLogger.log(DateUtils.class,"== formattedSla final == "+formattedSla +"");
        return formattedSla;

    }
}
