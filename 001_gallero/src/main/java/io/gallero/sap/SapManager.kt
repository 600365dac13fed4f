/*
 * Holds license checks answered by the native library, which loads when the class is first used,
 * and reports failed checks to a replaceable handler. install hands the license text to native
 * code and then registers the current handler there, so a handler set before install also reaches
 * the native side. checkLicenseStatus passes failures to the handler, while
 * checkLicenseStatusSilently returns the same result without reporting.
 */
package io.gallero.sap

import android.content.Context
import android.text.TextUtils
import io.gallero.sdk.licensing.Feature
import io.gallero.sdk.licensing.LicenseInfo
import io.gallero.sdk.licensing.LicenseStatus
import java.nio.charset.Charset

class SapManager {

    companion object {
        init {
            System.loadLibrary("sap")
        }
    }

    @JvmField
    var errorHandler: SDKLicenseErrorHandler = object : SDKLicenseErrorHandler {
        override fun handle(status: LicenseStatus, feature: Feature, errorMessage: String) {
        }
    }

    private external fun install(context: Any?, licenseData: ByteArray)
    private external fun setLicenseFailureHandler(handler: SDKLicenseErrorHandler)
    private external fun active(): Boolean
    external fun getLicenseInfo(): LicenseInfo
    private external fun enabled(f: Feature): Boolean

    fun install(context: Context?, licenseStr: String) {
        if (!TextUtils.isEmpty(licenseStr)) {
            // Appends a NUL byte to terminate the ASCII bytes; an empty string skips native
            // install, but the handler is still registered.
            install(context, licenseStr.plus("\u0000").toByteArray(charset = Charset.forName("ASCII")))
        }
        setLicenseFailureHandler(errorHandler)
    }

    fun isLicenseActive(): Boolean = active()

    fun checkLicenseStatusSilently(feature: Feature): Boolean = getLicenseInfo().isValid() && enabled(feature)


    fun checkLicenseStatus(feature: Feature): Boolean {
        val licenseInfo = getLicenseInfo()
        val isValid = licenseInfo.isValid() && enabled(feature)
        if (!isValid) {
            val status = licenseInfo.status
            val message = licenseInfo.licenseStatusMessage
            errorHandler.handle(status, feature, message)
        }
        return isValid
    }

    fun setLicenseErrorHandler(licenseErrorHandler: SDKLicenseErrorHandler) {
        // Updates the field and the native side together.
        errorHandler = licenseErrorHandler
        setLicenseFailureHandler(licenseErrorHandler)
    }
}
