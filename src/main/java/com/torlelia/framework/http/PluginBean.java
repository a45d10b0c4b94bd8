package com.torlelia.framework.http;

/**
 * des: 插件接口返回，只有 code 与 message
 */
public class PluginBean extends JsonBean {
}
