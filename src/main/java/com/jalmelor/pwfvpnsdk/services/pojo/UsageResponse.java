package com.jalmelor.pwfvpnsdk.services.pojo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Usage sessions of the account over the asked span: "sessions" of all devices, each with the
 * device id, its start time (UTC, "yyyy-MM-dd HH:mm:ss") and its traffic.
 */
public class UsageResponse extends BaseResponse {
    private List<Session> sessions = new ArrayList<Session>();

    public List<Session> getSessions() {
        return sessions;
    }

    public static class Session {
        private String devid;
        private String date_start;
        private double traffic;

        public String getDevId() {
            return devid;
        }

        /**
         * @return the start of the session, or null when the server sent none or an unreadable one
         */
        public Date getDateStart() {
            if (date_start == null) {
                return null;
            }
            // A new format on each call, because SimpleDateFormat is not thread-safe. Locale.US
            // keeps parsing the same whatever the device locale.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            // The server sends UTC. Without this line the device time zone would shift every
            // start, by one hour in UTC+1.
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                return format.parse(date_start);
            } catch (ParseException e) {
                // Parse failures give null, so callers must check the result.
                return null;
            }
        }

        public double getTraffic() {
            return traffic;
        }
    }
}
