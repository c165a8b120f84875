package com.daldera.jellycar.RBOBD;

/**
 * Receives each job the gateway service has run successfully, on the main thread.
 */
public interface ObdDataListener {
    void onPidData(ObdCommandJob job);
}
