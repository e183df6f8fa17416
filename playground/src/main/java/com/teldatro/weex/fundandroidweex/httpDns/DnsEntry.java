/*
 * One host's resolved address with its ttl and the time it was taken, all set only in the
 * constructor, so a reader can compare timestamp plus ttl with now.
 */
package com.teldatro.weex.fundandroidweex.httpDns;

/**
 * The address in use for a host, valid ttl seconds from timestamp (seconds).
 */
public class DnsEntry {
    private String host;
    private String ip;
    private int ttl;
    private long timestamp;

    public DnsEntry(String host, String ip, int ttl, long timestamp) {
        this.host = host;
        this.ip = ip;
        this.ttl = ttl;
        this.timestamp = timestamp;
    }

    public String getHost() {
        return host;
    }

    public String getIp() {
        return ip;
    }

    public int getTtl() {
        return ttl;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        // Lists all four fields, for logging.
        return "DnsEntry{host=" + host + ", ip=" + ip + ", ttl=" + ttl + ", timestamp=" + timestamp + "}";
    }
}
