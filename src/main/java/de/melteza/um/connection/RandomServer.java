/*
 * Resolves mirror pool host names into lists of addresses and turns a chosen address into a host
 * name for requests. pickNewList queries numbered pools for a region until a pool returns fewer
 * than 25 addresses or fails to resolve, then shuffles the collected addresses and stores them in
 * a static field that getRecentList exposes. getHost either returns a test server name or builds a
 * host name from the address at a given index.
 */
package de.melteza.um.connection;

import de.melteza.um.utils.Preferences;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

public class RandomServer {
    private static final String DOMAIN = ".dl-mirror.example";
    private static final String ARRAY = "dlarray-%s-pool-%d" + DOMAIN;
    private static final String ARRAY_ALTERNATIVE = "dlarray-%s-alternative-pool-%d" + DOMAIN;
    private final static String UM_TEST_SERVER = "um-test.example";
    static final String DEFAULT_REGION = "europ";
    private static boolean useTestServer = false;
    /**
     * Last list built by pickNewList, shared by all instances; it stays null until the first call.
     */
    private static volatile ArrayList<InetAddress> hosts;
    private String updateServerRegion;

    public static boolean useTestServer() {
        return useTestServer;
    }

    public static void setUseTestServer(boolean enable) {
        useTestServer = enable;
    }

    RandomServer(String updateServerRegion) {
        this.updateServerRegion = updateServerRegion;

        if (isEmpty(this.updateServerRegion)) {
            this.updateServerRegion = DEFAULT_REGION;
        }
    }

    public static ArrayList<InetAddress> getRecentList() {
        return RandomServer.hosts;
    }

    static String getHost(ArrayList<InetAddress> hosts, int pos) {
        Preferences preferences = new Preferences();

        // The test server, overridable by the um.test.server system property, replaces every
        // mirror when forced or when both preference flags are on.
        if (useTestServer() || (preferences.useUmTestServer() && preferences.isDebugMode())) {
            return System.getProperty("um.test.server", UM_TEST_SERVER);
        }

        return "n" + hosts.get(pos).getHostAddress().replace(".", "-") + DOMAIN;
    }

    static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    ArrayList<InetAddress> pickNewList(boolean alternative) {
        ArrayList<InetAddress> hosts = new ArrayList<>();
        InetAddress[] list;
        int i = 1;
        String url;

        if (alternative) {
            url = ARRAY_ALTERNATIVE;
        } else {
            url = ARRAY;
        }

        // Pool 1 with 25 addresses leads on to pool 2, and pool 2 with 10 addresses ends the loop
        // with 35 in total; a pool name that does not resolve also ends it.
        do {
            try {
                // The um.mirror.pool property can replace the name pattern, which is filled with
                // the region and the pool number.
                list = InetAddress.getAllByName(String.format(Locale.ENGLISH, System.getProperty("um.mirror.pool", url), updateServerRegion, i));
                if (list.length > 0) {
                    hosts.addAll(Arrays.asList(list));

                    // a full pool of 25 entries means the next pool may exist as well
                    if (list.length == 25) {
                        i++;
                        continue;
                    }

                }
            } catch (UnknownHostException ignore) { /* NO-OP */ }
            break;
        } while (true);

        Collections.shuffle(hosts); // mix the list sufficiently
        RandomServer.hosts = hosts;

        return hosts;
    }
}
