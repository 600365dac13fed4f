@file:JvmName("SapManagerKt")

package io.gallero.sap

import io.gallero.sdk.licensing.LicenseInfo
import io.gallero.sdk.licensing.LicenseStatus

/**
 * @return True, if one of the following LicenseStatus values is returned: LicenseStatus.OKAY, LicenseStatus.TRIAL
 */
fun LicenseInfo.isValid(): Boolean = status == LicenseStatus.OKAY || status == LicenseStatus.TRIAL
