/*
 * Gives each licensable SDK feature a distinct integer code and turns a code back into its feature
 * through a lookup table that the companion fills once from all enum values.
 */
package io.gallero.sap

import android.util.SparseArray

/**
 * List of Gallero SDK features that can be licensed individually.
 */
@Suppress("unused")
enum class SdkFeature (val code: Int) {
    /**
     * Integer.MIN_VALUE sets only the sign bit, which none of the other features uses.
     */
    NoSdkFeature(Integer.MIN_VALUE),

    /**
     * Each feature below has its own single bit, so no two share a code; for example, OCR is 1 shl
     * 4 = 16.
     */
    PayformDetection(1 shl 0),
    EdgeDetection(1 shl 1),
    EdgeDetectionUI(1 shl 2),
    ImageProcessing(1 shl 3),
    OCR(1 shl 4),
    DataIntelligence(1 shl 5),
    PDFCreation(1 shl 6),
    CloudUpload(1 shl 7),
    CreditCardRecognition(1 shl 8),
    Barcode(1 shl 9),
    W2Detection(1 shl 10),
    Check(1 shl 11),
    InvoiceDetection(1 shl 12),
    MRZRecognition(1 shl 13),
    MedicalCertRecognition(1 shl 14),
    MultipleObjectsDetection(1 shl 15),
    TextOrientationDetection(1 shl 16),
    EHICRecognition(1 shl 17),
    IdCardScanning(1 shl 18),
    TextLineRecognition(1 shl 20),
    FeatureLicensePlateScanning(1 shl 21),
    FeatureDriverLicenseRecognition(1 shl 22);

    companion object {
        private val code2Type = SparseArray<SdkFeature>()

        init {
            for (type in SdkFeature.values()) {
                code2Type.put(type.code, type)
            }
        }

        @JvmStatic
        fun getByCode(code: Int): SdkFeature {
            // An unknown code, such as 1 shl 19, throws IllegalStateException instead of returning
            // NoSdkFeature.
            return code2Type.get(code) ?: throw IllegalStateException("No SdkFeature for code: $code")
        }
    }
}
