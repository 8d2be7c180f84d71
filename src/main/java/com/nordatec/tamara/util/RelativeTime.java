/*
 * Turns a timestamp, given as a decimal string of epoch milliseconds, into a short label for how
 * far it lies from now. Empty input gives an empty string. Otherwise both instants are rounded to
 * whole seconds, the absolute difference is split into days, hours, minutes and seconds, and a
 * label is picked by range, ending in a plain dd/MM/yyyy date past 720 days.
 */
package com.nordatec.tamara.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class RelativeTime {

    /**
     * A null argument throws NullPointerException at equalsIgnoreCase.
     */
    public static String get(String timeAtMiliseconds) {
        String waktu = "";
        boolean hasTime = true;
        if (timeAtMiliseconds.equalsIgnoreCase("")){
            waktu = "";
            hasTime = false;
        } else {
            // Default label, which is also what a difference under one minute returns.
            waktu = "now";
        }

        if (hasTime){
            SimpleDateFormat formatter = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");

            // Formatting both instants with the seconds pattern and parsing them back drops
            // milliseconds, so the difference is whole seconds in the default time zone.
            String currentDateText = formatter.format(new Date());

            Calendar timeCalendar = Calendar.getInstance();
            // A non-numeric string throws NumberFormatException here, outside the try block.
            long dayagolong = Long.valueOf(timeAtMiliseconds);
            timeCalendar.setTimeInMillis(dayagolong);
            String agoformater = formatter.format(timeCalendar.getTime());

            Date CurrentDate;
            Date CreateDate;
            try {

                CurrentDate = formatter.parse(currentDateText);
                CreateDate = formatter.parse(agoformater);

                // The absolute value makes a future timestamp get the same label as a past one at
                // the same distance.
                long different =  Math.abs(CurrentDate.getTime() - CreateDate.getTime());

                long secondsInMilli = 1000;
                long minutesInMilli = secondsInMilli * 60;
                long hoursInMilli = minutesInMilli * 60;
                long daysInMilli = hoursInMilli * 24;

                // Example: 90,061,000 ms is 1 day with 3,661,000 left, then 1 hour with 61,000
                // left, then 1 minute and 1 second, giving "1 days ago".
                long elapsedDays = different / daysInMilli;
                different = different % daysInMilli;

                long elapsedHours = different / hoursInMilli;
                different = different % hoursInMilli;

                long elapsedMinutes = different / minutesInMilli;
                different = different % minutesInMilli;

                long elapsedSeconds = different / secondsInMilli;
                different = different % secondsInMilli;

                // Within a day, hours take priority over minutes: 2 h 30 min gives "2 hours ago",
                // and 5 min gives "5 minutes ago".
                if (elapsedDays == 0) {
                    if (elapsedHours == 0) {
                        if (elapsedMinutes == 0) {
                            if (elapsedSeconds < 0) {
                                waktu = "0 s";
                            } else if (elapsedDays > 0 && elapsedSeconds < 59) {
                                waktu = "now";
                            }
                        } else
                            waktu = String.valueOf(elapsedMinutes)
                                    + " minutes ago";
                    } else {
                        waktu = String.valueOf(elapsedHours)
                                + " hours ago";
                    }

                } else if (elapsedDays < 7) {
                    waktu = String.valueOf(elapsedDays)
                            + " days ago";
                } else if ((elapsedDays >= 7) && (elapsedDays < 14)) {
                    // Weeks come in 7-day bands; from day 28, months use bands of about 29 days,
                    // so 100 days falls in 88 to 116 and gives "3 months ago".
                    waktu = "1 weeks ago";
                } else if ((elapsedDays >= 14) && (elapsedDays < 21)) {
                    waktu = "2 weeks ago";
                } else if ((elapsedDays >= 21) && (elapsedDays < 28)) {
                    waktu = "3 weeks ago";
                } else if ((elapsedDays >= 28) && (elapsedDays <= 58)) {
                    waktu = "1 months ago";
                } else if ((elapsedDays > 58) && (elapsedDays <= 87)) {
                    waktu = "2 months ago";
                } else if ((elapsedDays > 87) && (elapsedDays <= 116)) {
                    waktu = "3 months ago";
                } else if ((elapsedDays > 116) && (elapsedDays <= 145)) {
                    waktu = "4 months ago";
                } else if ((elapsedDays > 145) && (elapsedDays <= 174)) {
                    waktu = "5 months ago";
                } else if ((elapsedDays > 174) && (elapsedDays <= 203)) {
                    waktu = "6 months ago";
                } else if ((elapsedDays > 203) && (elapsedDays <= 232)) {
                    waktu = "7 months ago";
                } else if ((elapsedDays > 232) && (elapsedDays <= 261)) {
                    waktu = "8 months ago";
                } else if ((elapsedDays > 261) && (elapsedDays <= 290)) {
                    waktu = "9 months ago";
                } else if ((elapsedDays > 290) && (elapsedDays <= 319)) {
                    waktu = "10 months ago";
                } else if ((elapsedDays > 319) && (elapsedDays <= 348)) {
                    waktu = "11 months ago";
                } else if ((elapsedDays > 348) && (elapsedDays <= 360)) {
                    // Days 349 to 360 give "12 months ago", and 361 to 720 give "1 years ago".
                    waktu = "12 months ago";
                } else if ((elapsedDays > 360) && (elapsedDays <= 720)) {
                    waktu = "1 years ago";
                } else if (elapsedDays > 720) {

                    // Beyond 720 days the label is the timestamp's own date rather than an age.
                    SimpleDateFormat formatterYear = new SimpleDateFormat("dd/MM/yyyy");
                    Calendar dateCalendar = Calendar.getInstance();
                    dateCalendar.setTimeInMillis(dayagolong);
                    waktu = formatterYear.format(dateCalendar.getTime());
                }

            } catch (ParseException e) {
                // If parsing fails, the label stays "now".
                e.printStackTrace();
            }
        }

        return waktu;
    }
}
