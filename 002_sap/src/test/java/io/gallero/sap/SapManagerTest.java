/*
 * Checks that SapManager stays inactive when given a refused licence as bytes, and that
 * verifySignature returns false for an unusable key.
 */
package io.gallero.sap;

import static org.junit.Assert.assertFalse;

import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SapManagerTest {

    @Test
    public void anInstalledLicenseWithoutTheEngineKeyStaysInactive() {
        SapManager manager = new SapManager();
        manager.install(RuntimeEnvironment.getApplication(), "some licence".getBytes(StandardCharsets.US_ASCII));
        assertFalse(manager.isLicenseActive());
        // With the licence inactive, feature code 16 stays disabled too.
        assertFalse(manager.isFeatureEnabled(16));
    }

    @Test
    public void aKeyThatIsNoKeyVerifiesNothing() {
        // PEM markers wrap a body that is no usable public key, so verification returns false
        // instead of throwing.
        byte[] key = "-----BEGIN PUBLIC KEY-----\nbm8ga2V5\n-----END PUBLIC KEY-----\n".getBytes(StandardCharsets.US_ASCII);
        assertFalse(SapManager.verifySignature(key, new byte[] {1, 2}, new byte[] {3}));
    }
}
