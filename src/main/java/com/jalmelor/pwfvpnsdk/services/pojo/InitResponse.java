package com.jalmelor.pwfvpnsdk.services.pojo;

/**
 * Answer of the init call; its servers are the VPN hosts of a cluster.
 */
public class InitResponse extends BaseResponse {

    public static class Server implements Cloneable {
        private String host;

        public String getHost() {
            return host;
        }

        public void setHost(String host) {
            this.host = host;
        }

        /**
         * Shallow copy; host is an immutable String, so the copy shares nothing that can change.
         */
        @Override
        public Object clone() throws CloneNotSupportedException {
            return super.clone();
        }
    }
}
