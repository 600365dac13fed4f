/*
 * Declares a callback receiving a license status error, the affected feature, and a displayable
 * message.
 */
package io.gallero.sap;

import androidx.annotation.MainThread;

import io.gallero.sdk.licensing.Feature;
import io.gallero.sdk.licensing.LicenseStatus;

public interface IGalleroSDKLicenseErrorHandler {

    /**
     * Annotated to run on the Android main thread, so implementations can update UI directly.
     */
    @MainThread
    void handleLicenseStatusError(LicenseStatus licenseStatus, Feature feature, String uiMessage);
}
