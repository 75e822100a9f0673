/*
 * Stand-in for the photo filter library's native image processor (libNativeImageProcessor).
 * Written for this project: the C side of com.zomato.photofilters.imageprocessors.NativeImageProcessor.
 */
#include <jni.h>
#include <stdlib.h>

static jint clamp255(float v) {
    if (v <= 0.0f) return 0;
    if (v >= 255.0f) return 255;
    return (jint) (v + 0.5f);
}

static void throw_new(JNIEnv *env, const char *cls, const char *msg) {
    jclass c = (*env)->FindClass(env, cls);
    if (c != NULL) (*env)->ThrowNew(env, c, msg);
}

/*
 * Applies a 4x5 colour matrix (rows R, G, B, A of r, g, b, a, offset) to ARGB pixels and returns
 * the result as a new array.
 */
JNIEXPORT jintArray JNICALL
Java_com_zomato_photofilters_imageprocessors_NativeImageProcessor_applyMatrix(
        JNIEnv *env, jclass cls, jintArray pixels, jfloatArray matrix) {
    (void) cls;
    if (pixels == NULL || matrix == NULL) {
        throw_new(env, "java/lang/NullPointerException", "pixels and matrix are required");
        return NULL;
    }
    if ((*env)->GetArrayLength(env, matrix) != 20) {
        throw_new(env, "java/lang/IllegalArgumentException", "colour matrix needs 20 values");
        return NULL;
    }
    jsize n = (*env)->GetArrayLength(env, pixels);
    jfloat m[20];
    (*env)->GetFloatArrayRegion(env, matrix, 0, 20, m);
    jint *px = (*env)->GetIntArrayElements(env, pixels, NULL);
    if (px == NULL) return NULL;
    jint *out = (jint *) malloc(n > 0 ? (size_t) n * sizeof(jint) : 1);
    if (out == NULL) {
        (*env)->ReleaseIntArrayElements(env, pixels, px, JNI_ABORT);
        throw_new(env, "java/lang/OutOfMemoryError", "no memory for pixels");
        return NULL;
    }
    for (jsize i = 0; i < n; i++) {
        unsigned int p = (unsigned int) px[i];
        float c[4] = {(float) ((p >> 16) & 0xff), (float) ((p >> 8) & 0xff),
                      (float) (p & 0xff), (float) (p >> 24)};
        jint r[4];
        for (int row = 0; row < 4; row++) {
            const jfloat *k = m + row * 5;
            r[row] = clamp255(k[0] * c[0] + k[1] * c[1] + k[2] * c[2] + k[3] * c[3] + k[4]);
        }
        out[i] = (jint) (((unsigned int) r[3] << 24) | ((unsigned int) r[0] << 16)
                         | ((unsigned int) r[1] << 8) | (unsigned int) r[2]);
    }
    (*env)->ReleaseIntArrayElements(env, pixels, px, JNI_ABORT);
    jintArray result = (*env)->NewIntArray(env, n);
    if (result != NULL) (*env)->SetIntArrayRegion(env, result, 0, n, out);
    free(out);
    return result;
}
