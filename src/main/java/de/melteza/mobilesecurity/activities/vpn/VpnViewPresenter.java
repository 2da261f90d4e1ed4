package de.melteza.mobilesecurity.activities.vpn;

import de.melteza.logging.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date reckoning of the VPN screens (written from its caller, the settings screen's trial
 * registration).
 */
public class VpnViewPresenter {

    /**
     * The end of a trial of the given days that began at the VPN login's creation date (as the
     * update server gives it, "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd", in the given time zone);
     * null when the date can't be read.
     */
    public Date calculateTrialEndDate(String creationDate, String timeZone, int trialDays) {
        if (creationDate == null) {
            return null;
        }
        // The full timestamp is tried first; a bare date fails it and is read by the second
        // pattern.
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"}) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            // An unknown zone id reads as GMT.
            format.setTimeZone(TimeZone.getTimeZone(timeZone));
            // Strict reading: a 30th of February fails instead of rolling over into March.
            format.setLenient(false);
            try {
                Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(timeZone));
                calendar.setTime(format.parse(creationDate.trim()));
                // Days are added on the zone's calendar, so 3 days from the 10th at 09:00 end on
                // the 13th at 09:00, even across a clock change.
                calendar.add(Calendar.DAY_OF_MONTH, trialDays);
                return calendar.getTime();
            } catch (ParseException e) {
                Log.debug("Creation date " + creationDate + " is not " + pattern, getClass().getName());
            }
        }
        return null;
    }
}
