package com.jalmelor.pwfvpnsdk.services;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.jalmelor.pwfvpnsdk.services.pojo.GetServicesResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Custom deserializer used to apply the user's current setting values of a service.
 * Our API returns these inside the "user_settings" String as comma separated
 * "settingId:value" pairs.
 *
 * GSON default parser can't parse such values, so we need a custom
 * logic to parse and apply them to the service settings.
 */
public class ServiceTypeAdapterFactory implements TypeAdapterFactory {

    static final String TAG = ServiceTypeAdapterFactory.class.getSimpleName();

    @Override
    public final <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {

        // our factory can handle only Service class
        if (type.getRawType() != GetServicesResponse.Service.class) {
            return null;
        }

        // delegate type adapter we use for the default deserialization.
        // this is needed to be able to use GSON parser while providing our custom parser logic
        final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);

        // we need this adapter to be able to parse json elements
        final TypeAdapter<JsonElement> elementAdapter = gson.getAdapter(JsonElement.class);

        return new TypeAdapter() {

            @Override
            public Object read(JsonReader jsonReader) throws IOException {
                // The whole object is read into a tree first, so "user_settings" can be read and
                // the same tree can then be handed to the delegate.
                JsonElement tree = elementAdapter.read(jsonReader);
                JsonObject asJsonObject = tree.getAsJsonObject();

                // let's extract that "user_settings"
                String settingIdWithIndex = null;
                JsonElement userSettingValue = asJsonObject.get("user_settings");
                if (userSettingValue != null) {
                    settingIdWithIndex = userSettingValue.getAsString();
                }

                // process the tree and give it to default deserializer to do the rest of work
                Object object = delegate.fromJsonTree(tree);

                GetServicesResponse.Service service = (GetServicesResponse.Service) object;

                if (settingIdWithIndex != null) {
                    Map<String, GetServicesResponse.ServiceSetting> settingIdToSettingMap = new HashMap<>();
                    List<GetServicesResponse.ServiceSetting> settings = service.getSettings();

                    // If two settings share an id, the later one wins.
                    for (GetServicesResponse.ServiceSetting serviceSetting : settings) {
                        settingIdToSettingMap.put(serviceSetting.getId(), serviceSetting);
                    }

                    // values separated by comma ","
                    String[] values = settingIdWithIndex.split(",");
                    for (String value : values) {
                        // every value is composed of two parts "settingId:index"
                        String[] strings = value.split(":");
                        // One malformed pair ends processing. Pairs already applied stay, and
                        // later ones are dropped. An empty "user_settings" string splits to one
                        // empty item and returns here.
                        if (strings.length < 2) {
                            // incorrect user setting value, stop processing
                            return object;
                        }
                        String settingId = strings[0];
                        String index     = strings[1];
                        // Runs before the emptiness check. A non-numeric index throws
                        // NumberFormatException out of read(). Parts after the second ":" are
                        // ignored.
                        int indexValue   = Integer.parseInt(index);

                        if (TextUtils.isEmpty(settingId) || TextUtils.isEmpty(index)) {
                            // skip this value

                        } else {

                            // now that we have "settingId" and "index", we can set the user selected
                            // value
                            GetServicesResponse.ServiceSetting serviceSetting = settingIdToSettingMap.get(settingId);
                            if (serviceSetting != null) {
                                // A list setting takes the number as an index into its options. A
                                // range setting takes it as the value itself.
                                if (serviceSetting instanceof GetServicesResponse.ListServiceSetting) {
                                    // handling list settings
                                    ((GetServicesResponse.ListServiceSetting) serviceSetting).setCurrentValueIndex(indexValue);
                                } else if (serviceSetting instanceof GetServicesResponse.RangeServiceSetting){

                                    // handling range settings
                                    ((GetServicesResponse.RangeServiceSetting) serviceSetting).setCurrentValue(indexValue);
                                } else {

                                    // unknown service setting, ignore it
                                }
                            } else {
                                // no such setting id, ignore it
                            }
                        }
                    }
                }


                return object;
            }

            @Override
            public void write(JsonWriter jsonWriter, Object value) throws IOException {
                // writing uses the default serialization
                delegate.write(jsonWriter, (T) value);
            }
        };
    }
}
