// Stand-in for the Weex SDK's com.taobao.weex.adapter.IWXHttpAdapter (type only: the stand-in
// fetches no bundles).
package com.taobao.weex.adapter;

public interface IWXHttpAdapter {
}
