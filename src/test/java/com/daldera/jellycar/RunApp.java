package com.daldera.jellycar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the launcher under Robolectric: `mvn -B test -Dtest=RunApp`. Prints the visible texts
 * and writes target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

    @Test
    public void start() throws Exception {
        AppHost host = new AppHost();
        host.start();
        System.out.println("Screen texts: " + host.screenTexts());
        System.out.println("Screenshot: " + host.screenshot("screenshot.png").getAbsolutePath());
    }
}
