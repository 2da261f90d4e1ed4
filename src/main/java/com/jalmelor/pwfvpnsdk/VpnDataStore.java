/*
 * Keeps what the API returned, and the user's choices, in static fields. Every accessor is
 * synchronized on the class, so reads and writes from request threads and the service don't
 * interleave. Lists are stored and returned as given, not copied, so every caller shares them.
 */
package com.jalmelor.pwfvpnsdk;

import com.jalmelor.pwfvpnsdk.services.pojo.GetServicesResponse;
import com.jalmelor.pwfvpnsdk.services.pojo.InitReconnectResponse;

import java.util.List;

/**
 * The SDK's store of what the API sent, written from its callers: the server clusters and when
 * they came, the services, the cluster the user picked (null: automatic) and whether
 * the current network calls for encryption (an unsecured Wi-Fi) or compression (mobile
 * data).
 */
public class VpnDataStore {
    private static List<InitReconnectResponse.Cluster> clusters;
    /**
     * Epoch milliseconds of the last setClusters call; 0 until clusters have been stored once.
     */
    private static long clustersTime;
    private static List<GetServicesResponse.Service> services;
    /**
     * null means automatic selection: isAutomaticCluster is then true, and the reconnect hosts
     * come from every cluster.
     */
    private static String currentCluster;
    private static boolean unsecureNetwork;
    private static boolean mobileNetwork;

    public static synchronized long getClustersTime() {
        return clustersTime;
    }

    public static synchronized void setClusters(List<InitReconnectResponse.Cluster> newClusters) {
        clusters = newClusters;
        // The time is stamped even when the new list is null.
        clustersTime = System.currentTimeMillis();
    }

    public static synchronized List<InitReconnectResponse.Cluster> getClusters() {
        return clusters;
    }

    public static synchronized void setServices(List<GetServicesResponse.Service> newServices) {
        services = newServices;
    }

    public static synchronized String getCurrentCluster() {
        return currentCluster;
    }

    public static synchronized void setCurrentCluster(String cluster) {
        currentCluster = cluster;
    }

    public static synchronized boolean isAutomaticCluster() {
        return currentCluster == null;
    }

    public static synchronized List<GetServicesResponse.Service> getServices() {
        return services;
    }

    public static synchronized boolean isUnsecureNetwork() {
        return unsecureNetwork;
    }

    public static synchronized boolean isMobileNetwork() {
        return mobileNetwork;
    }

    /**
     * Both flags change in one synchronized call, so a reader never sees one flag from the new
     * network and one from the old.
     */
    public static synchronized void setNetworkKind(boolean unsecure, boolean mobile) {
        unsecureNetwork = unsecure;
        mobileNetwork = mobile;
    }
}
