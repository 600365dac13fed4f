/*
 * Round-trip tests for the licensing model. LicenseInfo and DeviceDeregistrationError must come
 * back equal after JSON and after a Parcel, and clone must copy the error objects. Parsing must
 * throw on a missing key, a wrongly cased feature or an unknown status.
 */
package io.gallero.sdk.licensing

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LicensingJsonTest {

    /**
     * The devices argument is tried both as null and as 3, so both forms must survive
     * serialisation. The two errors give clone a list to copy.
     */
    private fun info(devices: Int?) = LicenseInfo(
        LicenseStatus.TRIAL, true, "trial", 1.7e9, "2023-11-14", "", false, "text", devices, 5.0,
        listOf(DeviceDeregistrationError(1, "busy"), DeviceDeregistrationError(2, "gone"))
    )

    private fun <T : Parcelable> parcelRoundTrip(value: T): T {
        val parcel = Parcel.obtain()
        parcel.writeParcelable(value, 0)
        // Rewinding to 0 makes the read start at the value just written instead of past its end.
        parcel.setDataPosition(0)
        return parcel.readParcelable(javaClass.classLoader, value.javaClass)!!
    }

    @Test
    fun licenseInfoRoundTripsThroughJsonAndParcel() {
        for (original in listOf(info(null), info(3))) {
            // Going through toString tests the JSON text itself, not just the same JSONObject
            // instance.
            assertEquals(original, LicenseInfo(JSONObject(original.toJson().toString())))
            assertEquals(original, parcelRoundTrip(original))
        }
    }

    @Test
    fun cloneCopiesTheErrorList() {
        val original = info(null)
        val copy = original.clone()
        assertEquals(original, copy)
        assertNotSame(original.deviceDeregistationErrors[0], copy.deviceDeregistationErrors[0])
    }

    @Test(expected = NoSuchElementException::class)
    fun licenseInfoWithoutARequiredKeyThrows() {
        LicenseInfo(info(null).toJson().apply { remove("license") })
    }

    @Test
    fun deviceDeregistrationErrorRoundTripsAndTakesAnyNumber() {
        val original = DeviceDeregistrationError(7, "busy")
        assertEquals(original, DeviceDeregistrationError(original.toJson()))
        assertEquals(original, parcelRoundTrip(original))
        // A fractional deviceId is accepted and truncated, so 3.9 reads back as 3.
        assertEquals(3, DeviceDeregistrationError(JSONObject("{\"deviceId\": 3.9, \"errorMessage\": \"\"}")).deviceId)
    }

    @Test
    fun enumsReadBackWhatTheyWrite() {
        assertEquals(Feature.OCR, Feature.fromJson(Feature.OCR.toJson()))
        assertEquals(LicenseStatus.FAILURE_SERVER, LicenseStatus.fromJson(LicenseStatus.FAILURE_SERVER.toJson()))
    }

    @Test(expected = IllegalArgumentException::class)
    fun featureNamesAreCaseSensitive() {
        Feature.fromJson("ocr")
    }

    @Test(expected = IllegalArgumentException::class)
    fun unknownStatusThrows() {
        LicenseStatus.fromJson("EXPIRED")
    }
}
