package com.hd.ytb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): starts the stand-in server and the app from its launcher under
 * Robolectric, and prints the screen that shows. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    @Test
    public void launch() {
        AppDriver driver = new AppDriver();
        try {
            System.out.println("stand-in server: " + driver.server.baseUrl());
            driver.startApp();
            System.out.println("screen: " + driver.describe());
        } finally {
            driver.close();
        }
    }
}
