/*
 * OkHttp Dns that resolves a hostname through a chain of process-wide static caches and fallbacks.
 * lookup tries fixedCache first, then resolvedCache or a fresh InetAddress lookup ordered by
 * ipFamily, and refreshes cached entries in the background with DnsPrefetchTask. When
 * hijackedHosts lists the host and the first resolved address is not among its listed addresses,
 * lookup substitutes an address fetched over HTTP from dnspodUrl and reports the outcome. If
 * nothing resolved, it tries dnspodCache or the HTTP query, then fallbackCache, and finally
 * Dns.SYSTEM. All configuration is static and set through the setters, so every instance shares
 * it.
 */
package com.torbedor.net;

import android.text.TextUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Dns;

public class HostResolver implements Dns {

    public static final int IPV_AUTO = 0;
    public static final int IPV4 = 4;
    public static final int IPV6 = 6;

    private static final String DNSPOD_HOST = "http://119.29.29.29";
    private static volatile String dnspodUrl = DNSPOD_HOST + "/d?dn=";
    
    /**
     * Hosts listed here are always ordered IPv4-first by NetUtils.sortByIpFamily, whatever
     * ipFamily says.
     */
    public static volatile List<String> ipv4Hosts;
    /**
     * Per host, the addresses accepted as genuine. A first resolved address outside the list
     * triggers the HTTP-query substitution in lookup.
     */
    private static volatile ConcurrentHashMap<String, List<InetAddress>> hijackedHosts = new ConcurrentHashMap<>();
    /**
     * Filled only in the hijack branch of lookup. The no-address path reads it but does not store
     * its own query result.
     */
    private static volatile ConcurrentHashMap<String, InetAddress> dnspodCache = new ConcurrentHashMap<>();
    /**
     * Holds system lookup results already ordered by family. Once a host has an entry, lookup
     * serves it without blocking and queues a refresh.
     */
    private static volatile ConcurrentHashMap<String, InetAddress[]> resolvedCache = new ConcurrentHashMap<>();
    /**
     * A non-null entry here short-circuits every other step of lookup.
     */
    private static volatile ConcurrentHashMap<String, InetAddress> fixedCache = new ConcurrentHashMap<>();
    /**
     * Consulted only after system resolution and the HTTP query have both produced nothing, just
     * before Dns.SYSTEM.
     */
    private static volatile ConcurrentHashMap<String, List<InetAddress>> fallbackCache = new ConcurrentHashMap<>();
    
    /**
     * IPV_AUTO matches neither branch in sortByIpFamily, so it leaves the system's address order
     * unchanged.
     */
    public static volatile int ipFamily = IPV4;

    /**
     * Refreshes resolvedCache for one host. A null result leaves the previous entry in place.
     */
    private static class DnsPrefetchTask implements Runnable {
        private String host;
        public DnsPrefetchTask(String host) {
            this.host = host;
        }

        @Override
        public void run() {
            if (TextUtils.isEmpty(host)) return;
            try {
                InetAddress[] addresses = NetUtils.lookupAddresses(host, ipFamily);
                if (addresses != null) {
                    resolvedCache.put(host, addresses);
                }
            } catch (Throwable error) {
                //异常统计
                HttpReporter.report(5, host);
            }
        }
    }

