package io.gallero.sdk.licensing

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * The map constructor throws if a key is missing or mistyped; deviceId takes any Number, truncated
 * by toInt, so 3.9 becomes 3.
 */
@Parcelize
data class DeviceDeregistrationError(
        /**
         * ID of the device.
         */
        val deviceId: Int,

        /**
         * Error message.
         */
        val errorMessage: String
        ) : Parcelable {

    /**
     * Creates an object from a hash map representation.
     */
    constructor(source: Map<String, Any?>) : this(
            (source.getValue("deviceId") as Number).toInt(),
            source.getValue("errorMessage") as String
    )

    /**
     * Creates an object from a json representation.
     */
    constructor(json: JSONObject) : this(json.toMap())

    /**
     * Creates a json representation of the object.
     *
     * @param config [ToJsonConfiguration] for the resulting JSON.
     *
     * @return JSON representation of the object.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        // Keys must match those read by the map constructor so toJson output can be read back.
        put("deviceId", this@DeviceDeregistrationError.deviceId)
        put("errorMessage", this@DeviceDeregistrationError.errorMessage)
    }

    /**
     * Creates a copy of this object.
     */
    fun clone(): DeviceDeregistrationError = DeviceDeregistrationError(
            deviceId, errorMessage
    )

}
