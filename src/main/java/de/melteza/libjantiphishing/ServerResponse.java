/*
 * Wraps an int bit mask of server result flags, with one bit per private constant, and answers its
 * queries by testing bits. isSet is true only when every bit of the given flag is present in
 * m_value.
 */
package de.melteza.libjantiphishing;

public class ServerResponse {

    private static final ServerResponse RESULT_ERROR = new ServerResponse(1<<0); // <-- indicates if result is not valid ( for any reason )
    private static final ServerResponse ENCRYPTION_ERROR = new ServerResponse(1<<1); // <-- indicates if there is any problem with encoding of query
    private static final ServerResponse MALWARE = new ServerResponse(1<<2);
    private static final ServerResponse PHISHING = new ServerResponse(1<<3);
    private static final ServerResponse CLASSIFIED = new ServerResponse(1<<4);
    private static final ServerResponse WHITELISTED = new ServerResponse(1<<5);
    private static final ServerResponse REVOKED = new ServerResponse(1<<6);
    private static final ServerResponse SCAM = new ServerResponse(1<<7);
    private static final ServerResponse BOTNET = new ServerResponse(1<<8);
    private static final ServerResponse STATPLAIN = new ServerResponse(1<<10);
    private static final ServerResponse STATGOOGLE = new ServerResponse(1<<11);
    private static final ServerResponse STATRULESPACE = new ServerResponse(1<<12);
    private static final ServerResponse STATNETCRAFT = new ServerResponse(1<<13);
    private static final ServerResponse CHILDSAFE = new ServerResponse(1<<15); // child safe site
    private static final ServerResponse NORESPONSE = new ServerResponse(1<<29); // <-- response was empty
    private static final ServerResponse NOCONNECTION = new ServerResponse(1<<30); // <-- no connection to cloud
    private static final ServerResponse ERROR = new ServerResponse(1<<31); // <-- error

    /**
     * Any combination of flags can be set at once; bit 31 makes the value negative, which the
     * bitwise test in isSet still handles.
     */
    private int m_value;

    public boolean isMalicious() {
        // Whitelisting overrides every other flag: 12 (malware and phishing bits) is malicious,
        // while 44, which adds the whitelist bit 32, is not.
        return (!isSet(WHITELISTED) && (isSet(MALWARE) || isSet(PHISHING) || isSet(SCAM)));
    }

    private boolean isSet(ServerResponse value) {
        return (m_value & value.m_value) == value.m_value;
    }

    public boolean isChildsafe(){
        return isSet(CHILDSAFE);
    }

    /**
     * Package-private, so only this package builds responses from raw masks.
     */
    ServerResponse(int value){
        m_value = value;
    }
}
