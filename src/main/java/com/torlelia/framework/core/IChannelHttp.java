/*
 * Defines channel-side HTTP GET and POST calls that take headers and parameters as string maps and
 * report their outcome through IHttp's string and error callbacks rather than return values.
 */
package com.torlelia.framework.core;

import java.util.Map;

public interface IChannelHttp {

    void get(String url,
             Map<String, String> headers,
             Map<String, String> params,
             IHttp.CallString success,
             IHttp.CallError error);

    void post(String url,
              Map<String, String> headers,
              Map<String, String> params,
              IHttp.CallString success,
              IHttp.CallError error);
}
