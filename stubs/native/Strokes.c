/*
 * Stand-in for libStrokes, the native library that com.elnovex.epen.Strokes and the stroke
 * generator load and that can't be had here: the natives of Strokes64 and StrokesGenerator64.
 * The generator keeps its points as given and outlines them as filled shapes: a disc at each
 * point and a quadrilateral joining neighbours, of radius width/2, scaled by the pressure for the
 * fountain tip (0).
 */
#include <math.h>

#include "ink.h"

#define STROKES(fn) Java_com_elnovex_epen_Strokes64_strokes_1##fn
#define GENERATOR(fn) Java_com_elnovex_epen_StrokesGenerator64_strokesGenerator_1##fn

static void set_rect(JNIEnv *env, jobject rect, float l, float t, float r, float b) {
    jclass cls = (*env)->GetObjectClass(env, rect);
    (*env)->SetFloatField(env, rect, (*env)->GetFieldID(env, cls, "left", "F"), l);
    (*env)->SetFloatField(env, rect, (*env)->GetFieldID(env, cls, "top", "F"), t);
    (*env)->SetFloatField(env, rect, (*env)->GetFieldID(env, cls, "right", "F"), r);
    (*env)->SetFloatField(env, rect, (*env)->GetFieldID(env, cls, "bottom", "F"), b);
}

/* ---------------------------------------------------------------- Strokes64 */

JNIEXPORT jlong JNICALL STROKES(init)(JNIEnv *env, jclass cls, jfloat precision) {
    Strokes *s = calloc(1, sizeof(Strokes));
    s->precision = precision;
    return HANDLE(s);
}

JNIEXPORT void JNICALL STROKES(reset)(JNIEnv *env, jclass cls, jlong h) {
    strokes_free(PTR(Strokes, h));
}

JNIEXPORT void JNICALL STROKES(rewind)(JNIEnv *env, jclass cls, jlong h) {
    PTR(Strokes, h)->count = 0;
}

JNIEXPORT void JNICALL STROKES(incReserve)(JNIEnv *env, jclass cls, jlong h, jint count) {
    Strokes *s = PTR(Strokes, h);
    strokes_reserve(s, s->count + count);
}

JNIEXPORT jboolean JNICALL STROKES(isEmpty)(JNIEnv *env, jclass cls, jlong h) {
    return PTR(Strokes, h)->count == 0;
}

JNIEXPORT jint JNICALL STROKES(getPointCount)(JNIEnv *env, jclass cls, jlong h) {
    return PTR(Strokes, h)->count;
}

JNIEXPORT jfloatArray JNICALL STROKES(getPoints)(JNIEnv *env, jclass cls, jlong h) {
    Strokes *s = PTR(Strokes, h);
    jfloatArray a = (*env)->NewFloatArray(env, 2 * s->count);
    (*env)->SetFloatArrayRegion(env, a, 0, 2 * s->count, s->pts);
    return a;
}

JNIEXPORT jfloatArray JNICALL STROKES(getPressures)(JNIEnv *env, jclass cls, jlong h) {
    Strokes *s = PTR(Strokes, h);
    jfloatArray a = (*env)->NewFloatArray(env, s->count);
    (*env)->SetFloatArrayRegion(env, a, 0, s->count, s->prs);
    return a;
}

JNIEXPORT jlongArray JNICALL STROKES(getEventTimes)(JNIEnv *env, jclass cls, jlong h) {
    Strokes *s = PTR(Strokes, h);
    jlongArray a = (*env)->NewLongArray(env, s->count);
    (*env)->SetLongArrayRegion(env, a, 0, s->count, s->tms);
    return a;
}

JNIEXPORT void JNICALL STROKES(getBounds)(JNIEnv *env, jclass cls, jlong h, jobject bounds) {
    Strokes *s = PTR(Strokes, h);
    float l = 0, t = 0, r = 0, b = 0;
    for (int i = 0; i < s->count; i++) {
        float x = s->pts[2 * i], y = s->pts[2 * i + 1];
        if (i == 0 || x < l) l = x;
        if (i == 0 || x > r) r = x;
        if (i == 0 || y < t) t = y;
        if (i == 0 || y > b) b = y;
    }
    set_rect(env, bounds, l, t, r, b);
}

static void offset(Strokes *s, float dx, float dy, Strokes *dst) {
    strokes_copy(dst, s);
    for (int i = 0; i < dst->count; i++) {
        dst->pts[2 * i] += dx;
        dst->pts[2 * i + 1] += dy;
    }
}

