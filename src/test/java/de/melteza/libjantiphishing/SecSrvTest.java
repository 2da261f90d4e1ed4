package de.melteza.libjantiphishing;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.melteza.webprotection.protection.urlcloud.standin.UrlCloudStandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The older web shield's verdicts as UrlChecker asks for them (malicious pages, not child safety):
 * phishing, malware and scam pages are reported, clean and child-safe ones pass, and an
 * unreachable cloud is reported as such.
 */
@RunWith(RobolectricTestRunner.class)
public class SecSrvTest {

    @Test
    public void maliciousVerdictsAreReportedCleanPagesPassAndAnUnreachableCloudIsAnError() throws Exception {
        UrlCloudStandInServer cloud = new UrlCloudStandInServer().start();
        // SecSrv takes the cloud address from this property. The last finally clears it so later
        // tests are unaffected.
        System.setProperty(SecSrv.URL_CLOUD_ADDRESS_PROPERTY, cloud.getAddress());
        try {
            // Only the URL and the last flag vary across these checks, and the last flag asks for
            // child safety.
            assertTrue(SecSrv.checkForPhishing(false, "", "http://phishing.test/login", true, false));
            assertTrue(SecSrv.checkForPhishing(false, "", "https://www.malware.test/x.apk", true, false));
            assertTrue(SecSrv.checkForPhishing(false, "", "http://scam.test/pay", true, false));
            // A child-safe page passes when child safety is not asked for.
            assertFalse(SecSrv.checkForPhishing(false, "", "http://kids.test/", true, false));
            assertFalse(SecSrv.checkForPhishing(false, "", "http://clean.example.org/news", true, false));
            // child safety asked for: a page without the child-safe flag is reported
            assertTrue(SecSrv.checkForPhishing(false, "", "http://clean.example.org/news", true, true));
        } finally {
            cloud.stop();
        }
        try {
            // With the cloud stopped, the same URL raises ServerNotReachableException instead of
            // giving a verdict.
            SecSrv.checkForPhishing(false, "", "http://phishing.test/login", true, false);
            fail("the stopped cloud answered");
        } catch (ServerNotReachableException expected) {
            // UrlChecker lets the page pass
        } finally {
            System.clearProperty(SecSrv.URL_CLOUD_ADDRESS_PROPERTY);
        }
    }
}
