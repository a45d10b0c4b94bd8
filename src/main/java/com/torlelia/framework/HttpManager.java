/*
 * Holds one HTTP client and one channel client, both created when the class loads. api() and
 * channel() return those same shared instances on every call.
 */
package com.torlelia.framework;

import com.torlelia.framework.core.IChannelHttp;
import com.torlelia.framework.core.IHttp;
import com.torlelia.framework.impl.ChannelHttp;
import com.torlelia.framework.impl.HttpImpl;

public class HttpManager {
    private static final IHttp sHttp = new HttpImpl();
    private static final IChannelHttp sChannelHttp = new ChannelHttp();

    public static IHttp api() {
        return sHttp;
    }

    public static IChannelHttp channel() {
        return sChannelHttp;
    }

}
