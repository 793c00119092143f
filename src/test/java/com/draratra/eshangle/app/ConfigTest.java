/*
 * Checks that Config derives every server address from its one HOST value. setHOST moves HOST,
 * HTTP_URL, BI, PRIVACY_POLICY and GOODS_DETAIL_URL together, and an @After hook puts the host
 * back after each test.
 */
package com.draratra.eshangle.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Every server address follows the one host setting. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = Application.class)
public class ConfigTest {

    @After
    public void restore() {
        // Config's host is static and outlives a test, so it is reset to the eshangle.host system
        // property, else DEFAULT_HOST, before the next test runs.
        Config.setHOST(System.getProperty("eshangle.host", Config.DEFAULT_HOST));
    }

    @Test
    public void hostDefaultsToThisMachine() {
        // The loopback default is asserted only when no eshangle.host property overrides it; the
        // HTTP_URL rule holds either way.
        if (System.getProperty("eshangle.host") == null) {
            assertTrue(Config.HOST.startsWith("http://127.0.0.1:"));
        }
        assertEquals(Config.HOST + "/gateway.json", Config.HTTP_URL);
    }

    @Test
    public void switchingTheHostMovesEveryAddress() {
        Config.setHOST("http://10.0.2.2:9000/");
        // The trailing slash of the input is dropped, so HTTP_URL gets exactly one slash before
        // gateway.json.
        assertEquals("http://10.0.2.2:9000", Config.HOST);
        assertEquals("http://10.0.2.2:9000/gateway.json", Config.HTTP_URL);
        assertTrue(Config.BI.startsWith("http://10.0.2.2:9000/"));
        assertTrue(Config.PRIVACY_POLICY.startsWith("http://10.0.2.2:9000/"));
        // GOODS_DETAIL_URL is a format string with three arguments, and the regex checks that they
        // appear in order after the host.
        assertTrue(String.format(Config.GOODS_DETAIL_URL, "g1", "s1", "u1")
                .matches("http://10\\.0\\.2\\.2:9000/.*g1.*s1.*u1"));
    }
}
