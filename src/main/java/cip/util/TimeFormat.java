/*
 * Turns epoch milliseconds and Date values into clock, date, relative-day, timer and duration
 * text, and turns date fields back into epoch milliseconds. Every date and clock method reads the
 * same static settings: the time zone, the date field order and separator, and the 12 or 24 hour
 * choice. The setTimeDateInfo overloads change those settings, so a change applies to every later
 * call from any caller. Day names, month names, AM/PM markers and the relative phrases all come
 * from the swappable localizer, which defaults to English text.
 */
package cip.util;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * TimeFormat contains methods which format date/times and convert between
 * datetimes and epochs.  TimeFormat allow for different timezones and allow
 * for the format of date/times to be changed.
 *
 */
public class TimeFormat {
    
    //a few of defines to make time conversions easier
    public final static int ONE_SECOND = 1000;
    /**
     * Each unit is built from the one before it; ONE_DAY is 86,400,000, which still fits in an
     * int.
     */
    public final static int ONE_MINUTE = (60*ONE_SECOND);
    public final static int ONE_HOUR   = (60*ONE_MINUTE);
    public final static int ONE_DAY    = (24*ONE_HOUR);
    
    //default timezone is GMT
    private static TimeZone tz = TimeZone.getTimeZone("GMT");
    /**
     * Placed between the three numeric date fields, as in 03/05/24.
     */
    private static char dateFieldSeperator = '/';
    /**
     * Three Calendar field constants that give the printing order of the date parts; the helper
     * methods recognise only MONTH, DATE and YEAR.
     */
    private static int []dateFieldOrder = {Calendar.MONTH, Calendar.DATE, Calendar.YEAR};
    /**
     * When false, clocks print hours 01 to 12 with an AM/PM marker; when true, hours print 00 to
     * 23 with no marker.
     */
    private static boolean useMilitaryTime = false;
    /**
     * Only stored and returned here; no formatting method in this class reads it.
     */
    private static String configTimeZoneName = "";
    /**
     * Default English text source; day numbers are Calendar's SUNDAY to SATURDAY, month indexes
     * are 0 to 11, and any other value gives "???".
     */
    private static TimeLocalizableIF localizer = new TimeLocalizableIF() {
        public String getDayName(int dayNumber) {
            switch(dayNumber) {
                case(Calendar.SUNDAY):
                    return "Sunday";
                case(Calendar.MONDAY):
                    return "Monday";
                case(Calendar.TUESDAY):
                    return "Tuesday";
                case(Calendar.WEDNESDAY):
                    return "Wednesday";
                case(Calendar.THURSDAY):
                    return "Thursday";
                case(Calendar.FRIDAY):
                    return "Friday";
                case(Calendar.SATURDAY):
                    return "Saturday";
                default:
                    return "???";
            }
        }

        public String getAbbrevDayName(int dayNumber) {
            switch(dayNumber) {
                case(Calendar.SUNDAY):
                    return "Sun";
                case(Calendar.MONDAY):
                    return "Mon";
                case(Calendar.TUESDAY):
                    return "Tue";
                case(Calendar.WEDNESDAY):
                    return "Wed";
                case(Calendar.THURSDAY):
                    return "Thu";
                case(Calendar.FRIDAY):
                    return "Fri";
                case(Calendar.SATURDAY):
                    return "Sat";
                default:
                    return "???";
            }
        }

        public String getMonthName(int monthIndex) {
            switch(monthIndex) {
                case 0:
                    return "January";
                case 1:
                    return "Febuary";
                case 2:
                    return "March";
                case 3:
                    return "April";
                case 4:
                    return "May";
                case 5:
                    return "June";
                case 6:
                    return "July";
                case 7:
                    return "August";
                case 8:
                    return "September";
                case 9:
                    return "October";
                case 10:
                    return "November";
                case 11:
                    return "December";
                default:
                    return "???";
            }
        }
        public String getAbbrevMonthName(int monthIndex) {
            switch(monthIndex) {
                case 0:
                    return "Jan";
                case 1:
                    return "Feb";
                case 2:
                    return "Mar";
                case 3:
                    return "Apr";
                case 4:
                    return "May";
                case 5:
                    return "Jun";
                case 6:
                    return "Jul";
                case 7:
                    return "Aug";
                case 8:
                    return "Sept";
                case 9:
                    return "Oct";
                case 10:
                    return "Nov";
                case 11:
                    return "Dec";
                default:
                    return "???";
            }
        }

        // Chooses the singular form only for exactly one; zero and negatives take the plural.
        public String getNDays(int count) {
            if(count == 1)
                return ("1 Day");
            else
                return (count + " Days");
        }

        // The short markers are appended straight after the clock digits, as in 01:05P.
        public String getAm() {
            return "A";
        }

        public String getPm() {
            return "P";
        }

        public String getAmLong() {
            return "AM";
        }

        public String getPmLong() {
            return "PM";
        }

        // The first argument is either a weekday name or, for older times, a formatted numeric
        // date.
        public String onDayAt(String dayName, String timeText) {
            return "On " + dayName + " at " + timeText;
        }

        public String todayAt(String timeText) {
            return "Today at " + timeText;
        }

        public String yesterdayAt(String timeText) {
            return "Yesterday at "+timeText;
        }
    };

