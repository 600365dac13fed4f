package io.gallero.sap

import android.util.SparseArray

/**
 * List of possible licensing status options of Gallero SDK.
 */
enum class Status(val code: Int) {
    /**
     *  SDK license is correct
     */
    StatusOkay(0),
    /**
     *  SDK license is a trial license.
     */
    StatusTrial(1),
    /**
     * SDK license key not set.
     */
    StatusFailureNotSet(10),
    /**
     * SDK license key is corrupted.
     */
    StatusFailureCorrupted(11),
    /**
     * SDK license key is not valid for this operating system.
     */
    StatusFailureWrongOS(12),
    /**
     * SDK license key is not valid for this application id.
     */
    StatusFailureAppIDMismatch(13),
    /**
     * SDK license key is expired.
     */
    StatusFailureExpired(14);

    companion object {
        /**
         * The table is filled once when the companion loads. Codes must stay unique, or a later
         * entry would replace an earlier one.
         */
        private val code2Type = SparseArray<Status>()

        init {
            for (type in Status.values()) {
                code2Type.put(type.code, type)
            }
        }

        @JvmStatic
        fun getByCode(code: Int): Status {
            // An unknown code, such as 2 or 15, throws rather than falling back to a failure
            // status.
            return code2Type.get(code) ?: throw IllegalStateException("No Status for code: $code")
        }
    }
}
