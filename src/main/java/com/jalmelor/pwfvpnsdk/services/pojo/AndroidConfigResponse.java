package com.jalmelor.pwfvpnsdk.services.pojo;

/**
 * The VPN connection settings for one host: its "glossary" holds host name and credentials.
 */
public class AndroidConfigResponse extends BaseResponse {
    /**
     * Null until set from the answer, so check it before reading the host name or the credentials.
     */
    private Glossary glossary;

    public Glossary getGlossary() {
        return glossary;
    }

    public static class Glossary {
        private String hostname;
        private String username;
        private String password;

        public String getHostname() {
            return hostname;
        }

        public String getPassword() {
            return password;
        }

        public String getUsername() {
            return username;
        }
    }
}