    /**
     * Replaces the text source for every later call that prints names, markers or relative
     * phrases.
     */
    public static void setTimeLocalizer(TimeLocalizableIF timeLocalizer){
        localizer = timeLocalizer;
    }
    
    /**
     * Sets all time and date info to a default value: GMT, '/', m d y, non-military
     * NOTE: 'd' is day of month, NOT Day of Week!
     */
    public static void setTimeDateInfo() {
        
        // Writes into whichever array dateFieldOrder currently holds, so an array installed by the
        // other overload is changed in place.
        tz = TimeZone.getTimeZone("GMT");
        dateFieldSeperator = '/';
        dateFieldOrder[0] = Calendar.MONTH;
        dateFieldOrder[1] = Calendar.DATE;
        dateFieldOrder[2] = Calendar.YEAR;
        useMilitaryTime = false;
    }

    /**
     * Set the time zone, the date field seperator, the order of the date
     * fields and wether to use military time (24 hour) or not
     */
    public static void setTimeDateInfo(TimeZone tz, char dateFieldSeperator,
                                       int []dateDateFieldOrder, boolean useMilitaryTime){
        
        // Stores the caller's order array itself rather than a copy, so later edits to that array
        // change the output.
        TimeFormat.tz = tz;
        TimeFormat.dateFieldSeperator = dateFieldSeperator;
        TimeFormat.dateFieldOrder = dateDateFieldOrder;
        TimeFormat.useMilitaryTime = useMilitaryTime;
    }

    public static void setConfigTimeZoneName(String configTimeZoneName){
        TimeFormat.configTimeZoneName = configTimeZoneName;
    }

    public static TimeZone getTimeZone(){
        return tz;
    }

    public static boolean isMilitaryTime(){
        return useMilitaryTime;
    }

    /**
     * Expects Calendar.DAY_OF_WEEK values, where Sunday is 1.
     */
    public static String getDayOfWeekName(int dayNumber){
        return localizer.getDayName(dayNumber);
    }

    public static String getAbbrevDayOfWeekName(int dayNumber){
        return localizer.getAbbrevDayName(dayNumber);
    }

    /**
     * Expects the 0-based Calendar.MONTH index, so 0 is January.
     */
    public static String getMonthName(int monthIndex){
        return localizer.getMonthName(monthIndex);
    }
    
    public static String getAbbrevMonthName(int monthIndex){
        return localizer.getAbbrevMonthName(monthIndex);
    }

    /**
     * Looks only at the current year in the configured zone, not at any given date.
     */
    public static int getDaysInYear(){
        Calendar cal;
        int year;
        cal = Calendar.getInstance(getTimeZone());
        year = cal.get(Calendar.YEAR);
        
        // Gregorian rule: divisible by 4 except century years, unless divisible by 400; for
        // example 2000 gives 366 and 1900 gives 365.
        if(((year % 4) == 0) && (((year % 100) != 0) || ((year % 400) == 0)))
            return 366;
        
        return 365;
    }


