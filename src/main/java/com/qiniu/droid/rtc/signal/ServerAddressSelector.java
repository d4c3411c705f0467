/*
 * Keeps a ranked list of candidate port-443 addresses for one server host and rotates through them
 * as connections are tried. The constructor seeds the list with the unresolved host plus any given
 * raw addresses. resolveDomain can merge DNS results into the list, nextAddress marks one entry as
 * selected, and recordResult credits the selected entry with a success or failure. The selected
 * flag on the entries links these calls, so recordResult counts nothing until nextAddress has run.
 * Entries are ordered by priority (raw 3, DNS 2, host 1, highest first), and at each selection
 * they are re-sorted by success count.
 */
package com.qiniu.droid.rtc.signal;

import com.qiniu.droid.rtc.utils.Logger;
import com.qiniu.droid.rtc.core.RtcCore;

import com.qiniu.android.dns.DnsManager;
import com.qiniu.android.dns.Domain;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ServerAddressSelector {

    /**
     * Never empty, because the constructor always adds the unresolved host entry; nextAddress
     * relies on this when it reads the entry at index - 1.
     */
    private List<AddressEntry> addresses = new ArrayList<>();
    private String host;
    private Double score;
    /**
     * Milliseconds spent in the last DNS query that returned addresses; stays 0 when resolveDomain
     * skips the query, fails or gets nothing back.
     */
    private long dnsResolveTime;


    private final Comparator<AddressEntry> byPriority = (one, two) -> compareByPriority(one, two);
    private final Comparator<AddressEntry> bySuccess = (one, two) -> compareBySuccess(one, two);

    /**
     * Descending order: higher priority sorts first, so 3 comes before 2, which comes before 1.
     */
    private static int compareByPriority(AddressEntry one, AddressEntry two) {
        return two.priority - one.priority;
    }

    /**
     * Descending by success count; Collections.sort is stable, so entries with equal counts keep
     * their prior (priority) order.
     */
    private static int compareBySuccess(AddressEntry one, AddressEntry two) {
        return two.successCount - one.successCount;
    }

    public long getDnsResolveTime() {
        return dnsResolveTime;
    }

    public Double getScore() {
        return score;
    }

    public String getHost() {
        return host;
    }

    @Override
    public boolean equals(Object o) {
        // Equal only when both hosts are non-null and equal; score and addresses are ignored, and
        // two selectors with null hosts are never equal.
        return o instanceof ServerAddressSelector && ((ServerAddressSelector) o).host != null
                && host != null && ((ServerAddressSelector) o).host.equals(host);
    }

    @Override
    public String toString() {
        return "[ url: " + host + "; score: " + score + " ]";
    }

    public ServerAddressSelector(String host, String[] rawAddresses, double score) {
        this.host = host;
        this.score = score;
        AddressEntry lastUrlEntry = new AddressEntry();
        // Fallback entry that leaves the host name unresolved; its getAddress() is null, so
        // nextAddress returns null whenever this entry is chosen.
        lastUrlEntry.socketAddress = InetSocketAddress.createUnresolved(this.host, 443);
        lastUrlEntry.priority = 1;
        addresses.add(lastUrlEntry);
        boolean hasRawAddress = rawAddresses != null && rawAddresses.length > 0;
        for (int i = 0; hasRawAddress && i < rawAddresses.length; i++) {
            try {
                AddressEntry entry = new AddressEntry();
                // getByName takes literal IPs without a lookup but resolves names through DNS; an
                // entry that cannot be resolved is logged and dropped.
                entry.socketAddress = new InetSocketAddress(InetAddress.getByName(rawAddresses[i]), 443);
                entry.priority = 3;
                addresses.add(entry);
            } catch (UnknownHostException e) {
                Logger.e("RoomServer", String.format("[ %s] Get address failed %s", rawAddresses[i],
                        e.getMessage()));
            }
        }
        Collections.sort(addresses, byPriority);
    }

    public InetAddress nextAddress() {
        // Re-sorting first means the next entry is taken from the new order; the selected flag
        // moves with its entry, so the previous choice is still found.
        Collections.sort(addresses, bySuccess);
        // true when no entry was selected before, so selection starts at the first entry
        boolean startFromFirst = false;
        int index = 0;
        for (; index < addresses.size(); index++) {
            if (addresses.get(index).selected) {
                addresses.get(index).selected = false;
                break;
            }
        }
        // Reached only when the loop found no selected entry, because a break always leaves index
        // below size.
        if ((index == addresses.size() && !addresses.get(index - 1).selected)) {
            startFromFirst = true;
        }
        // Round-robin: with 3 entries, a previous selection at index 1 gives 2, and one at index 2
        // wraps to (2 + 1) % 3 = 0.
        index = startFromFirst ? 0 : ((index + 1) % addresses.size());
        addresses.get(index).selected = true;
        Logger.i("RoomServer", "Address use " + addresses.get(index).toString());
        return addresses.get(index).socketAddress.getAddress();
    }

    public void resolveDomain() {
        // More than one entry means raw addresses were given or an earlier lookup already merged
        // addresses, so a successful merge stops later lookups.
        if (addresses.size() > 1) {
            Logger.i("RoomServer", "Skip resolveDomain " + host + " when have raw address");
            return;
        }
        Logger.i("RoomServer", "Try resolveDomain " + host);
        try {
            URI uri = new URI(host);
            long start = System.currentTimeMillis();
            // The query needs codec settings to be present and is skipped for hosts that are
            // already literal IPs.
            if (RtcCore.getCodecSettings() != null && !DnsManager.validIP(uri.getHost())) {
                try {
                    InetAddress[] mcuAddressList = RtcCore.getCodecSettings().queryInetAdress(new Domain(uri.getHost()));
                    for (InetAddress address : mcuAddressList) {
                        AddressEntry entry = new AddressEntry();
                        entry.socketAddress = new InetSocketAddress(address, 443);
                        entry.priority = 2;
                        // contains uses AddressEntry.equals, so a DNS address equal to one already
                        // listed is not added twice.
                        if (!addresses.contains(entry)) {
                            addresses.add(entry);
                        } else {
                            Logger.i("RoomServer", "Skip merge address " + address.getHostName() + " from dns");
                        }
                    }
                    // Only a non-empty answer records the time and re-sorts, which places DNS
                    // entries (2) between raw ones (3) and the host fallback (1).
                    if (mcuAddressList.length > 0) {
                        dnsResolveTime = System.currentTimeMillis() - start;
                        Collections.sort(addresses, byPriority);
                    }
                } catch (IOException e) {
                    Logger.w("RoomServer", "[ " + host + "] dns query inet address failed");
                }
            }
        } catch (URISyntaxException e) {
            Logger.e("RoomServer", "URISyntaxException " + e.getMessage());
        }
    }

    /**
     * Credits the entry chosen by the last nextAddress call; returns null and counts nothing if no
     * entry is selected yet.
     */
    public InetAddress recordResult(boolean result) {
        for (AddressEntry entry : addresses) {
            if (entry.selected) {
                // successCount feeds the bySuccess sort at the next selection, so an address that
                // works moves toward the front; failCount only shows up in toString.
                entry.successCount += result ? 1 : 0;
                entry.failCount += result ? 0 : 1;
                return entry.socketAddress.getAddress();
            }
        }
        return null;
    }


    public static class AddressEntry {

        public InetSocketAddress socketAddress;
        public boolean selected;
        public int successCount;
        public int failCount;

        public int priority;

        @Override
        public String toString() {
            return "[ address: " + socketAddress + "; success: " + successCount + " fail: " + failCount + " ]";
        }

        @Override
        public boolean equals(Object o) {
            // Equality by socket address only; the duplicate check in resolveDomain depends on it.
            return o instanceof AddressEntry && ((AddressEntry) o).socketAddress != null && socketAddress != null && ((AddressEntry) o).socketAddress.equals(socketAddress);
        }
    }
}
