/*
 * Defines a key-value tag store whose typed getter relies on the caller to pick T.
 */
package com.torlelia.framework.core;

public interface ITag {

    void putValue(String key, Object value);

    <T> T getValue(String key);
}
