/*
 * Groups integer codes for hash and file types and maps malware detection names to an infection
 * category with a priority. getInfectionNameForMalware takes the second dot-separated part of a
 * detection name and returns a NAMES_MAP key that this part contains, ignoring case, together with
 * that key's priority. Priorities of 100 and above mark malware families. Lower values from 0 to 6
 * rank lesser categories.
 */
package de.melteza.scan.enums;

import de.melteza.scan.MalwareEntry;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class InfectionTypes implements Serializable{


    /**
     * Holds only constants; the package-private constructor prevents instances outside this
     * package.
     */
    public static class HashType {
        public static final int OFFLINE_MD5 = 0;
        public static final int MD5 = 1;
        public static final int SHA256 = 2;
        public static final int FAST_HASH_MD_5 = 11;

        HashType() {}
    }

    /**
     * Inside InfectionTypes this nested class shadows the FileType enum of the same package.
     */
    public static class FileType {
        public static final int FILETYPE_APK = 0;
        public static final int FILETYPE_DEX = 1;

        FileType() {}
    }

    public static class InfectionName implements Serializable {
        public static final int RISK_LEVEL_MALWARE = 100;

        static final String HIDDEN = "!h";
        static final String APPLICATION = "APPLICATION";
        static final String HACKTOOL = "HACKTOOL";
        static final String ADWARE = "ADWARE";
        static final String RISKWARE = "RISKWARE";
        static final String MONITOR = "MonitoringTool";
        static final String SPYWARE = "SPYWARE";
        static final String TROJAN = "TROJAN";
        static final String EXPLOIT = "EXPLOIT";
        static final String GENERIC = "GENERIC";
        static final String ROOTKIT = "ROOTKIT";
        static final String PACKED = "PACKED";
        static final String TROJAN_DDOS = "TROJAN_DDOS";
        static final String TROJAN_DIALER = "TROJAN_DIALER";
        static final String TROJAN_DOWNLOADER = "TROJAN_DOWNLOADER";
        static final String TROJAN_DROPPER = "TROJAN_DROPPER";
        static final String TROJAN_SPY = "TROJAN_SPY";
        static final String TROJAN_STEALER = "TROJAN_STEALER";
        static final String WORM = "WORM";
        static final String SMS_WORM = "SMS_WORM";
        static final String NET_WORM = "NET_WORM";
        static final String MMS_WORM = "MMS_WORM";
        static final String IRC_WORM = "IRC_WORM";
        static final String IM_WORM = "IM_WORM";
        static final String EMAIL_WORM = "EMAIL_WORM";
        static final String P2P_WORM = "P2P_WORM";
        static final String BLUETOOTH_WORM = "BLUETOOTH_WORM";
        static final String IIS_WORM = "IIS_WORM";
        static final String MAIL_BOMB = "MAIL_BOMB";
        static final String VIRUS = "VIRUS";
        static final String MALWARE = "MALWARE";
        static final String BACKDOOR = "BACKDOOR";
        static final String TROJAN_SMS = "TROJAN_SMS";
        static final String UNKNOWN = "UNKNOWN";
        static final HashMap<String,Integer> NAMES_MAP = new HashMap<>();
        /**
         * Index into the split detection name; 1 selects the second segment, so "Android.Trojan.X"
         * yields "Trojan".
         */
        static final int MALWARE_TYPE_POSITION = 1;

        private final String name;
        private final Integer priorityLevel;

        public String getName(){
            return name;
        }

        public Integer getPriorityLevel(){
            return priorityLevel;
        }

        InfectionName(String name, Integer priority){
            this.name = name;
            this.priorityLevel = priority;
        }

        public static InfectionName getInfectionNameForMalware(MalwareEntry malwareEntry){
            String detectionName =  malwareEntry.getMalwareName().getDetectionName();
            // Pattern.quote is needed because split takes a regular expression, and a bare "."
            // would match every character and leave an empty array.
            String[] splittedDetectionName = detectionName != null ?  detectionName.split(Pattern.quote(".")) : new String[0];

            // A null name or one without a dot falls back to UNKNOWN, which contains no map key
            // and so ends with priority 0.
            String infectionName = splittedDetectionName.length > 1 ? splittedDetectionName[MALWARE_TYPE_POSITION] : InfectionName.UNKNOWN;

            // HashMap iteration order is unspecified, so when several keys occur in the segment,
            // as "trojan" and "trojan_sms" both do in "Trojan_SMS", which key is returned is not
            // fixed.
            for (Map.Entry<String,Integer> infection : NAMES_MAP.entrySet() ){
                if (infectionName.toLowerCase().contains(infection.getKey().toLowerCase()))
                    return new InfectionName(infection.getKey(),infection.getValue());
            }
            // When no key matches, the raw segment is kept as the name with priority 0.
            return new InfectionName(infectionName,0);
        }

        /**
         * BACKDOOR ranks highest at 104, the trojan variants at 103, EXPLOIT at 102 and GENERIC at
         * 101, with the other malware families at 100. SPYWARE down to HIDDEN runs from 6 to 0.
         */
        static
        {
            NAMES_MAP.put(BLUETOOTH_WORM,RISK_LEVEL_MALWARE);
            NAMES_MAP.put(EMAIL_WORM,RISK_LEVEL_MALWARE);
            NAMES_MAP.put(IIS_WORM,RISK_LEVEL_MALWARE);
            NAMES_MAP.put(IM_WORM,RISK_LEVEL_MALWARE);
            NAMES_MAP.put(IRC_WORM,RISK_LEVEL_MALWARE);
            NAMES_MAP.put(MAIL_BOMB,RISK_LEVEL_MALWARE);
            NAMES_MAP.put(MALWARE,RISK_LEVEL_MALWARE);
            NAMES_MAP.put(MMS_WORM,RISK_LEVEL_MALWARE);
            NAMES_MAP.put(NET_WORM,RISK_LEVEL_MALWARE);
            NAMES_MAP.put(P2P_WORM,RISK_LEVEL_MALWARE);
            NAMES_MAP.put(PACKED,RISK_LEVEL_MALWARE);
            NAMES_MAP.put(ROOTKIT,RISK_LEVEL_MALWARE);
            NAMES_MAP.put(SMS_WORM,RISK_LEVEL_MALWARE);
            NAMES_MAP.put(TROJAN_DDOS,RISK_LEVEL_MALWARE + 3);
            NAMES_MAP.put(TROJAN_DIALER,RISK_LEVEL_MALWARE + 3);
            NAMES_MAP.put(TROJAN_DOWNLOADER,RISK_LEVEL_MALWARE + 3);
            NAMES_MAP.put(TROJAN_DROPPER,RISK_LEVEL_MALWARE + 3);
            NAMES_MAP.put(TROJAN_SMS,RISK_LEVEL_MALWARE + 3);
            NAMES_MAP.put(TROJAN_SPY,RISK_LEVEL_MALWARE + 3);
            NAMES_MAP.put(TROJAN_STEALER,RISK_LEVEL_MALWARE + 3);
            NAMES_MAP.put(VIRUS,RISK_LEVEL_MALWARE);
            NAMES_MAP.put(WORM,RISK_LEVEL_MALWARE);
            NAMES_MAP.put(BACKDOOR,RISK_LEVEL_MALWARE + 4);
            NAMES_MAP.put(TROJAN,RISK_LEVEL_MALWARE + 3);
            NAMES_MAP.put(EXPLOIT,RISK_LEVEL_MALWARE + 2);
            NAMES_MAP.put(GENERIC,RISK_LEVEL_MALWARE + 1);
            NAMES_MAP.put(SPYWARE,6);
            NAMES_MAP.put(MONITOR,5);
            NAMES_MAP.put(RISKWARE,4);
            NAMES_MAP.put(ADWARE,3);
            NAMES_MAP.put(HACKTOOL,2);
            NAMES_MAP.put(APPLICATION,1);
            NAMES_MAP.put(HIDDEN,0);
        }
    }

}
