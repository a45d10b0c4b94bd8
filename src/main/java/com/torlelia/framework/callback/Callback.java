/*
 * Single-method listener that receives a result of type T, with SUCCESS defined as 0.
 */
package com.torlelia.framework.callback;

public interface Callback <T>{
    int SUCCESS = 0;
    void call(T data);
}
