/*
 * Resolves a host name to its full list of IPs through an HTTP DNS service, blocking the caller,
 * with a memory map backed by disk. resolveIps refuses the main thread; loadEntry then reads
 * memory or disk and grades the entry by its age against its ttl. Missing or expired entries are
 * fetched synchronously, nearly expired ones are returned while an asynchronous refresh runs, and
 * fresh ones are returned directly. Both fetch paths store through saveToCache, which stamps the
 * local time that the age is measured from.
 */
package com.teldatro.weex.fundandroidweex.httpDns;

import android.os.Looper;

import com.teldatro.weex.lib.extend.cache.DiskCache;
import com.teldatro.weex.lib.extend.network.NetworkClient;
import com.teldatro.weex.lib.util.AppContext;
import com.teldatro.weex.lib.util.JsonUtil;
import com.teldatro.weex.libutil.log.LogUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * httpDNS 接入
 * 基于httpdns服务器接口解析域名对应的ip地址列表，不可在主线程调用
 */


public class HttpDnsManager {

    private static final String TAG = "HttpDnsManager";

    private enum STATUS_REFRESH {
        FORCE,  //强制刷新，从服务器中获取数据
        NEED,   //异步刷新，从内存缓存获得，同时异步从服务器请求
        NONE    //缓存有效，不刷新
    }

    public static final String TEST_HOST = "mptest.example";
    private static final String API_URL = "http://203.0.113.1/httpdns/api/YOUR_HTTPDNS_ACCOUNT_ID/d?host=";
    private static final String PROD_HOST = "mp.example";

    /**
     * Prefix for disk keys, so each disk key is this string followed by the host name; the memory
     * map uses the bare host.
     */
    private static final String CACHE_KEY = "mp_test_cache";

    /**
     * Wrapped in a synchronized map because the async refresh callback writes it from an OkHttp
     * thread while callers read it.
     */
    private static Map<String , DnsResponse> memoryCache = Collections.synchronizedMap(new HashMap<String, DnsResponse>());


    public static List<String> resolveIps(String host) {
        return fetchIps(host);
    }

    private static List<String> fetchIps(String host) {
        // Throws an Error rather than an Exception, so catch blocks for Exception do not stop it.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            throw new Error("not working in MainThread");
        } else {
            DnsResponse dnsResp = loadEntry(host);
            return extractIps(dnsResp);
        }
    }

    /**
     * A null response gives null, while a response with no records gives an empty list, so callers
     * can tell a failed lookup from an empty answer.
     */
    private static List<String> extractIps(DnsResponse resp) {
        if (resp == null) {
            return null;
        } else {
            List<DnsRecord> records =  resp.getRecords();
            List<String> ips = new ArrayList<>();
            if (records != null && records.size() > 0) {
                for (DnsRecord record : records) {
                    ips.add(record.getIp());
                }
            }
            return ips;
        }
    }

    /**
     * Returns null on a non-success status, a missing body or an IOException; a null parse result
     * is ignored by saveToCache.
     */
    private static DnsResponse fetchFromServer(String host) {
        Request request = new Request.Builder().get()
                .url(API_URL + host).build();

        try {
            Response response = NetworkClient.getClient().newCall(request).execute();
            if (response.isSuccessful() && response.body() != null) {
                String respBody = response.body().string();
                DnsResponse dnsResp = JsonUtil.fromJson(respBody, DnsResponse.class);
                LogUtil.d(TAG, "强制更新 同步网络 -- ");
                saveToCache(dnsResp);
                return dnsResp;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    private static void saveToCache(DnsResponse dnsResp) {
        if (dnsResp == null) {
            return;
        }
        // Any timestamp in the response is overwritten with local time in seconds, which
        // checkStatus later subtracts from the current time.
        dnsResp.setTimestamp(System.currentTimeMillis() / 1000);
        DiskCache.get(AppContext.getContext())
                .put(CACHE_KEY + dnsResp.getHost(), dnsResp, null);
        //优先以内存读取
        memoryCache.put(dnsResp.getHost(), dnsResp);
        LogUtil.d(TAG, "内存 磁盘 -- 更新 -- " + dnsResp.toString());
    }

    private static void refreshAsync(String host) {
        Request request = new Request.Builder().get()
                .url(API_URL + host).build();

        Call call = NetworkClient.getClient().newCall(request);
        // Failures are dropped; the stale entry keeps being served until it expires and a later
        // call fetches synchronously.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful() && response.body() != null) {
                    String respBody = response.body().string();
                    DnsResponse dnsResp = JsonUtil.fromJson(respBody, DnsResponse.class);
                    LogUtil.d("不强制更新 异步网路 --");
                    saveToCache(dnsResp);
                }
            }
        });
    }

    private static DnsResponse loadEntry(String host) {
        DnsResponse memoryEntry = memoryCache.get(host);
        // A disk hit is not put into memory here, so until the next save each call repeats the
        // disk read.
        if (memoryEntry == null) {
            //内存缓存命中失败
            LogUtil.d(TAG, "内存 -- null");
            //从磁盘中读取
            memoryEntry = JsonUtil.fromJson(DiskCache.get(AppContext.getContext()).getString(CACHE_KEY + host, null), DnsResponse.class);
        }

        STATUS_REFRESH refresh_status = checkStatus(memoryEntry);
        switch (refresh_status) {
            case FORCE:
                return fetchFromServer(host);
            case NEED:
                refreshAsync(host);
                return memoryEntry;
            case NONE:
                return memoryEntry;
            default:
                return null;
        }
    }


    private static STATUS_REFRESH checkStatus(DnsResponse resp) {
        if (resp == null) {
            LogUtil.d(TAG, "磁盘 -- null");
            return STATUS_REFRESH.FORCE;
        }

        // With a ttl of 60, an age of 61 seconds or more fetches synchronously, 45 to 60 triggers
        // refreshAsync, and below 45 returns the cached entry.
        int elapsedTime = (int) (System.currentTimeMillis() / 1000 - resp.getTimestamp());
        LogUtil.d(TAG, "时间间隔 -- " + elapsedTime);

        if (elapsedTime > resp.getTtl()) {
            //超过ttl，强制刷新
            return STATUS_REFRESH.FORCE;
        } else if (elapsedTime >= resp.getTtl() * 0.75) {
            //超过ttl的0.75，异步刷新
            return STATUS_REFRESH.NEED;
        } else {
            LogUtil.d(TAG, "缓存有效 -- " + resp.toString());
            return STATUS_REFRESH.NONE;
        }
    }

}
