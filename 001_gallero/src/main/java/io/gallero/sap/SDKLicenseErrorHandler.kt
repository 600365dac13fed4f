/*
 * Defines a callback for license failures; the default implementation ignores every report.
 */
package io.gallero.sap

import io.gallero.sdk.licensing.Feature
import io.gallero.sdk.licensing.LicenseStatus

interface SDKLicenseErrorHandler {
    /**
     * Does nothing by default.
     */
    fun handle(status: LicenseStatus, feature: Feature, errorMessage: String) {
    }
}
