package com.torlelia.framework.http;

/**
 * des: 服务器返回的公共部分，JSON 字段 code（0 为成功）和 message。
 * 缺少 code 时按 -1 处理，即失败。
 */
public class JsonBean {
    private int code = -1;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
