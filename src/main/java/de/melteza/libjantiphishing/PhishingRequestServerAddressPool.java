/*
 * Keeps a static pool of server IP addresses shared by every caller and hands out one at random
 * per call. For plain requests, getRandomServerAddress first calls
 * checkAndUpdateServersPoolIfRequired, which refills the pool by resolving numbered host names
 * through DNS: main names first, alternative names only if none of those resolved. Callers can
 * drop a failing address with removeIPAddressFromPool, and an empty pool forces a new resolution
 * on the next call. SSL requests skip DNS: one numbered host name is picked at random, stored, and
 * reused until setLastSuccessfulHttpsUrls replaces it.
 */
package de.melteza.libjantiphishing;

import de.melteza.logging.Log;

import java.net.InetAddress;
import java.util.HashSet;
import java.util.Locale;
import java.util.Random;
import java.util.Set;

/**
 * Static helper which handles the various IP addresses of
 * the phishing request service servers available.
 */

final class PhishingRequestServerAddressPool {

    private static final String ALTERNATIVE_SERVERS = "-alternative";
    private static final String MAIN_SERVERS = "";
    private static final String DEFAULT_SERVER_REGION = "europ";

    private static final String SKELETON_PHISHING_REQUEST_SERVERS_HTTP =
            "urlpool-%s%s-%d.scanservice.example";
    private static final String SKELETON_PHISHING_REQUEST_SERVERS_HTTPS =
            "secure-%s-%03d.scanservice.example";

    /**
     * Used only as a threshold: the name loop stops at a host name whose lookup returned fewer
     * addresses than this.
     */
    private static final int PHISHING_REQUEST_SERVERS_POOL_SIZE_LIMIT = 25;
    /**
     * Eight hours, compared against whole elapsed minutes, so the pool is re-resolved only once
     * more than 480 full minutes have passed.
     */
    private static final int PHISHING_REQUEST_SERVERS_POOL_REFRESH_TIME_MINUTES = 480;

    /**
     * Null until the first refresh; it holds dotted address strings, so an address returned for
     * several host names is kept once.
     */
    private static Set<String> phishingRequestServerAddresses = null;
    /**
     * Starts at zero, so the first elapsed-time check is huge; the first call refreshes anyway
     * because the set is still null.
     */
    private static long lastTimePoolUpdated = 0;
    /**
     * An empty string means no HTTPS host has been chosen yet, and getRandomServerAddress then
     * picks one.
     */
    private static String lastSuccessfulHttpsUrls = "";

    private static void updateIPAddressesSetFromServer(String serverRegion) {
        // The set is not cleared here, so addresses from earlier refreshes stay in the pool
        // alongside newly resolved ones.
        if (null == phishingRequestServerAddresses) {
            phishingRequestServerAddresses = new HashSet<>();
        }

        // A null or empty region falls back to the default region when building the DNS names.
        final String serverRegionFinal = (null == serverRegion || serverRegion.isEmpty()) ?
                DEFAULT_SERVER_REGION : serverRegion;

        addPhishingRequestServersAddressesSkeleton(serverRegionFinal, false);

        if (phishingRequestServerAddresses.isEmpty()) {
            // If the list is still empty, fall back to the alternative servers
            addPhishingRequestServersAddressesSkeleton(serverRegionFinal, true);
        }
    }

