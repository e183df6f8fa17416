/*
 * Resolves a host name to a single IP through an HTTP DNS service, keeping entries in a host-keyed
 * memory map backed by disk. resolveIp goes through getEntry, which reads memory and then disk,
 * and grades freshness with checkStatus. A missing or expired entry yields null and starts a
 * background lookup; a nearly expired one is returned while it refreshes; a fresh one is returned
 * as is. Each lookup races three server addresses, and every callback that gets a response stores
 * it through saveEntry and cancels the other calls. When a host's IP changes, saveEntry rebuilds
 * the shared OkHttp client.
 */
package com.teldatro.weex.fundandroidweex.httpDns;

import android.text.TextUtils;

import com.teldatro.weex.fundandroidweex.config.OkHttpConfig;
import com.teldatro.weex.lib.extend.cache.DiskCache;
import com.teldatro.weex.lib.extend.network.NetworkClient;
import com.teldatro.weex.lib.util.AppContext;
import com.teldatro.weex.lib.util.JsonUtil;
import com.teldatro.weex.libutil.log.LogUtil;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * httpDNS 接入
 * 基于httpdns服务器接口解析域名对应的ip地址
 * 1)优先走内存缓存，其次以磁盘作为补充
 * 2)同一域名的ip切换时，重置OkHttpClient
 */


public class HttpDnsCache {

    private static final String TAG = "HttpDnsCache";

    private enum STATUS_REFRESH {
        FORCE,  //强制刷新，从服务器中获取数据
        NEED,   //异步刷新，从内存缓存获得，同时异步从服务器请求
        NONE    //缓存有效，不刷新
    }

    public static class HostConstants {
        public static final String TEST_HOST = "mptest.example";
    }

    private static final String PRIMARY_IP = "203.0.113.1";
    private static final String SECONDARY_IP = "203.0.113.2";
    private static final String TERTIARY_IP = "203.0.113.3";

    /**
     * %s takes a server address, and the host name is appended after host=.
     */
    private static String API_URL_TEMPLATE = "http://%s/httpdns/api/YOUR_HTTPDNS_ACCOUNT_ID/d?host=";

    /**
     * Keyed by host name; read and written only inside the synchronized getEntry and saveEntry.
     */
    private static HashMap<String, DnsEntry> entryCache = new HashMap<>();


    /**
     * Returns null both when no entry exists and when it has expired. So the first lookup for a
     * new host yields null while the background race fills the cache for later calls.
     */
    public static String resolveIp(String host) {
        DnsEntry cachedEntry = getEntry(host);
        if (cachedEntry == null) {
            return null;
        } else {
            return cachedEntry.getIp();
        }
    }

