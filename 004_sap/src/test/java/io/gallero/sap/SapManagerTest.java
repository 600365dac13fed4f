/*
 * Runs through SapManager's licence states in order within one Robolectric test. The licence is
 * first unset, then corrupted after a refused install, and then checked both silently and with
 * reporting, NoSdkFeature included.
 */
package io.gallero.sap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SapManagerTest {

    /** The engine's state is per process, so the whole job runs in one test: before, then after install. */
    @Test
    public void aLicenseWithoutTheEngineKeyIsRefused() {
        SapManager manager = new SapManager();
        // With nothing installed, getLicenseStatus reports StatusFailureNotSet, a null expiration
        // date and a non-empty message.
        SdkLicenseInfo before = manager.getLicenseStatus();
        assertEquals(Status.StatusFailureNotSet, before.getStatus());
        assertNull(before.getExpirationDate());
        assertFalse(before.getLicenseStatusMessage().isEmpty());

        // Installing a licence string the engine refuses moves the status to
        // StatusFailureCorrupted, and the expiration date stays null.
        manager.install(RuntimeEnvironment.getApplication(), "some licence");
        SdkLicenseInfo after = manager.getLicenseStatus();
        assertEquals(Status.StatusFailureCorrupted, after.getStatus());
        assertNull(after.getExpirationDate());
        assertFalse(manager.isLicenseActive());

        // Only the loud check reports to the handler.
        List<List<Object>> reports = new ArrayList<>();
        // The lambda records the status code, feature code and message as one list per call, in
        // call order.
        manager.setLicenceErrorHandler((status, feature, message) -> reports.add(Arrays.asList(status, feature, message)));
        assertFalse(manager.checkLicenseStatusSilently(SdkFeature.OCR));
        assertTrue(reports.isEmpty());
        assertFalse(manager.checkLicenseStatus(SdkFeature.OCR));
        // The first report holds the int codes and the same message that the status object
        // carries.
        assertEquals(Arrays.asList(Status.StatusFailureCorrupted.getCode(), SdkFeature.OCR.getCode(), after.getLicenseStatusMessage()), reports.get(0));

        // NoSdkFeature skips only the feature check: the licence must still be valid.
        assertFalse(manager.checkLicenseStatus(SdkFeature.NoSdkFeature));
        // The NoSdkFeature call is the second report, so it is read at index 1.
        assertEquals(Arrays.asList(Status.StatusFailureCorrupted.getCode(), SdkFeature.NoSdkFeature.getCode(), after.getLicenseStatusMessage()), reports.get(1));
    }
}
