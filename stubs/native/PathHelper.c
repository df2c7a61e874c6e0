/*
 * Stand-in for libPathHelper, the native library that com.elnovex.epen.PathHelper loads and that
 * can't be had here: the natives of PathHelper64. A PathData holds the verbs and points of a
 * path; a path is read by its handle through android.graphics.Path and PathIterator, and written
 * through Path's own natives.
 */
#include "ink.h"

#define HELPER(fn) Java_com_elnovex_epen_PathHelper64_##fn

PathData *elnovex_last_path_data;

/* Reads the path with handle path into pd. */
static void read_path(JNIEnv *env, jlong path, PathData *pd) {
    jclass pc = (*env)->FindClass(env, "android/graphics/Path");
    jobject copy = (*env)->NewObject(env, pc, (*env)->GetMethodID(env, pc, "<init>", "()V"));
    jfieldID native = (*env)->GetFieldID(env, pc, "mNativePath", "J");
    jobject it;
    jmethodID next;
    jfloatArray buf = (*env)->NewFloatArray(env, 8);
    float p[8];
    pd->nverbs = pd->npts = 0;
    (*env)->CallStaticVoidMethod(env, pc, (*env)->GetStaticMethodID(env, pc, "nSet", "(JJ)V"),
            (*env)->GetLongField(env, copy, native), path);
    it = (*env)->CallObjectMethod(env, copy,
            (*env)->GetMethodID(env, pc, "getPathIterator", "()Landroid/graphics/PathIterator;"));
    if ((*env)->ExceptionCheck(env)) return;
    next = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, it), "next", "([FI)I");
    for (;;) {
        int verb = (*env)->CallIntMethod(env, it, next, buf, 0);
        if ((*env)->ExceptionCheck(env) || verb_points(verb) < 0) break;
        (*env)->GetFloatArrayRegion(env, buf, 0, 8, p);
        pathdata_verb(pd, verb);
        switch (verb) {
        case 0:
            pathdata_point(pd, p[0], p[1]);
            break;
        case 3:
            pathdata_point(pd, p[2], p[3]);
            pathdata_point(pd, p[4], p[5]);
            pathdata_point(pd, p[6], 0);
            break;
        default:
            for (int i = 1; i <= verb_points(verb); i++) pathdata_point(pd, p[2 * i], p[2 * i + 1]);
        }
    }
}

/* Replaces the path with handle path by count verbs and the points that follow them. */
static void write_path(JNIEnv *env, jlong path, const jbyte *verbs, int count, const float *p,
        int npts) {
    jclass pc = (*env)->FindClass(env, "android/graphics/Path");
    jmethodID rewind = (*env)->GetStaticMethodID(env, pc, "nRewind", "(J)V");
    jmethodID move = (*env)->GetStaticMethodID(env, pc, "nMoveTo", "(JFF)V");
    jmethodID line = (*env)->GetStaticMethodID(env, pc, "nLineTo", "(JFF)V");
    jmethodID quad = (*env)->GetStaticMethodID(env, pc, "nQuadTo", "(JFFFF)V");
    jmethodID conic = (*env)->GetStaticMethodID(env, pc, "nConicTo", "(JFFFFF)V");
    jmethodID cubic = (*env)->GetStaticMethodID(env, pc, "nCubicTo", "(JFFFFFF)V");
    jmethodID close = (*env)->GetStaticMethodID(env, pc, "nClose", "(J)V");
    const float *end = p + 2 * npts;
    (*env)->CallStaticVoidMethod(env, pc, rewind, path);
    for (int i = 0; i < count && !(*env)->ExceptionCheck(env); i++) {
        int n = verb_points(verbs[i]);
        if (n < 0 || p + 2 * n > end) break;
        switch (verbs[i]) {
        case 0:
            (*env)->CallStaticVoidMethod(env, pc, move, path, p[0], p[1]);
            break;
        case 1:
            (*env)->CallStaticVoidMethod(env, pc, line, path, p[0], p[1]);
            break;
        case 2:
            (*env)->CallStaticVoidMethod(env, pc, quad, path, p[0], p[1], p[2], p[3]);
            break;
        case 3:
            (*env)->CallStaticVoidMethod(env, pc, conic, path, p[0], p[1], p[2], p[3], p[4]);
            break;
        case 4:
            (*env)->CallStaticVoidMethod(env, pc, cubic, path, p[0], p[1], p[2], p[3], p[4], p[5]);
            break;
        case 5:
            (*env)->CallStaticVoidMethod(env, pc, close, path);
            break;
        }
        p += 2 * n;
    }
}

