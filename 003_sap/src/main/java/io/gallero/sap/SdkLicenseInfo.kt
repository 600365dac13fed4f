package io.gallero.sap

import java.util.Date

/**
 * Gallero SDK Licensing status data class.
 */
data class SdkLicenseInfo(
    /**
     * Gallero SDK Licensing status.
     */
    val status: Status,
    /**
     * License expiration date.
     */
    val expirationDate: Date?,
    /**
     * License status message.
     */
    val licenseStatusMessage: String?
) {
    /**
     * Returns if licence is either correct or trial.
     * @see [Status.StatusOkay]
     * @see [Status.StatusTrial]
     */
    val isValid get() = this.status == Status.StatusOkay || this.status == Status.StatusTrial
}
