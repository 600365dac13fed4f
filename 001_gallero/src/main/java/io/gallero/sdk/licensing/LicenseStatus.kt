package io.gallero.sdk.licensing

/**
 *
 * LicenseStatus represents current licensing status.
 *
 */
enum class LicenseStatus {
    /**
     * Means that the license is OK.
     */
    OKAY,

    /**
     * Trial license.
     */
    TRIAL,

    /**
     * License is OK and will expire soon.
     */
    OKAY_EXPIRING_SOON,

    /**
     * License was not set at all.
     */
    FAILURE_NOT_SET,

    /**
     * License file  is corrupted.
     */
    FAILURE_CORRUPTED,

    /**
     * The license was registered for a different platform.
     */
    FAILURE_WRONG_OS,

    /**
     * The app ID does not match the license.
     */
    FAILURE_APP_ID_MISMATCH,

    /**
     * Subscription did expire.
     */
    FAILURE_EXPIRED,

    /**
     * License server communication failed.
     */
    FAILURE_SERVER,

    /**
     * License is not valid for this version.
     */
    FAILURE_VERSION,

    /**
     * License is inactive.
     */
    FAILURE_INACTIVE;

    /**
     * valueOf is case-sensitive and throws IllegalArgumentException for an unknown name.
     */
    companion object {
        @JvmStatic
        fun fromJson(json: String): LicenseStatus = LicenseStatus.valueOf(json)
    }

    /**
     * The constant name is the serialized form and the exact inverse of fromJson, so renaming a
     * constant breaks reading previously written JSON.
     */
    fun toJson(): String {
        return this.name
    }
}
