// Stand-in for the HERE map SDK's credentials holder (com.nokia.maps.ApplicationContext): this build has no HERE app id or token, so both are null.
package com.nokia.maps;

public final class ApplicationContext {
    private static final ApplicationContext instance = new ApplicationContext();

    public static ApplicationContext getInstance() {
        return instance;
    }

    public String getAppId() {
        return null;
    }

    public String getAppToken() {
        return null;
    }
}
