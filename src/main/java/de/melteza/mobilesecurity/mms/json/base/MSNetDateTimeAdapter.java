/*
 * Converts java.util.Date values to and from JSON strings for Gson. Reading accepts any string,
 * keeps only its digits and takes them as milliseconds since the epoch, returning null for a JSON
 * null or when no usable number remains. Writing emits a local date-time followed by a ±hh:mm
 * suffix. That suffix comes from the calendar created along with the adapter, and that calendar is
 * the only state read and write share.
 */
package de.melteza.mobilesecurity.mms.json.base;

import android.text.TextUtils;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import de.melteza.mobilesecurity.util.MyDate;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

public class MSNetDateTimeAdapter extends TypeAdapter<Date> {

    /**
     * Created once in the constructor, so write reads the zone and daylight-saving offsets of the
     * default time zone as they were when the adapter was built.
     */
    Calendar calendar = null;
    /**
     * Regex that matches every non-digit character; read uses it to strip the input.
     */
    String pattern = "[^0-9]";


    public MSNetDateTimeAdapter() {
        this.calendar = Calendar.getInstance();
    }


    @Override
    public Date read(JsonReader reader) throws IOException {
        if(reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return null;
        }
        String val = reader.nextString();
        // keep only the digits, e.g. the milliseconds of "/Date(1234567890)/"
        String parsedVal = val.replaceAll(pattern, "");
        if(!TextUtils.isEmpty(parsedVal)) {
            try {
                long longVal = Long.parseLong(parsedVal);
                return new Date(longVal);
            }catch(NumberFormatException e){}
        }
        return null;
    }

    @Override
    public void write(JsonWriter writer, Date value) throws IOException {
        if(value == null) {
            writer.nullValue();
            return;
        }
        String formatedDate = MyDate.toFormatedString(value);
        // MyDate must return at least 19 characters or substring throws; every space in the first
        // 19 becomes T.
        formatedDate = formatedDate.substring(0, 19).replace(' ', 'T');
        int timezoneOffset = calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET);
        // Example: an offset of 5,400,000 ms gives sign +, then 1 hour with 1,800,000 ms left,
        // which is 30 minutes, so the suffix is +01:30.
        String sign = timezoneOffset > 0 ? "+" : "-";
        int offsetMillis = Math.abs(timezoneOffset);
        int offsetHours = (int) (offsetMillis / (60 * 60 * 1000));
        offsetMillis -= 60 * 60 * 1000 * offsetHours;
        int offsetMinutes = (int) (offsetMillis / 60 / 1000);
        formatedDate += sign;
        formatedDate += (offsetHours < 10 ? "0" + offsetHours : offsetHours);
        formatedDate += ":";
        formatedDate += (offsetMinutes < 10 ? "0" + offsetMinutes : offsetMinutes);
        writer.value(formatedDate);
    }

}
