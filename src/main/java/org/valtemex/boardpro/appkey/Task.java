/*
 * Single-method callback that hands a result of type H back to its caller.
 */
package org.valtemex.boardpro.appkey;

public interface Task<H> {
    void callback(H data);
}