    /**
     * Performs a blocking GET with a 10 s connect timeout, a 20 s read timeout and caching off.
     * The body of a 200 response is read as UTF-8 text and given to InetAddress.getByName. Returns
     * null for an empty host, a non-200 status, an empty body or any exception.
     */
    public static InetAddress queryDnspod(String host) {
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        try {
            // The host is appended unencoded, so for host a.com the query URL is dnspodUrl
            // followed by a.com.
            String queryUrl = dnspodUrl + host;
            URL url = new URL(queryUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            connection.setUseCaches(false);
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream stream = connection.getInputStream();
                if (stream != null) {
                    String ip = NetUtils.readStreamToString(stream);
                    if (!TextUtils.isEmpty(ip)) {
                        return InetAddress.getByName(ip);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * A null argument clears the current map in place. A non-null map replaces it by reference, so
     * later changes the caller makes to that map are seen by lookup.
     */
    public static void setFallbackCache(ConcurrentHashMap<String, List<InetAddress>> fallback) {
        if(fallback== null){
            fallbackCache.clear();
        }else {
            fallbackCache = fallback;
        }
    }

    /**
     * Asks host's /d in place of DNSPod (the app's custom host, see URL.setHost); "" asks DNSPod.
     */
    public static void setDnspodHost(String host) {
        dnspodUrl = (TextUtils.isEmpty(host) ? DNSPOD_HOST : host) + "/d?dn=";
    }

    /**
     * Like the other setters, this stores the caller's object by reference and does not copy it.
     */
    public static void setHijackedHosts(ConcurrentHashMap<String, List<InetAddress>> hosts) {
        hijackedHosts = hosts;
    }

    public static void setIpFamily(int family) {
        ipFamily = family;
    }

    public static void setFixedCache(ConcurrentHashMap<String, InetAddress> cache) {
        fixedCache = cache;
    }

    public static void setIpv4Hosts(List<String> ipv4Hosts) {
        HostResolver.ipv4Hosts = ipv4Hosts;
    }
  
    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        if (hostname == null) throw new UnknownHostException("hostname == null");
        
        //解析的ip
        InetAddress[] addresses = null;
        InetAddress address = null;

        // A pinned address is returned alone, bypassing the caches, the hijack check and the
        // background refresh.
        if (fixedCache.containsKey(hostname)) {
            address = fixedCache.get(hostname);
            if (address != null) {
                return Collections.singletonList(address);
            }
        }
        
        // For a host seen for the first time, resolution blocks the calling thread. A null result
        // is not cached, so the next call tries again.
        if (!resolvedCache.containsKey(hostname)) {
            try {
                addresses = NetUtils.lookupAddresses(hostname, ipFamily);
                if (addresses != null && addresses.length > 0) {
                    address = addresses[0];
                }
            } catch (Exception e) {}
            if (addresses != null) {
                resolvedCache.put(hostname, addresses);
            }
        } else {
            // Each cache hit queues one DnsPrefetchTask on NetExecutor, so every lookup of a
            // cached host triggers a refresh.
            addresses = resolvedCache.get(hostname);
            if (addresses != null && addresses.length > 0) {
                address = addresses[0];
            }
            //后台刷新缓存的解析结果
            NetExecutor.execute(new DnsPrefetchTask(hostname));
        }

        //是否进行劫持判断
        if (hijackedHosts.containsKey(hostname)) {
            List<InetAddress> hijackedAddressList = hijackedHosts.get(hostname);
            // address is null when resolution failed, and a list without null does not contain it,
            // so that case also takes this branch. Example: with host h mapped to [A] and B
            // resolved first, B is logged, the HTTP query runs, and its address is returned if one
            // comes back.
            if (hijackedAddressList != null && !hijackedAddressList.contains(address)) {
                //上报dns劫持
                if (address != null) {
                    HttpReporter.log(-1L, false, "dns hijack::" + address.toString());
                }

                InetAddress dnspodIp = dnspodCache.get(hostname);
                if (dnspodIp == null) {
                    dnspodIp = queryDnspod(hostname);

                    if (dnspodIp != null) {
                        HttpReporter.log(-1L, false, "getDnspod ip:" + dnspodIp.toString());
                        dnspodCache.put(hostname, dnspodIp);
                    } else {
                        //上报解析dnspod失败
                        HttpReporter.report(6, hostname);
                    }
                }

                // When no substitute is found, control falls through to returning the resolved
                // addresses, if any.
                if (dnspodIp != null) {
                    if (address != null) {
                        HttpReporter.log(-1L, false, "fixdns:" + address.toString() + "->" + dnspodIp.toString());
                    }
                    //上报劫持成功
                    HttpReporter.report(1, hostname, address, Boolean.TRUE);
                    //返回dnspod解析儿的ip
                    return Collections.singletonList(dnspodIp);

                } else {
                    //上报劫持失败
                    HttpReporter.report(1, hostname, address, Boolean.FALSE);
                }
            }
        }
        
        // Returns the whole ordered array, whose element 0 is address.
        if (address != null) {
            if (addresses != null && addresses.length > 0) {
                return Arrays.asList(addresses);
            }
            return Collections.singletonList(address);
        }

        // Reached only when nothing resolved. A fresh HTTP query result found here is used but not
        // cached.
        InetAddress dnspodIp = dnspodCache.get(hostname);
        if (dnspodIp == null) {
            dnspodIp = queryDnspod(hostname);
        }
        if (dnspodIp != null) {
            return Collections.singletonList(dnspodIp);
        }

        if (fallbackCache.containsKey(hostname)) {
            return fallbackCache.get(hostname);
        }
        
        // Dns.SYSTEM throws UnknownHostException when the system cannot resolve the host.
        return Dns.SYSTEM.lookup(hostname);
    }
}
