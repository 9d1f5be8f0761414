/*
 * Single-method contract for asking whether a key is already held.
 */
package com.zenmerex.dx.common;

public interface IKeyMgr {
    /**
     * 是否包含该 key
     */
    boolean hasKey(Object key);

}
