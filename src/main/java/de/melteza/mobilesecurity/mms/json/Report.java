package de.melteza.mobilesecurity.mms.json;

import de.melteza.logging.Log;
import de.melteza.mobilesecurity.scan.LogEntry;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class to model a report for the mms
 */
public class Report {
    private String m_machineName;
    private LogEntry m_entry;

    public Report(final String _machineName, final LogEntry _entry) {
        m_machineName = _machineName;
        m_entry = _entry;
    }

    /**
     * Extract data from log entry and return JSONObject list.
     */
    public List<JSONObject> getJSONReports() {
        List<JSONObject> json = new ArrayList<>();

        // Only message ids 12 and 11 produce reports. Any other id returns an empty list.
        switch (m_entry.getMessageId()) {
            // Got it from installguard
            case 12:
                fillInstallGuard(json);
                break;
            // Got it from a scanjob
            case 11:
                fillScanJob(json);
                break;
        }
        return json;
    }

    /**
     * Helper method for getJSONReports.
     * Convert the log entry about found virus from installguard to json object and add it to the
     * list.
     */
    private void fillInstallGuard(List<JSONObject> _json) {
        JSONObject obj = null;
        String info = "Failed to parse LogEntry:" + m_entry.getMessageExtra();

        // split takes a regex, so the pipe is escaped. Field 1 is the file name and field 2 the
        // virus name. With fewer than three fields nothing is added.
        String[] split = m_entry.getMessageExtra().split("\\|");
        if (split.length < 3) { // Malformed input
            return;
        }
        obj = new JSONObject();
        final String VIRUSNAME = split[2];
        final String FILENAME = split[1];
        try {
            obj.put("MachineName", m_machineName);
            obj.put("Sender", 0);
            obj.put("State", 2);
            obj.put("FileName", FILENAME);
            obj.put("VirusName", VIRUSNAME);

            // convert date to local date
            long time = m_entry.getDate().getTime();
            Calendar c = Calendar.getInstance();
            // Adds the current zone and DST offsets to the epoch millis so the sent value is local
            // wall-clock time. For example, UTC+1 in summer adds 3,600,000 + 3,600,000 = 7,200,000
            // ms.
            time += c.get(Calendar.ZONE_OFFSET) + c.get(Calendar.DST_OFFSET);
            obj.put("Date", String.format("/Date( %d )/", time));

        } catch (JSONException e) {
            // The object is still added below, holding only the keys put before the failure.
            Log.error(info, getClass().getName());
        }
        _json.add(obj);
    }

    /**
     * Helper method for getJSONReports.
     * Convert the log entries about found virus from a scanjob to json object and add them to the list.
     */
    private void fillScanJob(List<JSONObject> _json) {
        JSONObject obj = null;
        String[] split = m_entry.getMessageExtra().split("\\|");

        // A scan-job extra must have exactly nine pipe fields. Field 3 is the infected-file count
        // and field 6 holds one line per infected file. A non-numeric count throws
        // NumberFormatException to the caller.
        if (split.length != 9) { // Malformed input
            return;
        }

        final String NUMBER = split[3];
        final int NUM_INFECTED_FILES = Integer.parseInt(NUMBER);

        StringReader reader = new StringReader(split[6]);
        List<String> contents = new ArrayList<>(NUM_INFECTED_FILES);
        BufferedReader b_reader = new BufferedReader(reader);
        String line;
        try {
            while ((line = b_reader.readLine()) != null) {
                contents.add(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // A line count that differs from the declared count yields no reports at all.
        if (contents.size() != NUM_INFECTED_FILES) {
            // somethings gone very wrong, dont even try to continue
            return;
        }

        // Matches "Trojan.X (/sdcard/a.apk)" as virus "Trojan.X" and file "/sdcard/a.apk". The
        // file part runs to the last ")". Lines that don't match are skipped one by one.
        Pattern p = Pattern.compile("([A-Za-z0-9. ]*) \\((.*)\\)");
        for (String s : contents) {
            obj = new JSONObject();
            Matcher m = p.matcher(s);
            if (!m.matches()) { // logentry was malformed
                continue;
            }
            final String VIRUSNAME = m.group(1);
            final String FILENAME = m.group(2);

            try {
                obj.put("MachineName", m_machineName);
                obj.put("Sender", 0);
                obj.put("State", 2);
                obj.put("FileName", FILENAME);
                obj.put("VirusName", VIRUSNAME);

                // convert date to local date
                long time = m_entry.getDate().getTime();
                Calendar c = Calendar.getInstance();
                time += c.get(Calendar.ZONE_OFFSET) + c.get(Calendar.DST_OFFSET);
                obj.put("Date", String.format("/Date( %d )/", time));

                _json.add(obj);
            } catch (JSONException e) {
            }
        }
    }

    /**
     * Get a brief information about this log entry.
     *
     * @return String should have following format: Id - Date - Infected state
     */
    @Override
    public String toString() {
        return String.format("%d - %s - Infected: %b",
                m_entry.getMessageId(),  //id
                m_entry.getDate().toString(), //Date
                m_entry.getInfected() //found malware
        );
    }

}
