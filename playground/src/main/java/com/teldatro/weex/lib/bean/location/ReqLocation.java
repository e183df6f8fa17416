package com.teldatro.weex.lib.bean.location;

/**
 * Parameters of fund.getLocation (none are read).
 */
public class ReqLocation {
}
