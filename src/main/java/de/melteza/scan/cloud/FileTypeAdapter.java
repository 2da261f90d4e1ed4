package de.melteza.scan.cloud;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.File;
import java.io.IOException;

/**
 * Serialises a File object as a string containing the file's path.
 */
public class FileTypeAdapter extends TypeAdapter<File>{
  /**
   * A null file throws a NullPointerException rather than writing JSON null.
   */
  @Override
  public void write(JsonWriter writer, File file) throws IOException {
    writer.value(file.getPath());
  }

  @Override
  public File read(JsonReader reader) throws IOException {
    // A JSON null is not handled and makes nextString() throw.
    String path = reader.nextString();
    return new File(path);
  }
}