    /**
     * Converts the given date and time fields, interpreted in the configured
     * time zone, to epoch milliseconds. The month is 1 - 12.
     */
    public static long getEpochFromDate(int year, int month, int day, int hour,
                                        int min, int sec, int millis) {
        // The month argument is 1 to 12 and is turned into Calendar's 0-based index; the default
        // Calendar is lenient, so out-of-range values roll over, for example month 13 becomes
        // January of the next year.
        long epoch;

        // get a calendar object we can use to convert
        Calendar cal = Calendar.getInstance();
        // The zone is set before the fields, so the fields are read as wall-clock values in tz
        // rather than in the JVM default zone.
        cal.setTimeZone(tz);
        cal.set(Calendar.MONTH, (month - 1));

        //explicitly set the day, year, hour and minute
        cal.set(Calendar.DAY_OF_MONTH, day);
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, min);
        cal.set(Calendar.SECOND, sec);
        // Milliseconds are set as well, so no leftover from the current time taken by getInstance
        // stays in the result.
        cal.set(Calendar.MILLISECOND, millis);
        
        //convert to epoch time
        epoch = cal.getTime().getTime();
        
        return epoch;
    }

    public static String getConfigTimeZoneName(){
        return configTimeZoneName;
    }
    
    /**
     * Prints an elapsed time as a day count plus the leftover part of the day, for example
     * 90,061,000 ms gives "1 Day 01:01:01", and less than one day gives just the timer text.
     */
    public static String formatCounterString(long millis) {
        String timeString;
        int days;
        
        // Whole days by integer division; the cast fits for any realistic counter.
        days = (int)(millis/ONE_DAY);
        if(days == 1)
            timeString = localizer.getNDays(days) + " " + formatTimerString(new Date(millis - (days * ONE_DAY)));
        else if(days > 1) {
            // For more than one day the subtraction is done in seconds, because days * ONE_DAY as
            // an int product overflows from 25 days on, while days * 86400 does not; sub-second
            // precision is dropped.
            millis = millis / 1000;
            millis = millis - (days * 86400);
            millis = millis * 1000;
            // The leftover is under one day, so formatTimerString prints it as HH:MM:SS.
            timeString = localizer.getNDays(days) + " " + formatTimerString(new Date(millis));
        } else {
            timeString = formatTimerString(new Date(millis));
        }
        
        return timeString;
    }
    
    /**
     * Formats time string, with seconds
     * @param timeLong   Time Long
     * @return           Formatted time value
     */
    public static String formatTimeString(long timeLong) {
        Date d;
        d = new Date(timeLong);
        return formatTimeString(d);
    }

    /**
     * Formats time string, with seconds
     * @param d          date object
     * @return           Formatted time value
     */
    public static String formatTimeString(Date d) {
        // Defaults to including seconds.
        return formatTimeString(d, true);
    }

    /**
     * Prints one numeric date part for the given Calendar field; any other field gives an empty
     * string.
     */
    private static String outputMonthDayYear(int calendarField, Calendar cal){
        int date = 0;
        StringBuffer strBuff = new StringBuffer();
        switch(calendarField){
            case Calendar.MONTH:
                date = cal.get(Calendar.MONTH);
                // Calendar.MONTH is 0-based, so one is added before zero padding, making March 03.
                date++;
                if (date < 10)
                    strBuff.append('0');
                strBuff.append(date);
                break;
            case Calendar.DATE:
                date = cal.get(Calendar.DATE);
                if (date < 10)
                    strBuff.append('0');
                strBuff.append(date);
                break;
            case Calendar.YEAR:
                date = cal.get(Calendar.YEAR);
                //we only take the last 2 characters
                strBuff.append(Integer.toString(date).substring(2));
                break;
        }
        return strBuff.toString();
    }

    /**
     * Like outputMonthDayYear, but the month becomes a full or abbreviated name from the
     * localizer, and the year keeps all its digits.
     */
    private static String outputLongMonthDayYear(int calendarField, Calendar cal, boolean longDate){
        int date = 0;
        StringBuffer strBuff = new StringBuffer();
        switch(calendarField){
            case Calendar.MONTH:
                date = cal.get(Calendar.MONTH);
                // Passes the raw 0-based month index, which is what the localizer's month lookups
                // expect.
                strBuff.append((longDate ? getMonthName(date) : getAbbrevMonthName(date)));
                break;
            case Calendar.DATE:
                date = cal.get(Calendar.DATE);
                if (date < 10)
                    strBuff.append('0');
                strBuff.append(date);
                break;
            case Calendar.YEAR:
                date = cal.get(Calendar.YEAR);
                //we take all the chars
                strBuff.append(Integer.toString(date));
                break;
        }
        return strBuff.toString();
    }

    /**
     * Formats time and date string
     * @param d Date
     * @return  formatted date and time string
     */
    public static String formatTimeDateString(Date d, boolean seconds) {
        // Result is the clock time, a comma, then the date in the configured order, as in
        // 01:05:09P,03/05/24.
        String s = "";
        int month = 0;
        int date = 0;
        String year = "";
        String slash = "/";
        Calendar cal = Calendar.getInstance();
        cal.setTime(d);
        // setTimeZone keeps the instant set just before and recomputes the fields in tz, so the
        // two calls may come in either order.
        cal.setTimeZone(tz);
        
        // year, month and date are worked out here but never used to build the result.
        year = year + cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH);
        month++; //needs to be 1 - 12
        date = cal.get(Calendar.DATE);

        s = s + formatTimeString(d, seconds);
        // Each part goes through outputMonthDayYear in the order given by dateFieldOrder.
        s = s + "," + outputMonthDayYear(dateFieldOrder[0], cal) + dateFieldSeperator +
                      outputMonthDayYear(dateFieldOrder[1], cal) + dateFieldSeperator +
                      outputMonthDayYear(dateFieldOrder[2], cal);

        return s;
    }

    /**
     * Formats date and time string
     * @param d Date
     * @return  formatted date and time string
     */
    public static String formatDateTimeString(Date d, boolean seconds) {
        // Date first, a space, then the clock, for example 03/05/24 01:05P with seconds off.
        String s = "";
        Calendar cal = Calendar.getInstance();
        cal.setTime(d);
        cal.setTimeZone(tz);

        //output date then time
        s +=  outputMonthDayYear(dateFieldOrder[0], cal) + dateFieldSeperator +
               outputMonthDayYear(dateFieldOrder[1], cal) + dateFieldSeperator +
               outputMonthDayYear(dateFieldOrder[2], cal) + " " + formatTimeString(d, seconds);

        return s;
    }

    /**
     * Formats date string
     * @param d        Date to format
     * @return         formatted date string
     */
    public static final String formatDateString(Date d) {
        // Date only, for example 03/05/24 with the default order and separator.
        String s = "";
        Calendar cal = Calendar.getInstance();
        cal.setTime(d);
        cal.setTimeZone(tz);

        //output date
        s = outputMonthDayYear(dateFieldOrder[0], cal) + dateFieldSeperator +
            outputMonthDayYear(dateFieldOrder[1], cal) + dateFieldSeperator +
            outputMonthDayYear(dateFieldOrder[2], cal);

        return s;
    }

    /**
     * Formats date string
     * @param d        Date to format
     * @return         formatted date string
     */
    public static final String formatLongDateString(Date d, boolean longDate) {
        // Moves the instant into the configured zone before the Calendar overload reads its
        // fields.
        Calendar cal = Calendar.getInstance();
        cal.setTime(d);
        cal.setTimeZone(tz);
        return formatLongDateString(cal, longDate);
    }

    /**
     * Formats date string
     * @param cal   Calendar to format
     * @return      formatted date string
     */
    public static final String formatLongDateString(Calendar cal, boolean longDate) {
        // 32 is the character code of a space.
        final char SPACE = 32;
        String s = "";
        // Uses the Calendar's own zone; only the Date overload forces tz.
        s = outputLongMonthDayYear(dateFieldOrder[0], cal, longDate);
        s += SPACE;
        s += outputLongMonthDayYear(dateFieldOrder[1], cal, longDate);
        // A comma follows the day only when the month comes first, giving "March 05, 2024"; a
        // day-first order gives "05 March 2024".
        if(dateFieldOrder[0] == Calendar.MONTH){
            s += ','; s += SPACE;
        } else {
            s += SPACE;
        }
        s += outputLongMonthDayYear(dateFieldOrder[2], cal, longDate);

        return s;
    }

    /**
     * Formats time string
     * @param d          date object
     * @return           Formatted time value
     */
    public static String formatTimeString(Date d, boolean seconds) {
        // Always prints the short A/P marker in 12-hour mode.
        Calendar cal = Calendar.getInstance();
        cal.setTime(d);
        cal.setTimeZone(getTimeZone());
        return formatTimeString(cal, seconds, false);
    }

    /**
     * Formats time string in 12 or 24 hour format
     * @param cal Calendar
     * @return Formatted time string
     */
    public static String formatTimeString(Calendar cal, boolean seconds, boolean longSuffix) {
        // Builds hours, then minutes, then optional seconds, and in 12-hour mode a marker; for
        // 13:05:09 this gives "01:05:09P" or, in military mode, "13:05:09".
        String s1;
        int hours, minutes, sec;

        // Calendar.HOUR runs 0 to 11, while HOUR_OF_DAY runs 0 to 23.
        hours = cal.get((useMilitaryTime) ? Calendar.HOUR_OF_DAY : Calendar.HOUR);
        minutes = cal.get(Calendar.MINUTE);
        sec = cal.get(Calendar.SECOND);

        if (useMilitaryTime) {
            //military time
            if (hours < 10) {
                s1 = "0" + hours;
            } else {
                s1 = Integer.toString(hours);
            }
        } else {
            // Midnight and noon both read 0 from Calendar.HOUR and are shown as 12, so 00:30
            // prints as 12:30 with an A marker.
            if (hours == 0) {
                hours = 12;
            }
            if (hours < 10) {
                s1 = "0" + hours;
            } else {
                s1 = Integer.toString(hours);
            }
        }

        if (minutes < 10) {
            s1 += ":0" + minutes;
        } else {
            s1 += ":" + minutes;
        }

        if (seconds) {
            if (sec < 10) {
                s1 += ":0" + sec;
            } else {
                s1 += ":" + sec;
            }
        }

        if (!useMilitaryTime) {
            // The marker is decided from HOUR_OF_DAY, because the 12-hour value cannot tell 00:30
            // from 12:30.
            if(cal.get(Calendar.HOUR_OF_DAY) >= 12){
                s1 += longSuffix ? localizer.getPmLong() : localizer.getPm();
            } else {
                s1 += longSuffix ? localizer.getAmLong() : localizer.getAm();
            }            
        }

        return s1;
    }   

    /**
     * Returns time in a form which is relative to the current time,
     * eg. 'Today at 02:28:00P', 'Yesterday at 10:40:00A', 'On Sunday at 05:08:00P'
     * @param timeLong   Time to convert in epoch time
     * @return           Relative time string
     */
    public static String formatRelativeDateString(long timeLong) {
        // Finds how many calendar days ago the time was by shifting it forward one day at a time
        // until it falls on today's date in tz; 0 gives "Today", 1 gives "Yesterday", 2 to 6 give
        // the weekday name, and anything else, including future times, gives the numeric date.
        int date, month;
        int cDate, cMonth, year;
        Date d; Calendar cal;
        // Today's date parts are read from the current moment in the configured zone.
        cal = Calendar.getInstance(tz);
        cDate = cal.get(Calendar.DATE);
        cMonth = cal.get(Calendar.MONTH);
        year = cal.get(Calendar.YEAR);
        d = new Date(timeLong);
        // The Calendar keeps tz through the later setTime calls, so each shifted instant is
        // compared on the same zone's calendar.
        cal = Calendar.getInstance(); cal.setTime(d); cal.setTimeZone(tz);
        date = cal.get(Calendar.DATE);
        month = cal.get(Calendar.MONTH);

        //check for 'Today',
        if (year == cal.get(Calendar.YEAR) && cMonth == month && cDate == date) {
            return localizer.todayAt(formatTimeString(timeLong));
        }
        // If the time plus one day is today, the time was yesterday.
        d.setTime(timeLong + ONE_DAY);

        cal.setTime(d); date = cal.get(Calendar.DATE); month = cal.get(Calendar.MONTH);

        //check for 'yesterday',
        if (year == cal.get(Calendar.YEAR) && cMonth == month && cDate == date) {
            return localizer.yesterdayAt(formatTimeString(timeLong));
        }

        // ONE_DAY * i stays within int range up to i = 6, the last value tried.
        for (int i = 2; i < 7; i++) {
            d.setTime(timeLong + (ONE_DAY * i));
            cal.setTime(d); date = cal.get(Calendar.DATE); month = cal.get(Calendar.MONTH);
            // For example, a time three days ago lands on today after adding 3 * ONE_DAY, so its
            // own weekday is printed, as in "On Sunday at 05:08:00P".
            if (year == cal.get(Calendar.YEAR) && cMonth == month && cDate == date) {
                d = new Date(timeLong);
                // A fresh Calendar is built from the original time, because cal now holds the
                // shifted instant.
                cal = Calendar.getInstance(); cal.setTime(d); cal.setTimeZone(tz);
                int dayIndex = cal.get(Calendar.DAY_OF_WEEK);
                String dayOfWeek = getDayOfWeekName(dayIndex);
                return localizer.onDayAt(dayOfWeek, formatTimeString(timeLong));
            }
        }
        d = new Date(timeLong);
        cal = Calendar.getInstance(); cal.setTime(d); cal.setTimeZone(tz);
        // Older times fall back to the numeric date in the configured order, passed to onDayAt in
        // place of a day name.
        String todayString = outputMonthDayYear(dateFieldOrder[0], cal) + dateFieldSeperator +
                      outputMonthDayYear(dateFieldOrder[1], cal) + dateFieldSeperator +
                      outputMonthDayYear(dateFieldOrder[2], cal);

        return localizer.onDayAt(todayString, formatTimeString(timeLong));
        
    }

    /**
     * The Date is used only as a millisecond count here, not as a wall-clock time, so no time zone
     * applies.
     */
    public static String formatTimerString(Date d){
        return formatTimerString(d.getTime(), false);
    }

    public static String formatTimerString(Date d, boolean withHours){
        return formatTimerString(d.getTime(), withHours);
    }
    
    public static String formatTimerString(long millis) {
        return formatTimerString(millis, false);
    }

    /**
     * Format time in millisecs to either MM:SS or HH:MM:SS
     * @param millis Value to format
     * @return formatted string
     */
    public static String formatTimerString(long millis, boolean withHours) {
        // Output shapes by whole hours: 0 gives MM:SS, 1 to 99 give HH:MM:SS, 100 to 999 give only
        // the hour count and a colon, and more than 999 gives ">999:".
        StringBuffer s = new StringBuffer();
        long hours = 0, minutes = 0, sec = 0;

        // total number of hours
        hours = millis / (60 * 60 * 1000);
        // Leaves the part under one hour, which then gives minutes and seconds; for 3,725,000 ms
        // that is 1 hour, 2 minutes and 5 seconds.
        millis = (millis - (hours * (60 * 60 * 1000)));

        // total number of minutes
        minutes = (millis / (60 * 1000));
        millis = (millis - (minutes * (60 * 1000)));

        // total number of seconds
        sec = millis / 1000;

        if(hours > 0 && hours <= 999){
            if(hours > 99){
                s.append(hours + ":");
            } else {
                if (hours < 10) {
                    s.append("0" + hours);
                } else {
                    s.append(hours);
                }

                if (minutes < 10) {
                    s.append(":0" + minutes);
                } else {
                    s.append(":" + minutes);
                }

                // When withHours is true the seconds are left off, so 3,725,000 ms prints as
                // "01:02" instead of "01:02:05".
                if(!withHours){
                    if (sec < 10) {
                        s.append(":0" + sec);
                    } else {
                        s.append(":" + sec);
                    }
                }
            }
        } else {
            //we have minutes and seconds only
            if(hours > 999)
                s.append(">999:");
            else {
                // With no whole hours, 125,000 ms prints as "02:05".
                if (minutes < 10) {
                    s.append("0" + minutes);
                } else {
                    s.append(minutes);
                }

                if (sec < 10) {
                    s.append(":0" + sec);
                } else {
                    s.append(":" + sec);
                }
            }
        }
        return s.toString();
    }


    /**
     * Always zero-padded HH:MM:SS, with three hour digits from 100 to 999 hours; for example
     * 3,725,000 ms gives "01:02:05".
     */
    public static String formatDurationString(long millis) {
        // Negative input is clamped to a zero duration instead of printing minus signs.
        if (millis < 0){
            return "00:00:00";
        }
        StringBuffer hoursB = new StringBuffer();
        StringBuffer minutesB = new StringBuffer();
        StringBuffer secondsB = new StringBuffer();
        long hours = 0, minutes = 0, seconds = 0;

        hours = millis / (60 * 60 * 1000); // total # of hours

        // Fixed cap string for anything of 1000 hours or more, checked before the minute and
        // second arithmetic.
        if(hours > 999) {
            return ">999:59:59";
        }

        millis = (millis - (hours * (60 * 60 * 1000)));
        minutes = (millis / (60 * 1000)); // total # of minutes
        millis = (millis - (minutes * (60 * 1000)));
        seconds = millis / 1000; // total # of seconds

        if (hours == 0){
            hoursB.append("00");
        } else if (hours < 10) {
            hoursB.append("0" + hours);
        } else {
            hoursB.append(hours);
        }
        if (minutes == 0){
            minutesB.append("00");
        } else if (minutes < 10) {
            minutesB.append("0" + minutes);
        } else {
            minutesB.append(minutes);
        }
        if (seconds == 0){
            secondsB.append("00");
        } else if (seconds < 10) {
            secondsB.append("0" + seconds);
        } else {
            secondsB.append(seconds);
        }
        StringBuffer s = new StringBuffer();
        s.append(hoursB.toString()).append(':').append(minutesB.toString()).append(':').append(secondsB.toString());
        return s.toString();
    }

    /**
     * Unpadded style: 1 to 99 hours give H:MM:SS, or H:MM when withHours is true; 0 hours give
     * M:SS; more than 99 hours give the hour count followed by "+".
     */
    public static String formatDurationString2(long millis, boolean withHours) {
        StringBuffer s = new StringBuffer();
        long hours = 0, minutes = 0, sec = 0;

        // total number of hours
        hours = millis / (60 * 60 * 1000);
        millis = (millis - (hours * (60 * 60 * 1000)));

        // total number of minutes
        minutes = (millis / (60 * 1000));
        millis = (millis - (minutes * (60 * 1000)));

        // total number of seconds
        sec = millis / 1000;

        if(hours > 0 && hours <= 99){
            // Hours are not padded, so 3,725,000 ms gives "1:02:05".
            s.append(hours);

            if (minutes < 10) {
                s.append(":0" + minutes);
            } else {
                s.append(":" + minutes);
            }

            if(!withHours){
                if (sec < 10) {
                    s.append(":0" + sec);
                } else {
                    s.append(":" + sec);
                }
            }

        } else {
            //we have minutes and seconds only
            if(hours > 99)
                s.append(hours+"+");
            else {
                // Minutes are not padded either, so 65,000 ms gives "1:05" and 5,000 ms gives
                // "0:05".
                if (minutes > 0) {
                    s.append(minutes);
                } else {
                    s.append("0");
                }

                if (sec < 10) {
                    s.append(":0" + sec);
                } else {
                    s.append(":" + sec);
                }
            }
        }
        return s.toString();
    }  
    
    /**
     * Clock without seconds, a comma, then the date, as in 01:05P,03/05/24.
     */
    public static String formatCompactDateTime(long millis){
        Date d;
        String s;
        d = new Date(millis);
        Calendar cal = Calendar.getInstance();
        cal.setTime(d);
        cal.setTimeZone(tz);
        s = outputMonthDayYear(dateFieldOrder[0], cal) + dateFieldSeperator +
            outputMonthDayYear(dateFieldOrder[1], cal) + dateFieldSeperator +
            outputMonthDayYear(dateFieldOrder[2], cal);
        // Passes the Calendar already set to tz, so the clock and the date use the same zone.
        return formatTimeString(cal, false, false) + "," + s;
    }

    public static boolean getUseMilitaryTime(){
        return useMilitaryTime;
    }

    /**
     * Returns one padded part of the time in the configured zone, picked by a Calendar field
     * constant; -1 asks for the long AM/PM marker, and any other field gives an empty string.
     */
    public static String getTimeString(int calendarField, long millis) {
        int date = 0;
        String result = "";
        
        Date d = new Date(millis);
        Calendar cal = Calendar.getInstance();
        cal.setTime(d);
        cal.setTimeZone(tz);

        switch(calendarField){
            case Calendar.HOUR:
                // Follows the same 12 or 24 hour rule as formatTimeString, with 0 shown as 12 in
                // 12-hour mode.
                date = cal.get(useMilitaryTime ? Calendar.HOUR_OF_DAY : Calendar.HOUR);
                if(useMilitaryTime){
                    if (date < 10)
                        result = "0" + date;
                    else
                        result = Integer.toString(date);
                } else {
                    if(date == 0)
                        date = 12;
                    if (date < 10)
                        result = "0" + date;
                    else
                        result = Integer.toString(date);
                }

                break;
            case Calendar.MINUTE:
                date = cal.get(Calendar.MINUTE);
                if (date < 10)
                    result = "0" + date;
                else
                    result = Integer.toString(date);
                break;
            case Calendar.SECOND:
                date = cal.get(Calendar.SECOND);
                if (date < 10)
                    result = "0" + date;
                else
                    result = Integer.toString(date);
                break;            
            case (Calendar.MONTH):
                date = cal.get(Calendar.MONTH);
                date++;
                if (date < 10)
                    result = "0" + date;
                else
                    result = Integer.toString(date);
                break;
            case Calendar.DATE:
                date = cal.get(Calendar.DATE);
                if (date < 10)
                    result = "0" + date;
                else
                    result = Integer.toString(date);
                break;
            case Calendar.YEAR:
                date = cal.get(Calendar.YEAR);
                //we only take the last 2 characters
                result = Integer.toString(date).substring(2);
                break;
            case -1:
                //long AM/PM marker
                if(cal.get(Calendar.HOUR_OF_DAY) >= 12)
                    result = localizer.getPmLong();
                else
                    result = localizer.getAmLong();
                break;
        }
        return result;
    }
    
    /**
     * Text source for all names, markers and phrases; install one with setTimeLocalizer. Day
     * numbers follow Calendar.DAY_OF_WEEK and month indexes follow the 0-based Calendar.MONTH.
     */
    public interface TimeLocalizableIF {
        public String getDayName(int dayNumber);
        public String getAbbrevDayName(int dayNumber);
        public String getMonthName(int monthIndex);
        public String getAbbrevMonthName(int monthIndex);
        public String getNDays(int count);
        public String getAm();
        public String getPm();
        public String getAmLong();
        public String getPmLong();
        public String onDayAt(String dayName, String timeText);
        public String todayAt(String timeText);
        public String yesterdayAt(String timeText);
    }
}