JNIEXPORT void JNICALL STROKES(offset__JFF)(JNIEnv *env, jclass cls, jlong h, jfloat dx, jfloat dy) {
    offset(PTR(Strokes, h), dx, dy, PTR(Strokes, h));
}

JNIEXPORT void JNICALL STROKES(offset__JFFJ)(JNIEnv *env, jclass cls, jlong h, jfloat dx, jfloat dy,
        jlong dst) {
    offset(PTR(Strokes, h), dx, dy, PTR(Strokes, dst));
}

/* Reads the 9 values of a matrix by its handle through android.graphics.Matrix.nGetValues. */
static void transform(JNIEnv *env, Strokes *s, jlong matrix, Strokes *dst) {
    jclass cls = (*env)->FindClass(env, "android/graphics/Matrix");
    jmethodID get = (*env)->GetStaticMethodID(env, cls, "nGetValues", "(J[F)V");
    jfloatArray values = (*env)->NewFloatArray(env, 9);
    float m[9];
    (*env)->CallStaticVoidMethod(env, cls, get, matrix, values);
    if ((*env)->ExceptionCheck(env)) return;
    (*env)->GetFloatArrayRegion(env, values, 0, 9, m);
    strokes_copy(dst, s);
    for (int i = 0; i < dst->count; i++) {
        float x = dst->pts[2 * i], y = dst->pts[2 * i + 1];
        float w = m[6] * x + m[7] * y + m[8];
        if (w == 0) w = 1;
        dst->pts[2 * i] = (m[0] * x + m[1] * y + m[2]) / w;
        dst->pts[2 * i + 1] = (m[3] * x + m[4] * y + m[5]) / w;
    }
}

JNIEXPORT void JNICALL STROKES(transform__JJ)(JNIEnv *env, jclass cls, jlong h, jlong matrix) {
    transform(env, PTR(Strokes, h), matrix, PTR(Strokes, h));
}

JNIEXPORT void JNICALL STROKES(transform__JJJ)(JNIEnv *env, jclass cls, jlong h, jlong matrix,
        jlong dst) {
    transform(env, PTR(Strokes, h), matrix, PTR(Strokes, dst));
}

JNIEXPORT void JNICALL STROKES(set)(JNIEnv *env, jclass cls, jlong h, jlong src) {
    strokes_copy(PTR(Strokes, h), PTR(Strokes, src));
}

JNIEXPORT void JNICALL STROKES(merge)(JNIEnv *env, jclass cls, jlong h, jlong src, jint start,
        jint count) {
    strokes_append(PTR(Strokes, h), PTR(Strokes, src), start, count);
}

JNIEXPORT jlong JNICALL STROKES(sub)(JNIEnv *env, jclass cls, jlong h, jint start, jint count) {
    Strokes *s = calloc(1, sizeof(Strokes));
    s->precision = PTR(Strokes, h)->precision;
    strokes_append(s, PTR(Strokes, h), start, count);
    return HANDLE(s);
}

JNIEXPORT void JNICALL STROKES(finalizer)(JNIEnv *env, jclass cls, jlong h) {
    strokes_free(PTR(Strokes, h));
    free(PTR(Strokes, h));
}

/* ------------------------------------------------------- StrokesGenerator64 */

typedef struct {
    Strokes strokes;
    float width, precision;
    int pentip;
    PathData outline;
    int dirty;
    float dl, dt, dr, db; /* area added since the last getDirty */
} Generator;

static float radius(Generator *g, float pressure) {
    return g->pentip == 0 ? g->width / 2 * pressure : g->width / 2;
}

static void outline_move(Generator *g, float x, float y) {
    pathdata_verb(&g->outline, 0);
    pathdata_point(&g->outline, x, y);
}

static void outline_line(Generator *g, float x, float y) {
    pathdata_verb(&g->outline, 1);
    pathdata_point(&g->outline, x, y);
}

static void outline_cubic(Generator *g, float x1, float y1, float x2, float y2, float x3, float y3) {
    pathdata_verb(&g->outline, 4);
    pathdata_point(&g->outline, x1, y1);
    pathdata_point(&g->outline, x2, y2);
    pathdata_point(&g->outline, x3, y3);
}

/* Every shape runs the same way round, so that their union fills under the winding rule. */
static void outline_disc(Generator *g, float x, float y, float r) {
    const float k = 0.5522847f * r;
    if (r <= 0) return;
    outline_move(g, x, y + r);
    outline_cubic(g, x + k, y + r, x + r, y + k, x + r, y);
    outline_cubic(g, x + r, y - k, x + k, y - r, x, y - r);
    outline_cubic(g, x - k, y - r, x - r, y - k, x - r, y);
    outline_cubic(g, x - r, y + k, x - k, y + r, x, y + r);
    pathdata_verb(&g->outline, 5);
}

