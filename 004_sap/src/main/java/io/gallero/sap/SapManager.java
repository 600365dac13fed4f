/*
 * Wraps a native license library: install hands the license to native code as NUL-terminated ASCII
 * bytes and registers the current error handler there. Status queries read the status code,
 * expiration and message from native code into an SdkLicenseInfo. A feature counts as active when
 * the license is valid and the feature is either NoSdkFeature or enabled natively.
 * checkLicenseStatus also reports failures to the handler, and replacing the handler registers it
 * with native code again.
 */
package io.gallero.sap;

import android.content.Context;
import android.text.TextUtils;

import java.nio.charset.Charset;
import java.util.Date;

public class SapManager {

    static {
        // Runs when the class is initialized, so the library is loaded before any native method
        // here can be called.
        System.loadLibrary("sap");
    }

    /**
     * This default does nothing, so license failures go unreported until setLicenceErrorHandler
     * replaces it.
     */
    private SDKLicenseErrorHandler handler = (status, feature, errorMessage) -> {};

    public void install(Context context, String licenseStr) {
        if (!TextUtils.isEmpty(licenseStr)) {
            // The appended NUL gives native code a terminated byte string, so "ABC" is sent as 4
            // bytes ending in 0; a null or empty license skips install but still registers the
            // handler.
            licenseStr += '\0';
            byte[] license = licenseStr.getBytes(Charset.forName("ASCII"));
            install(context, license);
        }
        setLicenseFailureHandler(handler);
    }

    public boolean isLicenseActive() {
        return active();
    }

    public boolean checkLicenseStatusSilently(SdkFeature feature) {
        SdkLicenseInfo licenseInfo = getLicenseStatus();
        return isFeatureActive(feature, licenseInfo);
    }

    private boolean isFeatureActive(SdkFeature feature, SdkLicenseInfo licenseInfo) {
        // NoSdkFeature needs only a valid license and never reaches the native enabled check.
        return licenseInfo.isValid() && (feature == SdkFeature.NoSdkFeature || enabled(feature.getCode()));
    }

    public Boolean checkLicenseStatus(SdkFeature feature) {
        SdkLicenseInfo licenseInfo = getLicenseStatus();
        final boolean enabled = isFeatureActive(feature, licenseInfo);
        if (!enabled) {
            handleLicenceStatusError(licenseInfo.getStatus(), feature, licenseInfo.getLicenseStatusMessage());
        }
        return enabled;
    }

    private void handleLicenceStatusError(Status status, SdkFeature feature, String errorMessage) {
        handler.handle(status.getCode(), feature.getCode(), errorMessage);
    }

    public void setLicenceErrorHandler(SDKLicenseErrorHandler licenceErrorHandler) {
        handler = licenceErrorHandler;
        setLicenseFailureHandler(handler);
    }

    public SdkLicenseInfo getLicenseStatus() {
        int licenseStatus = getStatusOfLicense();
        long expirationDate = getLicenseExpiration();
        String message = getLicenseErrorMessage();
        Status status = Status.getByCode(licenseStatus);
        // The native value is multiplied into milliseconds, so 1000 becomes a Date at 1,000,000
        // ms; for other statuses or a zero value the date is null.
        Date expDate = (status == Status.StatusOkay || status == Status.StatusTrial) && expirationDate != 0 ? new Date(expirationDate * 1000L) : null;
        return new SdkLicenseInfo(status, expDate, message);
    }

    private native void install(Object context, byte[] licenseString);
    private native void setLicenseFailureHandler(SDKLicenseErrorHandler licenseErrorHandler);
    private native boolean active();
    private native boolean enabled(int code);
    private native int getStatusOfLicense();
    private native long getLicenseExpiration();
    private native String getLicenseErrorMessage();
}
