/*
 * Holds an int bit mask of server verdict flags, with each public constant carrying a single bit.
 * Callers test combined results against these constants, and isMalicious folds several flags into
 * one verdict with whitelisting taking precedence.
 */
package de.melteza.mobilesecurity.secsrv;

public class ServerResponse {
    public static final ServerResponse RESULT_ERROR = new ServerResponse(1 << 0);
    public static final ServerResponse ENCRYPTION_ERROR = new ServerResponse(1 << 1);
    public static final ServerResponse MALWARE = new ServerResponse(1 << 2);
    public static final ServerResponse PHISHING = new ServerResponse(1 << 3);
    public static final ServerResponse CLASSIFIED = new ServerResponse(1 << 4);
    public static final ServerResponse WHITELISTED = new ServerResponse(1 << 5);
    public static final ServerResponse REVOKED = new ServerResponse(1 << 6);
    public static final ServerResponse SCAM = new ServerResponse(1 << 7);
    public static final ServerResponse BOTNET = new ServerResponse(1 << 8);
    public static final ServerResponse STATPLAIN = new ServerResponse(1 << 10);
    public static final ServerResponse STATGOOGLE = new ServerResponse(1 << 11);
    public static final ServerResponse STATRULESPACE = new ServerResponse(1 << 12);
    public static final ServerResponse STATNETCRAFT = new ServerResponse(1 << 13);
    public static final ServerResponse CHILDSAFE = new ServerResponse(1 << 15);
    public static final ServerResponse NORESPONSE = new ServerResponse(1 << 29);
    public static final ServerResponse NOCONNECTION = new ServerResponse(1 << 30);
    /**
     * In Java 1 << 31 is Integer.MIN_VALUE, a negative int, but the bitwise test in isSet still
     * works for it.
     */
    public static final ServerResponse ERROR = new ServerResponse(1 << 31);

    private int m_value;

    public ServerResponse(int value) {
        m_value = value;
    }

    /**
     * True only if every bit of the argument is present: value 12 (MALWARE|PHISHING) gives 12 & 4
     * == 4, true, while a mask of 5 gives 12 & 5 == 4, not 5, false.
     */
    public boolean isSet(ServerResponse response) {
        return (m_value & response.m_value) == response.m_value;
    }

    public boolean isChildsafe() {
        return isSet(CHILDSAFE);
    }

    /**
     * Whitelisting overrides the threat bits: WHITELISTED|MALWARE (32 + 4 = 36) is not malicious,
     * while MALWARE alone (4) is.
     */
    public boolean isMalicious() {
        return !isSet(WHITELISTED) && (isSet(MALWARE) || isSet(PHISHING) || isSet(SCAM));
    }
}