static void outline_join(Generator *g, float x0, float y0, float r0, float x1, float y1, float r1) {
    float len = hypotf(x1 - x0, y1 - y0), nx, ny;
    if (len == 0 || (r0 <= 0 && r1 <= 0)) return;
    nx = -(y1 - y0) / len;
    ny = (x1 - x0) / len;
    outline_move(g, x0 + nx * r0, y0 + ny * r0);
    outline_line(g, x1 + nx * r1, y1 + ny * r1);
    outline_line(g, x1 - nx * r1, y1 - ny * r1);
    outline_line(g, x0 - nx * r0, y0 - ny * r0);
    pathdata_verb(&g->outline, 5);
}

static void dirty_add(Generator *g, float x, float y) {
    const float pad = g->width;
    if (!g->dirty || x - pad < g->dl) g->dl = x - pad;
    if (!g->dirty || y - pad < g->dt) g->dt = y - pad;
    if (!g->dirty || x + pad > g->dr) g->dr = x + pad;
    if (!g->dirty || y + pad > g->db) g->db = y + pad;
    g->dirty = 1;
}

/* Outlines point i of the generator's strokes, joined to point i - 1 when join is set. */
static void outline_point(Generator *g, int i, int join) {
    const Strokes *s = &g->strokes;
    float x = s->pts[2 * i], y = s->pts[2 * i + 1], r = radius(g, s->prs[i]);
    if (join && i > 0) {
        float px = s->pts[2 * i - 2], py = s->pts[2 * i - 1];
        outline_join(g, px, py, radius(g, s->prs[i - 1]), x, y, r);
        dirty_add(g, px, py);
    }
    outline_disc(g, x, y, r);
    dirty_add(g, x, y);
}

static void add_point(Generator *g, float x, float y, float p, jlong t, int join) {
    strokes_add(&g->strokes, x, y, p, t);
    outline_point(g, g->strokes.count - 1, join);
}

static void rewind_generator(Generator *g) {
    g->strokes.count = 0;
    g->outline.nverbs = g->outline.npts = 0;
    g->dirty = 0;
}

static void outline_all(Generator *g) {
    g->outline.nverbs = g->outline.npts = 0;
    for (int i = 0; i < g->strokes.count; i++) {
        outline_point(g, i, 1);
    }
}

JNIEXPORT jlong JNICALL GENERATOR(init)(JNIEnv *env, jclass cls, jfloat width, jint pentip,
        jfloat precision) {
    Generator *g = calloc(1, sizeof(Generator));
    g->width = width;
    g->pentip = pentip;
    g->precision = precision;
    return HANDLE(g);
}

JNIEXPORT void JNICALL GENERATOR(finalizer)(JNIEnv *env, jclass cls, jlong h) {
    Generator *g = PTR(Generator, h);
    strokes_free(&g->strokes);
    free(g->outline.verbs);
    free(g->outline.pts);
    free(g);
}

JNIEXPORT void JNICALL GENERATOR(rewind)(JNIEnv *env, jclass cls, jlong h) {
    rewind_generator(PTR(Generator, h));
}

JNIEXPORT void JNICALL GENERATOR(reset)(JNIEnv *env, jclass cls, jlong h) {
    Generator *g = PTR(Generator, h);
    rewind_generator(g);
    strokes_free(&g->strokes);
    free(g->outline.verbs);
    free(g->outline.pts);
    memset(&g->outline, 0, sizeof(PathData));
}

JNIEXPORT jboolean JNICALL GENERATOR(isEmpty)(JNIEnv *env, jclass cls, jlong h) {
    return PTR(Generator, h)->strokes.count == 0;
}

JNIEXPORT void JNICALL GENERATOR(setWidth)(JNIEnv *env, jclass cls, jlong h, jfloat width) {
    PTR(Generator, h)->width = width;
}

JNIEXPORT void JNICALL GENERATOR(setPrecision)(JNIEnv *env, jclass cls, jlong h, jfloat precision) {
    PTR(Generator, h)->precision = precision;
}

JNIEXPORT void JNICALL GENERATOR(setPentip)(JNIEnv *env, jclass cls, jlong h, jint pentip) {
    PTR(Generator, h)->pentip = pentip;
}

JNIEXPORT void JNICALL GENERATOR(getDirty)(JNIEnv *env, jclass cls, jlong h, jobject dirty) {
    Generator *g = PTR(Generator, h);
    if (g->dirty) {
        set_rect(env, dirty, g->dl, g->dt, g->dr, g->db);
    } else {
        set_rect(env, dirty, 0, 0, 0, 0);
    }
    g->dirty = 0;
}

