package com.jalmelor.pwfvpnsdk.app;

import com.jalmelor.pwfvpnsdk.VpnDataStore;
import com.jalmelor.pwfvpnsdk.services.pojo.InitReconnectResponse;
import com.jalmelor.pwfvpnsdk.services.pojo.InitResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's reconnect strategy, written from its callers: the VPN hosts to try in turn, those of
 * the picked cluster or, with automatic selection, of all clusters. b() starts over, d() takes the
 * hosts from the stored clusters, e() moves on to the next host, c() is the current one (null
 * before the first e() and once every host was tried).
 */
public class a {
    private static a instance;
    private final List<String> hosts = new ArrayList<>();
    private int index = -1;

    public static synchronized a a() {
        if (instance == null) {
            instance = new a();
        }
        return instance;
    }

    public synchronized void b() {
        index = -1;
    }

    public synchronized String c() {
        return index >= 0 && index < hosts.size() ? hosts.get(index) : null;
    }

    public synchronized void d() {
        hosts.clear();
        index = -1;
        List<InitReconnectResponse.Cluster> clusters = VpnDataStore.getClusters();
        if (clusters == null) {
            return;
        }
        String picked = VpnDataStore.getCurrentCluster();
        for (InitReconnectResponse.Cluster cluster : clusters) {
            if (picked == null || picked.equals(cluster.getName())) {
                for (InitResponse.Server server : cluster.getServers()) {
                    hosts.add(server.getHost());
                }
            }
        }
    }

    public synchronized void e() {
        if (index < hosts.size()) {
            index++;
        }
    }
}
