package com.daldera.jellycar;

/**
 * Refreshes what the screen shows after a DESFire tag was handled.
 */
interface StateUpdater {
    void update();
}
