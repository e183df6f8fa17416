package com.teldatro.weex.fundandroidweex.httpDns;

/**
 * One address of an HTTP-DNS answer, valid for ttl seconds.
 */
public class DnsRecord {
    private String ip;
    private int ttl;

    public String getIp() {
        return ip;
    }

    public int getTtl() {
        return ttl;
    }

    @Override
    public String toString() {
        return ip + "/" + ttl;
    }
}
