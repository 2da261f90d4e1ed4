/*
 * Gson deserializer that reads a service setting's "type" field, picks the matching ServiceSetting
 * subclass, builds it through the Gson context and then sets the matching SDK enum on it. Type
 * strings it doesn't know give null.
 */
package com.jalmelor.pwfvpnsdk.services;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalmelor.pwfvpnsdk.PwfAPIService;
import com.jalmelor.pwfvpnsdk.services.pojo.GetServicesResponse;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

@SuppressWarnings("unused")
public class ServiceSettingDeserializer implements JsonDeserializer<GetServicesResponse.ServiceSetting> {

    public static final String TAG = ServiceSettingDeserializer.class.getSimpleName();
    /**
     * A lookup table that is filled once when the class loads; only "list" and "range" are known.
     */
    private static Map<String, SettingTypeDescriptor> map;


    static {

        map = new TreeMap<>();
         map.put("list", new SettingTypeDescriptor(GetServicesResponse.ListServiceSetting.class,
                 PwfAPIService.VpnServiceSettingType.VPN_SERVICE_SETTING_LIST));
         map.put("range", new SettingTypeDescriptor(GetServicesResponse.RangeServiceSetting.class,
                 PwfAPIService.VpnServiceSettingType.VPN_SERVICE_SETTING_RANGE));

    }

    @Override
    public GetServicesResponse.ServiceSetting deserialize(JsonElement jsonElement, Type typeOfT, JsonDeserializationContext context) {
        GetServicesResponse.ServiceSetting result = null;

        // Gson throws if the element is not a JSON object.
        JsonObject jsonObject = jsonElement.getAsJsonObject();
        JsonElement element = jsonObject.get("type");
        // If "type" is missing or unknown, null is returned, so the list that holds this setting
        // gets a null entry.
        if (element != null) {
            String typeKey = element.getAsString();
            SettingTypeDescriptor settingTypeDescriptor = map.get(typeKey);
            if (settingTypeDescriptor != null) {
                // Asks the context to deserialize the same element as the chosen subclass, so that
                // class's own fields are filled.
                result = context.deserialize(jsonElement, settingTypeDescriptor.clazz);
                // The enum is set after deserialization, so it always matches the key that chose
                // the class.
                result.setType(settingTypeDescriptor.type);
            }
        }

        return result;

    }

    private static class SettingTypeDescriptor {

        public Class clazz;
        public PwfAPIService.VpnServiceSettingType type;

        public SettingTypeDescriptor(Class clazz, PwfAPIService.VpnServiceSettingType type) {
            this.clazz = clazz;
            this.type = type;
        }
    }
}
