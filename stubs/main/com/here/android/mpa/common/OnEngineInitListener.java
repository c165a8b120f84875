// Stand-in for the HERE map SDK (com.here.android.mpa.common.OnEngineInitListener): map engine start callback.
package com.here.android.mpa.common;

public interface OnEngineInitListener {
    enum Error { NONE, MISSING_CONTEXT }

    void onEngineInitializationCompleted(Error error);
}
