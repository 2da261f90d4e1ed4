package com.jalmelor.pwfvpnsdk;

import com.jalmelor.pwfvpnsdk.services.pojo.GetServicesResponse;
import com.jalmelor.pwfvpnsdk.services.pojo.InitReconnectResponse;

import java.util.List;

/**
 * The SDK's store of what the API sent, written from its callers: the server clusters and when
 * they came (a), the services (b, g), the cluster the user picked (null: automatic, f) and whether
 * the current network calls for encryption (h, an unsecured Wi-Fi) or compression (i, mobile
 * data).
 */
public class d {
    private static List<InitReconnectResponse.Cluster> clusters;
    private static long clustersTime;
    private static List<GetServicesResponse.Service> services;
    private static String currentCluster;
    private static boolean unsecureNetwork;
    private static boolean mobileNetwork;

    /**
     * 0 until clusters are first stored; compare it with the current time to tell how old they
     * are.
     */
    public static synchronized long a() {
        return clustersTime;
    }

    /**
     * Keeps the caller's list by reference. Storing null still resets the time stamp.
     */
    public static synchronized void a(List<InitReconnectResponse.Cluster> newClusters) {
        clusters = newClusters;
        clustersTime = System.currentTimeMillis();
    }

    public static synchronized List<InitReconnectResponse.Cluster> b() {
        return clusters;
    }

    public static synchronized void b(List<GetServicesResponse.Service> newServices) {
        services = newServices;
    }

    public static synchronized String c() {
        return currentCluster;
    }

    public static synchronized void a(String cluster) {
        currentCluster = cluster;
    }

    /**
     * True when no cluster is picked; a(String) with null switches back to automatic selection.
     */
    public static synchronized boolean f() {
        return currentCluster == null;
    }

    public static synchronized List<GetServicesResponse.Service> g() {
        return services;
    }

    public static synchronized boolean h() {
        return unsecureNetwork;
    }

    public static synchronized boolean i() {
        return mobileNetwork;
    }

    /**
     * Both flags are replaced together, once for each new network state.
     */
    public static synchronized void a(boolean unsecure, boolean mobile) {
        unsecureNetwork = unsecure;
        mobileNetwork = mobile;
    }
}
