/*
 * Thin adapter for channel-server requests. Both methods pass every argument unchanged to the
 * object returned by HttpManager.api(), so that object also invokes the success and error
 * callbacks.
 */
package com.torlelia.framework.impl;

import com.torlelia.framework.HttpManager;
import com.torlelia.framework.core.IChannelHttp;
import com.torlelia.framework.core.IHttp;

import java.util.Map;

/**
 * des: 渠道服务器的 GET/POST，经 HttpManager.api() 走 DelegateApi 的 get/post；
 * url 可以是完整地址，也可以是相对于 SDK 服务器的路径。
 */
public class ChannelHttp implements IChannelHttp {

    @Override
    public void get(String url, Map<String, String> headers, Map<String, String> params, IHttp.CallString success, IHttp.CallError error) {
        HttpManager.api().get(url, headers, params, success, error);
    }

    @Override
    public void post(String url, Map<String, String> headers, Map<String, String> params, IHttp.CallString success, IHttp.CallError error) {
        HttpManager.api().post(url, headers, params, success, error);
    }
}
