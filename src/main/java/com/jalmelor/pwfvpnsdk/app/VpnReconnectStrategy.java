/*
 * Holds one shared, lazily created list of VPN hosts and a cursor into it, with every method
 * synchronized on that instance. loadHosts rebuilds the list from the stored clusters and resets
 * the cursor. Callers then advance with moveToNextHost before reading currentHost.
 */
package com.jalmelor.pwfvpnsdk.app;

import com.jalmelor.pwfvpnsdk.VpnDataStore;
import com.jalmelor.pwfvpnsdk.services.pojo.InitReconnectResponse;
import com.jalmelor.pwfvpnsdk.services.pojo.InitResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's reconnect strategy, written from its callers: the VPN hosts to try in turn, those of
 * the picked cluster or, with automatic selection, of all clusters. startOver() starts over,
 * loadHosts() takes the hosts from the stored clusters, moveToNextHost() moves on to the next
 * host, currentHost() is the current one (null before the first moveToNextHost() and once every
 * host was tried).
 */
public class VpnReconnectStrategy {
    private static VpnReconnectStrategy instance;
    private final List<String> hosts = new ArrayList<>();
    /**
     * Ranges from -1 (before the first host) to hosts.size() (every host tried).
     */
    private int index = -1;

    public static synchronized VpnReconnectStrategy getInstance() {
        if (instance == null) {
            instance = new VpnReconnectStrategy();
        }
        return instance;
    }

    public synchronized void startOver() {
        index = -1;
    }

    public synchronized String currentHost() {
        // With hosts [a, b], index -1 gives null, 0 gives a, 1 gives b, and 2 gives null.
        return index >= 0 && index < hosts.size() ? hosts.get(index) : null;
    }

    public synchronized void loadHosts() {
        hosts.clear();
        index = -1;
        List<InitReconnectResponse.Cluster> clusters = VpnDataStore.getClusters();
        if (clusters == null) {
            return;
        }
        String picked = VpnDataStore.getCurrentCluster();
        for (InitReconnectResponse.Cluster cluster : clusters) {
            // A null pick takes the servers of every cluster in stored order; a name that matches
            // no cluster leaves the list empty.
            if (picked == null || picked.equals(cluster.getName())) {
                for (InitResponse.Server server : cluster.getServers()) {
                    hosts.add(server.getHost());
                }
            }
        }
    }

    public synchronized void moveToNextHost() {
        // Stops at hosts.size(), so calls after the last host keep currentHost null. With no
        // hosts, one call moves the cursor from -1 to 0, and currentHost is still null.
        if (index < hosts.size()) {
            index++;
        }
    }
}
