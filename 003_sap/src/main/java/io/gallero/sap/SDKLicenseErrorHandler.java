/*
 * Licence-failure callback that takes the int codes from Status and SdkFeature getCode, plus a
 * message.
 */
package io.gallero.sap;

import androidx.annotation.NonNull;

/**
 * Receives licence failures: the {@link Status} code, the {@link SdkFeature} code and the message.
 */
public interface SDKLicenseErrorHandler {
    void handle(int status, int feature, @NonNull String errorMessage);
}
