/*
 * Stand-in for the closed licence engine "sap" that every part's io.gallero.sap.SapManager loads.
 * It holds no vendor key, so it verifies no licence and refuses every one: the status is
 * FAILURE_NOT_SET until a licence is installed and FAILURE_CORRUPTED after. State is per process.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

#define STATUS_OKAY 0
#define STATUS_TRIAL 1
#define STATUS_FAILURE_NOT_SET 10
#define STATUS_FAILURE_CORRUPTED 11

/* A PEM public key with an empty body: the stand-in has no key of its own. */
static const char NO_KEY[] = "-----BEGIN PUBLIC KEY-----\n-----END PUBLIC KEY-----\n";

static int status = STATUS_FAILURE_NOT_SET;
static char *licence;
static jobject handler;

static jbyteArray bytes(JNIEnv *env, const char *data, jsize length) {
    jbyteArray array = (*env)->NewByteArray(env, length);
    (*env)->SetByteArrayRegion(env, array, 0, length, (const jbyte *) data);
    return array;
}

/* Asks SapManager.verifySignature, where the part declares it, with the stand-in's empty key. */
static void verify(JNIEnv *env, jobject thiz) {
    jclass manager = (*env)->GetObjectClass(env, thiz);
    jmethodID method = (*env)->GetStaticMethodID(env, manager, "verifySignature", "([B[B[B)Z");
    if (method == NULL) {
        (*env)->ExceptionClear(env);
        return;
    }
    (*env)->CallStaticBooleanMethod(env, manager, method, bytes(env, NO_KEY, sizeof NO_KEY - 1),
            bytes(env, licence, (jsize) strlen(licence)), bytes(env, "", 0));
    (*env)->ExceptionClear(env);
}

JNIEXPORT void JNICALL Java_io_gallero_sap_SapManager_install__Ljava_lang_Object_2_3B(
        JNIEnv *env, jobject thiz, jobject context, jbyteArray data) {
    jsize length = (*env)->GetArrayLength(env, data);
    free(licence);
    licence = calloc((size_t) length + 1, 1);
    (*env)->GetByteArrayRegion(env, data, 0, length, (jbyte *) licence);
    verify(env, thiz);
    /* Without a key no signature verifies, so every installed licence counts as corrupted. */
    status = STATUS_FAILURE_CORRUPTED;
}

JNIEXPORT void JNICALL Java_io_gallero_sap_SapManager_setLicenseFailureHandler(
        JNIEnv *env, jobject thiz, jobject newHandler) {
    if (handler != NULL) {
        (*env)->DeleteGlobalRef(env, handler);
    }
    handler = newHandler == NULL ? NULL : (*env)->NewGlobalRef(env, newHandler);
}

JNIEXPORT jboolean JNICALL Java_io_gallero_sap_SapManager_active(JNIEnv *env, jobject thiz) {
    return status == STATUS_OKAY || status == STATUS_TRIAL;
}

JNIEXPORT jboolean JNICALL Java_io_gallero_sap_SapManager_enabled__I(JNIEnv *env, jobject thiz, jint feature) {
    return Java_io_gallero_sap_SapManager_active(env, thiz);
}

JNIEXPORT jboolean JNICALL Java_io_gallero_sap_SapManager_enabled__Lio_gallero_sdk_licensing_Feature_2(
        JNIEnv *env, jobject thiz, jobject feature) {
    return Java_io_gallero_sap_SapManager_active(env, thiz);
}

JNIEXPORT jint JNICALL Java_io_gallero_sap_SapManager_getStatusOfLicense(JNIEnv *env, jobject thiz) {
    return status;
}

JNIEXPORT jlong JNICALL Java_io_gallero_sap_SapManager_getLicenseExpiration(JNIEnv *env, jobject thiz) {
    return 0;
}

static const char *message(void) {
    return status == STATUS_FAILURE_NOT_SET ? "No license is set." : "The license could not be verified.";
}

JNIEXPORT jstring JNICALL Java_io_gallero_sap_SapManager_getLicenseErrorMessage(JNIEnv *env, jobject thiz) {
    return (*env)->NewStringUTF(env, message());
}

JNIEXPORT jobject JNICALL Java_io_gallero_sap_SapManager_getLicenseInfo(JNIEnv *env, jobject thiz) {
    jclass statusClass = (*env)->FindClass(env, "io/gallero/sdk/licensing/LicenseStatus");
    jmethodID fromJson = (*env)->GetStaticMethodID(env, statusClass, "fromJson",
            "(Ljava/lang/String;)Lio/gallero/sdk/licensing/LicenseStatus;");
    jobject licenseStatus = (*env)->CallStaticObjectMethod(env, statusClass, fromJson, (*env)->NewStringUTF(env,
            status == STATUS_FAILURE_NOT_SET ? "FAILURE_NOT_SET" : "FAILURE_CORRUPTED"));
    jclass listClass = (*env)->FindClass(env, "java/util/ArrayList");
    jobject errors = (*env)->NewObject(env, listClass, (*env)->GetMethodID(env, listClass, "<init>", "()V"));
    jstring text = (*env)->NewStringUTF(env, message());
    jclass infoClass = (*env)->FindClass(env, "io/gallero/sdk/licensing/LicenseInfo");
    jmethodID init = (*env)->GetMethodID(env, infoClass, "<init>",
            "(Lio/gallero/sdk/licensing/LicenseStatus;ZLjava/lang/String;DLjava/lang/String;Ljava/lang/String;"
            "ZLjava/lang/String;Ljava/lang/Integer;DLjava/util/List;)V");
    return (*env)->NewObject(env, infoClass, init, licenseStatus, JNI_FALSE, text, 0.0,
            (*env)->NewStringUTF(env, ""), text, JNI_FALSE, (*env)->NewStringUTF(env, licence ? licence : ""),
            NULL, 0.0, errors);
}