JNIEXPORT void JNICALL GENERATOR(moveTo)(JNIEnv *env, jclass cls, jlong h, jfloat x, jfloat y,
        jfloat pressure, jlong time) {
    add_point(PTR(Generator, h), x, y, pressure, time, 0);
}

JNIEXPORT void JNICALL GENERATOR(lineTo)(JNIEnv *env, jclass cls, jlong h, jfloat x, jfloat y,
        jfloat pressure, jlong time) {
    add_point(PTR(Generator, h), x, y, pressure, time, 1);
}

/* A missing pressure counts as 1 and a missing time as 0. */
JNIEXPORT void JNICALL GENERATOR(generate)(JNIEnv *env, jclass cls, jlong h, jfloatArray points,
        jfloatArray pressures, jlongArray times) {
    Generator *g = PTR(Generator, h);
    int n = (*env)->GetArrayLength(env, points) / 2;
    int np = pressures ? (*env)->GetArrayLength(env, pressures) : 0;
    int nt = times ? (*env)->GetArrayLength(env, times) : 0;
    float *pts = (*env)->GetFloatArrayElements(env, points, NULL);
    float *prs = pressures ? (*env)->GetFloatArrayElements(env, pressures, NULL) : NULL;
    jlong *tms = times ? (*env)->GetLongArrayElements(env, times, NULL) : NULL;
    rewind_generator(g);
    for (int i = 0; i < n; i++) {
        add_point(g, pts[2 * i], pts[2 * i + 1], i < np ? prs[i] : 1, i < nt ? tms[i] : 0, i > 0);
    }
    (*env)->ReleaseFloatArrayElements(env, points, pts, JNI_ABORT);
    if (prs) (*env)->ReleaseFloatArrayElements(env, pressures, prs, JNI_ABORT);
    if (tms) (*env)->ReleaseLongArrayElements(env, times, tms, JNI_ABORT);
}

JNIEXPORT void JNICALL GENERATOR(generateOutline)(JNIEnv *env, jclass cls, jlong h, jlong data) {
    Generator *g = PTR(Generator, h);
    strokes_copy(&g->strokes, PTR(Strokes, data));
    outline_all(g);
}

JNIEXPORT void JNICALL GENERATOR(setStrokes)(JNIEnv *env, jclass cls, jlong h, jlong data) {
    Generator *g = PTR(Generator, h);
    strokes_copy(&g->strokes, PTR(Strokes, data));
    outline_all(g);
}

JNIEXPORT void JNICALL GENERATOR(getStrokes)(JNIEnv *env, jclass cls, jlong h, jlong data) {
    strokes_copy(PTR(Strokes, data), &PTR(Generator, h)->strokes);
}

JNIEXPORT jint JNICALL GENERATOR(countVerbs)(JNIEnv *env, jclass cls, jlong h) {
    return PTR(Generator, h)->outline.nverbs;
}

/* Replays the outline into the Path object through its own methods. */
JNIEXPORT void JNICALL GENERATOR(getOutline)(JNIEnv *env, jclass cls, jlong h, jobject path) {
    const PathData *o = &PTR(Generator, h)->outline;
    jclass pc = (*env)->GetObjectClass(env, path);
    jmethodID rewind = (*env)->GetMethodID(env, pc, "rewind", "()V");
    jmethodID move = (*env)->GetMethodID(env, pc, "moveTo", "(FF)V");
    jmethodID line = (*env)->GetMethodID(env, pc, "lineTo", "(FF)V");
    jmethodID cubic = (*env)->GetMethodID(env, pc, "cubicTo", "(FFFFFF)V");
    jmethodID close = (*env)->GetMethodID(env, pc, "close", "()V");
    const float *p = o->pts;
    (*env)->CallVoidMethod(env, path, rewind);
    for (int i = 0; i < o->nverbs && !(*env)->ExceptionCheck(env); i++) {
        switch (o->verbs[i]) {
        case 0:
            (*env)->CallVoidMethod(env, path, move, p[0], p[1]);
            break;
        case 1:
            (*env)->CallVoidMethod(env, path, line, p[0], p[1]);
            break;
        case 4:
            (*env)->CallVoidMethod(env, path, cubic, p[0], p[1], p[2], p[3], p[4], p[5]);
            break;
        case 5:
            (*env)->CallVoidMethod(env, path, close);
            break;
        }
        p += 2 * verb_points(o->verbs[i]);
    }
}
