package com.teldatro.weex.lib.bean.navbar;

import java.io.Serializable;

/**
 * Animation part of the JS setNavigationBarColor parameters.
 */
public class FundNavBarAnim implements Serializable {
}
