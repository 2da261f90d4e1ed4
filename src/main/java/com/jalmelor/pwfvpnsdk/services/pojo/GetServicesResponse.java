package com.jalmelor.pwfvpnsdk.services.pojo;

import com.jalmelor.pwfvpnsdk.PwfAPIService;

import java.util.ArrayList;
import java.util.List;

/**
 * The services the account can switch (for example data compression), each with its settings.
 * The "user_settings" string of a service is applied by ServiceTypeAdapterFactory, the setting
 * classes are picked by ServiceSettingDeserializer.
 */
public class GetServicesResponse extends BaseResponse {
    /**
     * Starts as an empty list, so an answer without services gives an empty list rather than null;
     * setServices can still store null.
     */
    private List<Service> services = new ArrayList<Service>();

    public List<Service> getServices() {
        return services;
    }

    public void setServices(List<Service> services) {
        this.services = services;
    }

    public static class Service {
        private String id;
        private String name;
        private int active;
        /**
         * Empty by default, just as services is.
         */
        private List<ServiceSetting> settings = new ArrayList<ServiceSetting>();

        public int getActive() {
            return active;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<ServiceSetting> getSettings() {
            return settings;
        }
    }

    /**
     * Base of the setting kinds. ServiceSettingDeserializer picks the subclass and sets type, so
     * type stays null on settings created any other way.
     */
    public static class ServiceSetting {
        private String id;
        /**
         * Set by ServiceSettingDeserializer from the "type" key, not read by Gson.
         */
        private transient PwfAPIService.VpnServiceSettingType type;

        public String getId() {
            return id;
        }

        public PwfAPIService.VpnServiceSettingType getType() {
            return type;
        }

        public void setType(PwfAPIService.VpnServiceSettingType type) {
            this.type = type;
        }
    }

    public static class ListServiceSetting extends ServiceSetting {
        /**
         * An index into the setting's list of values, not the value itself.
         */
        private int currentValueIndex;

        public int getCurrentValueIndex() {
            return currentValueIndex;
        }

        public void setCurrentValueIndex(int currentValueIndex) {
            this.currentValueIndex = currentValueIndex;
        }
    }

    public static class RangeServiceSetting extends ServiceSetting {
        /**
         * The chosen value itself, unlike the index that ListServiceSetting keeps.
         */
        private int currentValue;

        public int getCurrentValue() {
            return currentValue;
        }

        public void setCurrentValue(int currentValue) {
            this.currentValue = currentValue;
        }
    }
}
