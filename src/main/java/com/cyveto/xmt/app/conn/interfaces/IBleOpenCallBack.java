/*
 * Single no-argument callback, open(), for implementers to react to.
 */
package com.cyveto.xmt.app.conn.interfaces;

public interface IBleOpenCallBack {
    void open();
}