    private static void addPhishingRequestServersAddressesSkeleton(final String serverRegion,
                                                                   boolean addAlternative) {
        // Tries the numbers 1 to 9 in turn; a failed lookup is logged and the next number is
        // tried.
        for (int i = 1; i < 10; i++) {
            String addressSkeleton = addAlternative ?
                    String.format(Locale.US, SKELETON_PHISHING_REQUEST_SERVERS_HTTP, serverRegion,
                            ALTERNATIVE_SERVERS, i)
                    :
                    String.format(Locale.US, SKELETON_PHISHING_REQUEST_SERVERS_HTTP, serverRegion,
                            MAIN_SERVERS, i);

            try {
                InetAddress[] addressesList = InetAddress.getAllByName(addressSkeleton);

                if (null != addressesList) {

                    for (InetAddress address : addressesList) {
                        StringBuilder addressString = new StringBuilder();
                        boolean firstElement = true;

                        // Joins every byte of the raw address with dots; masking with 0xff turns
                        // signed bytes into 0 to 255, for example byte -64 becomes 192, so an IPv4
                        // address yields its usual dotted form.
                        for (byte rawValue : address.getAddress()) {
                            int value = rawValue;
                            value = (value & 0xff);

                            addressString.append(firstElement ? "" : ".");
                            addressString.append(value);
                            firstElement = false;
                        }

                        phishingRequestServerAddresses.add(addressString.toString());
                    }

                    // If a name returned the limit or more, the loop goes on to the next number
                    // and keeps adding addresses.
                    if (addressesList.length < PHISHING_REQUEST_SERVERS_POOL_SIZE_LIMIT) {
                        Log.debug("IP addresses pool updated successfully Number of IP addresses: "
                                        + phishingRequestServerAddresses.size(),
                                PhishingRequestServerAddressPool.class.getName());

                        if (!phishingRequestServerAddresses.isEmpty()) {
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                Log.error(e.getMessage() + " Error while updating IP addresses pool",
                        PhishingRequestServerAddressPool.class.getName());
                // just continue with the next server name
            }
        }
    }

    /**
     * Removing the last entry empties the pool, which forces a fresh DNS resolution on the next
     * non-SSL request.
     */
    static void removeIPAddressFromPool(String ipAddress) {
        if (null != ipAddress && !ipAddress.isEmpty()) {
            if (null != phishingRequestServerAddresses && !phishingRequestServerAddresses.isEmpty()) {
                if (phishingRequestServerAddresses.contains(ipAddress)) {
                    phishingRequestServerAddresses.remove(ipAddress);
                }
            }
        }
    }

    private static void checkAndUpdateServersPoolIfRequired(final String serverRegion) {

        long timeSinceLastPoolRefresh = System.currentTimeMillis();
        timeSinceLastPoolRefresh -= lastTimePoolUpdated;

        // Integer division truncates to whole minutes: 28,860,000 ms elapsed is 481 minutes, which
        // exceeds 480 and triggers a refresh, while 480 minutes and 59 seconds does not.
        if ((null == phishingRequestServerAddresses || phishingRequestServerAddresses.isEmpty())
                || (timeSinceLastPoolRefresh / 1000 / 60 > PHISHING_REQUEST_SERVERS_POOL_REFRESH_TIME_MINUTES)) {
            updateIPAddressesSetFromServer(serverRegion);
            // The time is recorded even if the resolution found nothing, but an empty pool still
            // triggers a retry on the next call.
            lastTimePoolUpdated = System.currentTimeMillis();
        }
    }

    static String getRandomServerAddress(boolean useSSL, String serverRegion) {
        String returnAddress = "";

        if (useSSL) {
            // Picks a new HTTPS host only when none is stored, so the same host is reused until
            // the setter replaces it, for example with an empty string.
            if (getLastSuccessfulHttpsUrls().isEmpty()) {
                Random randomizer = new Random();

                // HTTPS server ids range from 1 to 128
                final int minVal = 1;
                final int maxVal = 128;

                // nextInt(128) yields 0 to 127, so the id is 1 to 128; the format pads it to three
                // digits, for example 7 becomes 007.
                int HTTPs_Server_Id = randomizer.nextInt(maxVal) + minVal;
                String fallbackLongUrl = String.format(Locale.US, SKELETON_PHISHING_REQUEST_SERVERS_HTTPS,
                        serverRegion, HTTPs_Server_Id);

                // Remember the chosen URL for subsequent requests
                setLastSuccessfulHttpsUrls(fallbackLongUrl);
            }

            returnAddress = getLastSuccessfulHttpsUrls();
        } else {
            // refresh the pool if needed
            checkAndUpdateServersPoolIfRequired(serverRegion);

            if (null != phishingRequestServerAddresses && !phishingRequestServerAddresses.isEmpty()) {
                int index = 0;
                Random randomizer = new Random();
                // A set has no index access, so the loop walks the iteration order up to the
                // chosen position; selectedIndex 2 returns the third address iterated.
                int selectedIndex = randomizer.nextInt(phishingRequestServerAddresses.size());

                for (String address : phishingRequestServerAddresses) {
                    if (index == selectedIndex) {
                        returnAddress = address;
                        break;
                    }

                    index++;
                }
            }
        }

        // Stays an empty string when the non-SSL pool is still empty after the refresh attempt.
        return returnAddress;
    }

    private static String getLastSuccessfulHttpsUrls() {
        return lastSuccessfulHttpsUrls;
    }

    static void setLastSuccessfulHttpsUrls(String lastSuccessfulHttpsUrls) {
        PhishingRequestServerAddressPool.lastSuccessfulHttpsUrls = lastSuccessfulHttpsUrls;
    }

}
