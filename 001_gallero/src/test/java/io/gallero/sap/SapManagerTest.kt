/*
 * Tests SapManager's licence lifecycle in one Robolectric test. It covers the status after an
 * empty install, the status after a licence string the engine refuses, and how the silent and loud
 * checks differ in reporting to the handler.
 */
package io.gallero.sap

import io.gallero.sdk.licensing.Feature
import io.gallero.sdk.licensing.LicenseStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SapManagerTest {

    /**
     * Each handler call is stored in order as a triple, so the final assertEquals also proves that
     * exactly one report was made.
     */
    private val reports = mutableListOf<Triple<LicenseStatus, Feature, String>>()
    private val handler = object : SDKLicenseErrorHandler {
        override fun handle(status: LicenseStatus, feature: Feature, errorMessage: String) {
            reports.add(Triple(status, feature, errorMessage))
        }
    }

    /** The engine's state is per process, so the whole job runs in one test: before, then after install. */
    @Test
    fun aLicenseWithoutTheEngineKeyIsRefused() {
        val manager = SapManager()
        // An empty licence string counts as no licence, so the status is FAILURE_NOT_SET rather
        // than a corrupted one.
        manager.install(RuntimeEnvironment.getApplication(), "")
        assertEquals(LicenseStatus.FAILURE_NOT_SET, manager.getLicenseInfo().status)
        assertFalse(manager.isLicenseActive())

        // The same manager accepts a second install, and the refused string is still kept in the
        // info's license field.
        manager.install(RuntimeEnvironment.getApplication(), "some licence")
        val info = manager.getLicenseInfo()
        assertEquals(LicenseStatus.FAILURE_CORRUPTED, info.status)
        assertEquals("some licence", info.license)
        assertFalse(info.isValid)
        assertFalse(manager.isLicenseActive())

        // Only the loud check reports to the handler.
        manager.setLicenseErrorHandler(handler)

        assertFalse(manager.checkLicenseStatusSilently(Feature.OCR))
        assertTrue(reports.isEmpty())

        assertFalse(manager.checkLicenseStatus(Feature.OCR))
        assertEquals(listOf(Triple(LicenseStatus.FAILURE_CORRUPTED, Feature.OCR, info.licenseStatusMessage)), reports)
    }
}
