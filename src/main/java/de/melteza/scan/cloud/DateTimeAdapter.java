/*
 * Each adapter keeps its own SimpleDateFormat in the JVM's default time zone, so any seconds and
 * milliseconds are dropped when a date is written.
 */
package de.melteza.scan.cloud;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * GSON adapter for dates in the format yyyy-MM-dd HH:mm; reading also accepts epoch milliseconds.
 */
public class DateTimeAdapter extends TypeAdapter<Date> {

  SimpleDateFormat fmt = null;

  public DateTimeAdapter() {
    fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm");
  }

  @Override
  public Date read(JsonReader reader) throws IOException {
    if (reader.peek() == JsonToken.NULL) {
      reader.nextNull();
      return null;
    }

    Date date = null;
    // A JSON number token is also returned as a string here, which is how epoch millisecond values
    // reach the parse below.
    String dateStr = reader.nextString();

    try {
      date = fmt.parse(dateStr);
    } catch (ParseException e) { };

    // Tried after the pattern, and it wins when the whole string is a long: "1500" yields the Date
    // 1500 ms after the epoch. A pattern string fails parseLong and keeps the first result, while
    // "" or text that matches neither returns null.
    if (!"".equals(dateStr)) {
      try {
        date = new Date(Long.parseLong(dateStr));
      } catch (NumberFormatException e) { };
    }

    return date;
  }

  @Override
  public void write(JsonWriter writer, Date date) throws IOException {
    if (date == null) {
      writer.nullValue();
      return;
    }
    writer.value(fmt.format(date));
  }
}
