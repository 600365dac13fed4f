/*
 * Holds one snapshot of licensing state and converts it between a JSON-style map and a JSONObject.
 * The map constructor reads and casts each key, and the JSONObject constructor flattens its input
 * with toMap and then hands off to it. toJson writes back the same keys that the map constructor
 * reads, storing status as its enum name and the deregistration errors as a JSONArray. clone
 * rebuilds the object and clones each nested error.
 */
package io.gallero.sdk.licensing

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONObject

/**
 *
 * Information about current licensing status.
 *
 * Property [status] and [isValid] or [getStatus] and [getLicenseStatusMessage]:
 * state of the license and its description.
 *
 * Property [expirationTimestamp]/[getExpirationTimestamp] and [expirationDateString]/[getExpirationDateString]:
 * Date when the license expires.
 *
 * Property [errorMessage]/[getErrorMessage] contains an error message if the status is in one of these errors:
 * (LicenseStatus = FAILURE_CORRUPTED, FAILURE_EXPIRED, FAILURE_NOT_SET, FAILURE_SERVER, ...)
 *
 * Property [devices]/[getDevices] contains information on how many devices the license is used on.
 *
 *
 */
@Parcelize
data class LicenseInfo(
    @get:JvmName("getStatus") val status: LicenseStatus,
    @get:JvmName("isValid") val isValid: Boolean,
    @get:JvmName("getLicenseStatusMessage") val licenseStatusMessage: String,
    @get:JvmName("getExpirationTimestamp") val expirationTimestamp: Double,
    @get:JvmName("getExpirationDateString") val expirationDateString: String,
    @get:JvmName("getErrorMessage") val errorMessage: String,
    @get:JvmName("getOnlineLicenseCheckInProgress") val onlineLicenseCheckInProgress: Boolean,
    @get:JvmName("getLicense") val license: String,
    @get:JvmName("getDevices") val devices: Int? = null,
    @get:JvmName("getNextOnlineLicenseCheckInMs") val nextOnlineLicenseCheckInMs: Double,
    @get:JvmName("getDeviceDeregistationErrors") val deviceDeregistationErrors: List<DeviceDeregistrationError>
) : Parcelable {

    /**
     * Every key except "devices" is read with getValue, so a missing key throws
     * NoSuchElementException and a wrong type throws ClassCastException. An unknown status name
     * makes valueOf throw IllegalArgumentException. Numeric fields accept any Number, so an
     * integer 5000 becomes 5000.0. "devices" becomes null when it is absent or JSONObject.NULL,
     * and toInt truncates a value such as 3.7 to 3.
     */
    constructor(source: Map<String, Any?>) : this(
        status = LicenseStatus.fromJson(source.getValue("status") as String),
        isValid = source.getValue("isValid") as Boolean,
        licenseStatusMessage = source.getValue("licenseStatusMessage") as String,
        expirationTimestamp = (source.getValue("expirationTimestamp") as Number).toDouble(),
        expirationDateString = source.getValue("expirationDateString") as String,
        errorMessage = source.getValue("errorMessage") as String,
        onlineLicenseCheckInProgress = source.getValue("onlineLicenseCheckInProgress") as Boolean,
        license = source.getValue("license") as String,
        devices = source["devices"]?.let { if (it == JSONObject.NULL) null else (it as Number).toInt() },
        nextOnlineLicenseCheckInMs = (source.getValue("nextOnlineLicenseCheckInMs") as Number).toDouble(),
        deviceDeregistationErrors = (source.getValue("deviceDeregistationErrors") as List<Any?>).map { DeviceDeregistrationError(it as Map<String, Any?>) }
    )

    /**
     * The map constructor casts "deviceDeregistationErrors" to a list of maps, so toMap must
     * produce nested arrays and objects in that form.
     */
    constructor(json: JSONObject) : this(json.toMap())

    /**
     * config only reaches the nested error objects; the top-level fields are always written the
     * same way.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        return JSONObject().apply {
            put("status", status.toJson())
            put("isValid", isValid)
            put("licenseStatusMessage", licenseStatusMessage)
            put("expirationTimestamp", expirationTimestamp)
            put("expirationDateString", expirationDateString)
            put("errorMessage", errorMessage)
            put("onlineLicenseCheckInProgress", onlineLicenseCheckInProgress)
            put("license", license)
            // A null device count is written as JSONObject.NULL so that the key is still present,
            // and the map constructor turns it back into null.
            put("devices", devices ?: JSONObject.NULL)
            put("nextOnlineLicenseCheckInMs", nextOnlineLicenseCheckInMs)
            put("deviceDeregistationErrors", JSONArray().apply { deviceDeregistationErrors.forEach { put(it.toJson(config)) } })
        }
    }

    /**
     * The generated copy() would share the error list, while this method builds a new list in
     * which every element is cloned.
     */
    fun clone(): LicenseInfo = LicenseInfo(
        status = status,
        isValid = isValid,
        licenseStatusMessage = licenseStatusMessage,
        expirationTimestamp = expirationTimestamp,
        expirationDateString = expirationDateString,
        errorMessage = errorMessage,
        onlineLicenseCheckInProgress = onlineLicenseCheckInProgress,
        license = license,
        devices = devices,
        nextOnlineLicenseCheckInMs = nextOnlineLicenseCheckInMs,
        deviceDeregistationErrors = deviceDeregistationErrors.map { it.clone() }
    )
}
