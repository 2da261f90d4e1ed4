/*
 * Holds one detected infection for the market integrity XML report: Protocol fills it in
 * buildDetectionFromInfection and reads it back in getXml. The four setMalwareName methods turn
 * scan engine entries into HTML-encoded name strings through getMalwareString. The timestamp, file
 * hash, market and provider setters map null to an empty string so the templates never receive
 * null, while setSigApp, setSigMd5 and setFilePath store what they are given.
 */
package de.melteza.mii;

import android.text.TextUtils;

import de.melteza.scan.MalwareEntry;
import de.melteza.scan.MalwareName;

public class Detection {

    /**
     * Unlike the other fields, this one starts as null and stays so until setMalwareNameMain runs;
     * getXml inserts it into the name element.
     */
    private CharSequence mMalwareNameMain;

    private String malwareNameBD = "";
    private String malwareNameGD = "";
    private String malwareNameOff = "";

    private String timestamp = "";

    private String m_sigApp = "";
    private String m_sigMd5 = "";
    private String m_md5 = "";

    private String m_networkOp = "";
    private String m_networkOpCountry = "";
    private String m_market = "";

    private boolean u_installed = false;

    private String filePath = "";

    Detection() {

    }

    String getTimestamp() {
        return timestamp;
    }

    void setTimestamp(String timestamp) {
        this.timestamp = timestamp == null ? "" : timestamp;
    }

    String getMalwareNameBD() {
        return malwareNameBD;
    }

    String getMalwareNameGD() {
        return malwareNameGD;
    }

    String getMalwareNameOff() {
        return malwareNameOff;
    }


    void setMalwareNameBD(MalwareEntry mMalwareEntry) {
        malwareNameBD = getMalwareString(mMalwareEntry);
    }

    void setMalwareNameMain(MalwareEntry aMalwareEntry) {
        mMalwareNameMain = getMalwareString(aMalwareEntry);
    }

    void setMalwareNameGD(MalwareEntry mMalwareEntry) {
        malwareNameGD = getMalwareString(mMalwareEntry);
    }

    void setMalwareNameOff(MalwareEntry mMalwareEntry) {
        malwareNameOff = getMalwareString(mMalwareEntry);
    }

    /**
     * Builds one engine's name. It is empty when the entry has no name or the name is "Unknown",
     * the plain detection name for unfiltered entries, and for filtered ones "WoD_" plus the
     * filter value and the name cut to 94 characters. A non-empty detection name hash is then
     * appended in parentheses, even after an empty name, giving " (ab12)", and the result is
     * HTML-encoded. Example: filter value 2, name Android.Trojan and hash ab12 give
     * "WoD_2_Android.Trojan (ab12)".
     */
    private String getMalwareString(MalwareEntry entry) {
        MalwareName malwareName = entry.getMalwareName();
        int filteredBy = entry.isFilteredBy();
        String name;
        if (malwareName != null && !"Unknown".equals(malwareName.getDetectionName())) {
            if (entry.isFiltered()) {
                String detectionName = malwareName.getDetectionName();
                if (detectionName.length() > 94)
                    detectionName = detectionName.substring(0, 94);
                name = "WoD_" + filteredBy + "_" + detectionName;
            } else name = malwareName.getDetectionName();
        } else name = "";

        String result = "";
        if (name != null) {
            result = name + ((!"".equals(entry.getDetectionNameHash())) ? " (" + entry.getDetectionNameHash() + ")" : "");
        }

        return TextUtils.htmlEncode(result);
    }

    String getSigApp() {
        return m_sigApp;
    }

    void setSigApp(String sigApp) {
        m_sigApp = sigApp;
    }

    public void setIsInstalled(boolean installed) {
        u_installed = installed;
    }

    String getSigMd5() {
        return m_sigMd5;
    }

    void setSigMd5(String sigMd5) {
        m_sigMd5 = sigMd5;
    }

    public String getFileMd5() {
        return m_md5;
    }

    void setFileMd5(String m_md5) {
        this.m_md5 = m_md5 == null ? "" : m_md5;
    }

    String getMarket() {
        return m_market;
    }

    void setMarket(String m_market) {
        this.m_market = m_market == null ? "" : m_market;
    }

    String getProviderCode() {
        return m_networkOp;
    }

    void setProviderCode(String networkOp) {
        m_networkOp = networkOp == null ? "" : networkOp;
    }

    String getProviderCountryCode() {
        return m_networkOpCountry;
    }

    void setProviderCountryCode(String networkOpCountry) {
        m_networkOpCountry = networkOpCountry == null ? "" : networkOpCountry;
    }

    CharSequence getMalwareNameMain() {
        return mMalwareNameMain;
    }

    String getFilePath() {
        return filePath;
    }

    void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    void setDeleted(boolean m_deleted) {
        // the deletion state is not stored
    }

}