static jfloatArray float_array(JNIEnv *env, const float *values, int count) {
    jfloatArray a = (*env)->NewFloatArray(env, count);
    (*env)->SetFloatArrayRegion(env, a, 0, count, values);
    return a;
}

static jbyteArray byte_array(JNIEnv *env, const jbyte *values, int count) {
    jbyteArray a = (*env)->NewByteArray(env, count);
    (*env)->SetByteArrayRegion(env, a, 0, count, values);
    return a;
}

JNIEXPORT jlong JNICALL HELPER(pathData_1newPathData)(JNIEnv *env, jclass cls) {
    elnovex_last_path_data = calloc(1, sizeof(PathData));
    return HANDLE(elnovex_last_path_data);
}

JNIEXPORT jint JNICALL HELPER(pathData_1getPointCount)(JNIEnv *env, jclass cls, jlong pd) {
    return PTR(PathData, pd)->npts;
}

JNIEXPORT jint JNICALL HELPER(pathData_1getVerbCount)(JNIEnv *env, jclass cls, jlong pd) {
    return PTR(PathData, pd)->nverbs;
}

JNIEXPORT jfloatArray JNICALL HELPER(pathData_1getPoints)(JNIEnv *env, jclass cls, jlong pd) {
    return float_array(env, PTR(PathData, pd)->pts, 2 * PTR(PathData, pd)->npts);
}

/* A path carries no pressures or times. */
JNIEXPORT jfloatArray JNICALL HELPER(pathData_1getPressures)(JNIEnv *env, jclass cls, jlong pd) {
    return NULL;
}

JNIEXPORT jlongArray JNICALL HELPER(pathData_1getEventTimes)(JNIEnv *env, jclass cls, jlong pd) {
    return NULL;
}

JNIEXPORT jbyteArray JNICALL HELPER(pathData_1getVerbs)(JNIEnv *env, jclass cls, jlong pd) {
    return byte_array(env, PTR(PathData, pd)->verbs, PTR(PathData, pd)->nverbs);
}

/* The PathData layout here is that of PathIterator on every platform level, so the conversions
 * between the system's layout and the library's own leave it as it is. */
JNIEXPORT void JNICALL HELPER(pathData_1toSystem)(JNIEnv *env, jclass cls, jint version, jlong pd) {
}

JNIEXPORT void JNICALL HELPER(pathData_1toElnovex)(JNIEnv *env, jclass cls, jint version, jlong pd) {
}

JNIEXPORT void JNICALL HELPER(oldPathData_1toSystem)(JNIEnv *env, jclass cls, jint version,
        jlong pd) {
}

JNIEXPORT void JNICALL HELPER(oldPathData_1toElnovex)(JNIEnv *env, jclass cls, jint version,
        jlong pd) {
}

JNIEXPORT void JNICALL HELPER(path_1toPathData)(JNIEnv *env, jclass cls, jlong path, jlong pd) {
    read_path(env, path, PTR(PathData, pd));
}

JNIEXPORT jfloatArray JNICALL HELPER(path_1getPoints)(JNIEnv *env, jclass cls, jlong path) {
    PathData pd = {0};
    jfloatArray a;
    read_path(env, path, &pd);
    a = float_array(env, pd.pts, 2 * pd.npts);
    free(pd.pts);
    free(pd.verbs);
    return a;
}

JNIEXPORT jbyteArray JNICALL HELPER(path_1getVerbs)(JNIEnv *env, jclass cls, jlong path) {
    PathData pd = {0};
    jbyteArray a;
    read_path(env, path, &pd);
    a = byte_array(env, pd.verbs, pd.nverbs);
    free(pd.pts);
    free(pd.verbs);
    return a;
}

JNIEXPORT void JNICALL HELPER(path_1new_1from_1arrays)(JNIEnv *env, jclass cls, jlong path,
        jfloatArray pts, jbyteArray verbs) {
    int npts = (*env)->GetArrayLength(env, pts) / 2;
    int count = (*env)->GetArrayLength(env, verbs);
    float *p = (*env)->GetFloatArrayElements(env, pts, NULL);
    jbyte *v = (*env)->GetByteArrayElements(env, verbs, NULL);
    write_path(env, path, v, count, p, npts);
    (*env)->ReleaseFloatArrayElements(env, pts, p, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, verbs, v, JNI_ABORT);
}

JNIEXPORT void JNICALL HELPER(path_1new_1from_1pathData)(JNIEnv *env, jclass cls, jlong pd,
        jlong path) {
    const PathData *d = PTR(PathData, pd);
    write_path(env, path, d->verbs, d->nverbs, d->pts, d->npts);
}
