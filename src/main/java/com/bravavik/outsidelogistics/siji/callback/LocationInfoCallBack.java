package com.bravavik.outsidelogistics.siji.callback;

/**
 * Receives the speed and address a track map shows.
 */
public interface LocationInfoCallBack {
    void handle(String speed, String address);
}
