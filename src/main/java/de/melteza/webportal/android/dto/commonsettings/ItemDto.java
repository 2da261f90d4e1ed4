/*
 * One configuration item per profile, made of update, web and scan sections, each an immutable
 * nested class. Every class here is built only through its @JsonCreator constructor, which maps
 * each JSON property to a public final field. Jackson writes those public fields back directly, so
 * the JSON names match the field names. There are no setters, so changing a setting means building
 * a new instance.
 */
package de.melteza.webportal.android.dto.commonsettings;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Class for parsing and serialisation as json format of the configuration items.
 */
public final class ItemDto implements Serializable {

    /**
     * Numeric profile key, the same kind of key that AntiTheftDto carries in its profileId field.
     */
    public final long profileId;
    /**
     * Any of the three sections can be null when the JSON leaves it out, so readers must check
     * before using its fields.
     */
    public final ItemDto.Update update;
    public final ItemDto.Web web;
    public final ItemDto.Scan scan;

    @JsonCreator
    public ItemDto(
            @JsonProperty("profileId") final long profileId,
            @JsonProperty("update") final ItemDto.Update update,
            @JsonProperty("web") final ItemDto.Web web,
            @JsonProperty("scan") final ItemDto.Scan scan) {
        this.profileId = profileId;
        this.update = update;
        this.web = web;
        this.scan = scan;
    }

    /**
     * Update section: an interval and two flags, one for automatic updates and one that limits
     * them to WLAN.
     */
    public static final class Update {

        public final long value;
        public final long interval;
        public final boolean autoUpdate;
        public final boolean autoUpdateOnlyWlan;

        @JsonCreator
        public Update(
                @JsonProperty("value") final long value,
                @JsonProperty("interval") final long interval,
                @JsonProperty("autoUpdate") final boolean autoUpdate,
                @JsonProperty("autoUpdateOnlyWlan") final boolean autoUpdateOnlyWlan) {
            this.value = value;
            this.interval = interval;
            this.autoUpdate = autoUpdate;
            this.autoUpdateOnlyWlan = autoUpdateOnlyWlan;
        }
    }

    /**
     * Web section: whether the guard is enabled, and whether it runs only on WLAN.
     */
    public static final class Web {

        public final long value;
        public final boolean enableGuard;
        public final boolean enableGuardOnlyWlan;

        @JsonCreator
        public Web(
                @JsonProperty("value") final long value,
                @JsonProperty("enableGuard") final boolean enableGuard,
                @JsonProperty("enableGuardOnlyWlan") final boolean enableGuardOnlyWlan) {
            this.value = value;
            this.enableGuard = enableGuard;
            this.enableGuardOnlyWlan = enableGuardOnlyWlan;
        }
    }

    /**
     * Scan section: automatic and periodic scanning, scanning on low battery and while charging,
     * plus numeric interval and type values.
     */
    public static final class Scan {

        public final long value;
        public final boolean autoScan;
        public final boolean periodicScan;
        public final boolean scanOnLowBattery;
        public final boolean scanOnCharging;
        public final long scanInterval;
        public final long scanType;

        @JsonCreator
        public Scan(
                @JsonProperty("value") final long value,
                @JsonProperty("autoScan") final boolean autoScan,
                @JsonProperty("periodicScan") final boolean periodicScan,
                @JsonProperty("scanOnLowBattery") final boolean scanOnLowBattery,
                @JsonProperty("scanOnCharging") final boolean scanOnCharging,
                @JsonProperty("scanInterval") final long scanInterval,
                @JsonProperty("scanType") final long scanType) {
            this.value = value;
            this.autoScan = autoScan;
            this.periodicScan = periodicScan;
            this.scanOnLowBattery = scanOnLowBattery;
            this.scanOnCharging = scanOnCharging;
            this.scanInterval = scanInterval;
            this.scanType = scanType;
        }
    }
}
