/*
 * One HTTP-DNS answer, filled without a constructor; only timestamp can be changed afterwards, so
 * the holder stamps the answer when it keeps it, and the records list is returned as held.
 */
package com.teldatro.weex.fundandroidweex.httpDns;

import java.util.List;

/**
 * An HTTP-DNS server answer for one host; timestamp (seconds) is when it was stored.
 */
public class DnsResponse {
    private String host;
    private int ttl;
    private long timestamp;
    private List<DnsRecord> records;

    public String getHost() {
        return host;
    }

    public int getTtl() {
        return ttl;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public List<DnsRecord> getRecords() {
        return records;
    }

    @Override
    public String toString() {
        // The records print through DnsRecord.toString as ip/ttl.
        return "DnsResponse{host=" + host + ", ttl=" + ttl + ", timestamp=" + timestamp + ", records=" + records + "}";
    }
}
