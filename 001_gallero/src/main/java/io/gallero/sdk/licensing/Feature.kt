package io.gallero.sdk.licensing

/**
 * List of available licensed features.
 */
enum class Feature {
    /**
     * Feature of Barcode Scanner.
     */
    BARCODE_SCANNER,

    /**
     * Feature of Check Scanner.
     */
    CHECK_SCANNER,

    /**
     * Feature of Credit Card Scanner.
     */
    CREDIT_CARD_SCANNER,

    /**
     * Feature of Image Processing.
     */
    IMAGE_PROCESSING,

    /**
     * Feature of Document Scanner.
     */
    DOCUMENT_SCANNER,

    /**
     * Feature of License Plate Scanner.
     */
    LICENSE_PLATE_SCANNER,

    /**
     * Feature of Medical Certificate Scanner.
     */
    MEDICAL_CERTIFICATE_SCANNER,

    /**
     * Feature of MRZ Scanner.
     */
    MRZ_SCANNER,

    /**
     * Feature of OCR.
     */
    OCR,

    /**
     * Feature of Text Pattern Scanner.
     */
    TEXT_PATTERN_SCANNER,

    /**
     * Feature of PDF Creation.
     */
    PDF_CREATION,

    /**
     * Feature of ID Card Scanner.
     */
    ID_CARD_SCANNER,

    /**
     * Feature of Driver License Scanner.
     */
    DRIVER_LICENSE_SCANNER,

    /**
     * Feature of EHIC Scanner.
     */
    EHIC_SCANNER,

    /**
     * Feature of Document Classification.
     */
    DOCUMENT_CLASSIFICATION,

    /**
     * Feature of Document Quality Analyzer.
     */
    DOCUMENT_QUALITY_ANALYZER_CONFIGURATOR;

    /**
     * Returns string json representation of the enum value
     */
    fun toJson(): String = name

    /**
     * toJson emits the constant name, so renaming a constant changes the serialized form and
     * breaks reading JSON written before the rename. fromJson uses valueOf, which is
     * case-sensitive and throws IllegalArgumentException for unknown names, so "ocr" fails while
     * "OCR" works.
     */
    companion object {
        /**
         * Creates enum value from string json representation
         */
        @JvmStatic
        fun fromJson(json: String): Feature = valueOf(json)
    }
}