    private static DnsEntry fetchEntry(String host) {
        Request request = new Request.Builder().get()
                .url(String.format(API_URL_TEMPLATE, PRIMARY_IP) + host).build();

        try {
            Response response = NetworkClient.getClient().newCall(request).execute();
            if (response.isSuccessful() && response.body() != null) {
                String respBody = response.body().string();
                DnsResponse dnsResp = JsonUtil.fromJson(respBody, DnsResponse.class);
                LogUtil.d(TAG, "强制更新 同步网络 -- ");
                LogUtil.writeLog("HttpDns", "强制更新 同步网络 -- " + dnsResp.toString());
                return saveEntry(dnsResp);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * Sends the same query to three server addresses at once without blocking; results arrive on
     * OkHttp callback threads.
     */
    private static void raceRequests(String host) {
        final Request primaryRequest = new Request.Builder().get()
                .url(String.format(API_URL_TEMPLATE, SECONDARY_IP) + host).build();
        final Request secondaryRequest = new Request.Builder().get()
                .url(String.format(API_URL_TEMPLATE, PRIMARY_IP) + host).build();
        final Request tertiaryRequest = new Request.Builder().get()
                .url(String.format(API_URL_TEMPLATE, TERTIARY_IP) + host).build();

        final Call primaryCall = NetworkClient.getClient().newCall(primaryRequest);
        final Call secondaryCall = NetworkClient.getClient().newCall(secondaryRequest);
        final Call tertiaryCall = NetworkClient.getClient().newCall(tertiaryRequest);

        // Failures are ignored, so if all three calls fail nothing is stored and the next lookup
        // starts another race. Any HTTP response, successful or not, cancels the other two calls.
        primaryCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                cacheResponse(response);
                secondaryCall.cancel();
                tertiaryCall.cancel();
            }
        });

        secondaryCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                cacheResponse(response);
                primaryCall.cancel();
                tertiaryCall.cancel();
            }
        });

        tertiaryCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                cacheResponse(response);
                primaryCall.cancel();
                secondaryCall.cancel();
            }
        });
    }

    /**
     * The host read from the request URL is the server address that was queried and is used only
     * for logging; the resolved host comes from the response body.
     */
    private static void cacheResponse(Response response) throws IOException {
        if (response.isSuccessful() && response.body() != null) {
            String host = response.request().url().host();
            String respBody = response.body().string();
            DnsResponse dnsResp = JsonUtil.fromJson(respBody, DnsResponse.class);
            LogUtil.d("不强制更新 异步网路 --");
            LogUtil.writeLog("HttpDns", "不强制更新 异步网路 -- host = " + host + " -- resp " + dnsResp.toString());
            saveEntry(dnsResp);
        }
    }

    /**
     * Only the first record is kept, timestamped in seconds. A null response, an empty record list
     * or an empty IP returns null and leaves both caches unchanged.
     */
    private static synchronized DnsEntry saveEntry(DnsResponse dnsResp) {
        if (dnsResp != null && dnsResp.getRecords() != null && dnsResp.getRecords().size() > 0) {
            DnsRecord record = dnsResp.getRecords().get(0);
            //不为空判断
            if (TextUtils.isEmpty(record.getIp())) {
                return null;
            }
            DnsEntry newEntry = new DnsEntry(dnsResp.getHost(), record.getIp(), record.getTtl(), System.currentTimeMillis() / 1000);

            // The map is keyed by host, so at most one old entry matches. The client is rebuilt
            // only when that entry's IP differs, so a refresh that returns the same IP keeps the
            // current client.
            for (String key : entryCache.keySet()) {
                DnsEntry oldEntry = entryCache.get(key);
                if (oldEntry != null && oldEntry.getHost().equals(newEntry.getHost())) {
                    //httpDns 链接切换 reset OkHttpClient
                    if (!oldEntry.getIp().equals(newEntry.getIp())) {
                        reinitOkHttpClient();
                        break;
                    }
                }
            }

            // The new entry overwrites any old one, in memory and on disk, under the bare host
            // name, which is the key getEntry reads back.
            entryCache.put(newEntry.getHost(), newEntry);
            //持久化存储
            DiskCache.get(AppContext.getContext())
                    .put(newEntry.getHost(), newEntry, null);
            LogUtil.d(TAG, "内存 磁盘 -- 更新 -- " + newEntry.toString());
            LogUtil.writeLog("HttpDns", "内存 磁盘 -- 更新 -- " + newEntry.toString());
            return newEntry;
        } else {
            return null;
        }
    }

    private static void reinitOkHttpClient() {
        LogUtil.d("HttpDns", "reInitOkHttpClient");
        OkHttpConfig.reset(false);
        NetworkClient.setClient(OkHttpConfig.getClient(), false);
    }


    private static synchronized DnsEntry getEntry(String host) {
        DnsEntry cacheEntry = entryCache.get(host);
        // A disk hit is not copied into the memory map here. It lands there only after a later
        // saveEntry, so until then each call reads the disk again.
        if (cacheEntry == null) {
            LogUtil.d(TAG, "内存 -- null");
            LogUtil.writeLog("HttpDns", "内存 -- null");
            //从磁盘中读取
            cacheEntry = JsonUtil.fromJson(DiskCache.get(AppContext.getContext()).getString(host, null), DnsEntry.class);
        }
        STATUS_REFRESH refresh_status = checkStatus(cacheEntry);
        switch (refresh_status) {
            case FORCE:
                // A forced refresh only starts the race and returns null at once, without waiting
                // for the result.
                raceRequests(host);
                return null;
            case NEED:
                raceRequests(host);
                return cacheEntry;
            case NONE:
                return cacheEntry;
            default:
                return null;
        }
    }


    private static STATUS_REFRESH checkStatus(DnsEntry entry) {
        if (entry == null) {
            LogUtil.d(TAG, "磁盘 -- null");
            LogUtil.writeLog("HttpDns", "磁盘 -- null");
            return STATUS_REFRESH.FORCE;
        }

        // Age in whole seconds since the entry's timestamp. With a ttl of 600, an age of 601 or
        // more forces a refresh, 450 to 600 refreshes in the background, and under 450 uses the
        // cache.
        int elapsedTime = (int) (System.currentTimeMillis() / 1000 - entry.getTimestamp());
        LogUtil.d(TAG, "时间间隔 -- " + elapsedTime);
        LogUtil.writeLog("HttpDns", "时间间隔 -- " + elapsedTime);

        if (elapsedTime > entry.getTtl()) {
            //超过ttl，强制刷新
            return STATUS_REFRESH.FORCE;
        } else if (elapsedTime >= entry.getTtl() * 0.75) {
            //超过ttl的0.75，异步刷新
            return STATUS_REFRESH.NEED;
        } else {
            LogUtil.d(TAG, "缓存有效 -- " + entry.toString());
            LogUtil.writeLog("HttpDns", "缓存有效 -- " + entry.toString());
            return STATUS_REFRESH.NONE;
        }
    }

}
