/*
 * Base for publish replies: reads the status code and message from the JSON, treating code 0 as
 * success.
 */
package com.dorvivia.game.publish.json;

import com.dorvivia.game.jackson.Jackson;

/**
 *   <code>PJCode</code>
 *      请求代码
 * <p>
 */
public class PJCode  extends Jackson {

    /** 成功 */
    public static final int SUCCESS = 0;

    public String message(){
        return get("未知的错误", "message");
    }

    public int code(){
        // A missing code reads as -1, so success() is false. A non-numeric value throws
        // NumberFormatException.
        return Integer.parseInt(get("-1", "code"));
    }

    public boolean success(){
        return code() == SUCCESS;
    }

}
