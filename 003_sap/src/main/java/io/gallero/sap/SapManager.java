package io.gallero.sap;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.nio.charset.Charset;
import java.util.Date;

public class SapManager {

    static {
        System.loadLibrary("sap");
    }

    /**
     * This no-op default keeps handler non-null, so handleLicenceStatusError can always call it.
     */
    private SDKLicenseErrorHandler handler = new SDKLicenseErrorHandler() {
        @Override
        public void handle(int status, int feature, @NonNull String errorMessage) {
            // Default license error handler does nothing
        }
    };

    @SuppressWarnings("SameParameterValue")
    public void install(Context context, String galleroLicence) {
        if (!TextUtils.isEmpty(galleroLicence)) {
            // The native side gets a NUL-terminated ASCII byte array; a null or empty licence
            // skips installation entirely.
            final String galleroKey = galleroLicence + '\0';
            final byte[] galleroKeyBytes = galleroKey.getBytes(Charset.forName("ASCII"));
            install(context, galleroKeyBytes);
        }
        // A handler is registered even when no licence was installed.
        setLicenseFailureHandler(handler);
    }

    /**
     * Whether the SDK has an active valid license or not.
     * @return - {@code true} if there is an active and valid SDK License installed.
     */
    public boolean isLicenseActive() {
        return this.active();
    }

    /**
     * Checks the SDK license status silently, without notifying the license error handler.
     * @param feature - the {@link SdkFeature} to check.
     * @return - {@code true} if the SDK license is valid and the feature is enabled.
     */
    @SuppressWarnings("WeakerAccess")
    public boolean checkLicenseStatusSilently(SdkFeature feature) {
        SdkLicenseInfo sdkLicenseInfo = getLicenseStatus();
        return isFeatureActive(feature, sdkLicenseInfo);
    }

    private boolean isFeatureActive(SdkFeature feature, SdkLicenseInfo sdkLicenseInfo) {
        // NoSdkFeature skips the per-feature native check, so only overall licence validity
        // counts.
        return sdkLicenseInfo.isValid() && (feature == SdkFeature.NoSdkFeature || enabled(feature.getCode()));
    }

    /**
     * Checks the SDK license status and notifies the license error handler on failure.
     * @param feature - the {@link SdkFeature} to check.
     * @return - {@code true} if the SDK license is valid and the feature is enabled.
     *                        {@code false} if the SDK license or the feature license is invalid.
     */
    public Boolean checkLicenseStatus(SdkFeature feature) {
        SdkLicenseInfo sdkLicenseInfo = getLicenseStatus();
        boolean isActive = isFeatureActive(feature, sdkLicenseInfo);
        // The handler is notified only on failure. checkLicenseStatusSilently never notifies it.
        if (!isActive) {
            handleLicenceStatusError(sdkLicenseInfo.getStatus(), feature, sdkLicenseInfo.getLicenseStatusMessage());
        }
        return isActive;
    }

    private void handleLicenceStatusError(Status status, SdkFeature feature, String errorMessage) {
        handler.handle(status.getCode(), feature.getCode(), errorMessage);
    }

    /**
     * Licence errors handler
     * @param handler - implementation of {@link SDKLicenseErrorHandler} interface to handle errors.
     */
    public void setLicenceErrorHandler(@NonNull SDKLicenseErrorHandler handler) {
        // The Java field serves checkLicenseStatus reports, and the native side gets the same
        // instance.
        this.handler = handler;
        setLicenseFailureHandler(handler);
    }

    /**
     * Returns current SDK Licence status
     * @return - {@link SdkLicenseInfo} object that contains the SDK license information
     */
    public SdkLicenseInfo getLicenseStatus() {
        int statusCode = getStatusOfLicense();
        long epochSeconds = getLicenseExpiration();
        String errorMessage = getLicenseErrorMessage();
        Status status = Status.getByCode(statusCode);
        Date date = null;
        // An expiry date is built only when the expiry is nonzero and the status is not corrupted,
        // app-ID mismatch or not set. Otherwise the date stays null.
        if (epochSeconds != 0
                && status != Status.StatusFailureCorrupted
                && status != Status.StatusFailureAppIDMismatch
                && status != Status.StatusFailureNotSet) {
            // Seconds become milliseconds, e.g. 1000 s gives 1,000,000 ms.
            date = new Date(epochSeconds * 1000L);
        }
        return new SdkLicenseInfo(status, date, errorMessage);
    }

    private native void install(Object context, byte[] license);

    private native boolean active();

    private native boolean enabled(int feature);

    private native void setLicenseFailureHandler(
            SDKLicenseErrorHandler handler);

    private native int getStatusOfLicense();

    private native long getLicenseExpiration();

    private native String getLicenseErrorMessage();
}
