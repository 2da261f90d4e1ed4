/*
 * Response whose result nests a list of clusters, each holding InitResponse.Server entries, plus a
 * code and a reconnect list of three attempt strings. Cluster's copy constructor builds a new
 * server list from clones of the source's servers, so adding or removing entries in the copy's
 * list leaves the source list untouched.
 */
package com.jalmelor.pwfvpnsdk.services.pojo;

import java.util.ArrayList;
import java.util.List;

public class InitReconnectResponse extends BaseResponse {
    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public static class Result {
        /**
         * Clusters and reconnect_list start non-null, so a Result filled with nothing still yields
         * an empty list and a ReconnectList whose attempts are null.
         */
        private List<Cluster> clusters = new ArrayList<Cluster>();
        private String code;
        /**
         * Has no setter, so callers change it through the attempt setters of the object
         * getReconnectList returns.
         */
        private ReconnectList reconnect_list = new ReconnectList();

        public List<Cluster> getClusters() {
            return clusters;
        }

        public String getCode() {
            return code;
        }

        public ReconnectList getReconnectList() {
            return reconnect_list;
        }

        public void setClusters(List<Cluster> clusters) {
            this.clusters = clusters;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }

    public static class Cluster {
        private String name;
        private String description;
        private List<InitResponse.Server> servers = new ArrayList<InitResponse.Server>();

        public Cluster() {
        }

        /**
         * Copies name and description and gives this cluster a new list holding clone() of each
         * source server, in order. A server whose clone throws is skipped, so with three servers
         * where one fails the copy ends with two. A null argument throws NullPointerException on
         * the first field read.
         */
        public Cluster(Cluster cluster) {
            this.name = cluster.name;
            this.description = cluster.description;
            // Sized to the source count, which is an upper bound because failed clones are
            // dropped.
            List<InitResponse.Server> serverList = new ArrayList<InitResponse.Server>(cluster.servers.size());
            for (InitResponse.Server server : cluster.servers) {
                try {
                    serverList.add((InitResponse.Server) server.clone());
                } catch (CloneNotSupportedException e) {
                    // servers that can't be cloned are left out of the copy
                    this.getClass().getSimpleName();
                }
            }
            this.servers = serverList;
        }

        public String getDescription() {
            return description;
        }

        public String getName() {
            return name;
        }

        public List<InitResponse.Server> getServers() {
            return servers;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setServers(List<InitResponse.Server> servers) {
            this.servers = servers;
        }

        @Override
        public String toString() {
            return "Cluster{" +
                    "name='" + name + '\'' +
                    ", description='" + description + '\'' +
                    ", servers=" + servers +
                    '}';
        }
    }

    /**
     * Three attempt strings, all null until set; nothing here checks their content.
     */
    public static class ReconnectList {
        private String attempt1;
        private String attempt2;
        private String attempt3;

        public String getAttempt1() {
            return attempt1;
        }

        public String getAttempt2() {
            return attempt2;
        }

        public String getAttempt3() {
            return attempt3;
        }

        public void setAttempt1(String attempt1) {
            this.attempt1 = attempt1;
        }

        public void setAttempt2(String attempt2) {
            this.attempt2 = attempt2;
        }

        public void setAttempt3(String attempt3) {
            this.attempt3 = attempt3;
        }

    }
}
