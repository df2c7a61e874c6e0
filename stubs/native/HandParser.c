/*
 * Stand-in for libHandParser.8 and libHandParser.5 (built with HAND=8 or HAND=5), the native
 * libraries that the hand8 and hand5 parsers and serializers load and that can't be had here.
 * The document encoding is the project's own: byte 0 is the version (1 hand8, 0 hand5), then
 * records, each a tag byte: 1 start tag (name), 2 attribute (name, value type 1-13, value),
 * 3 end tag (name), 4 end of document. Numbers are little-endian; an array or a stroke is its
 * length and then its elements; a path is its verbs and then its points.
 */
#include "ink.h"

#if HAND == 8
#define VERSION 1
#define PARSER(fn) Java_com_elnovex_eink_util_binxml_hand_H8XmlParser64_native_1##fn
#define SERIALIZER(fn) Java_com_elnovex_eink_util_binxml_hand_H8XmlSerializer64_native_1##fn
#else
#define VERSION 0
#define PARSER(fn) Java_com_elnovex_eink_util_binxml_hand_H5XmlParser64_native_1##fn
#define SERIALIZER(fn) Java_com_elnovex_eink_util_binxml_hand_H5XmlSerializer64_native_1##fn
#endif

enum { TAG_START = 1, TAG_ATTRIBUTE = 2, TAG_END = 3, TAG_DOCUMENT_END = 4 };
enum { START_DOCUMENT = 1, END_DOCUMENT = 2, START_TAG = 3, END_TAG = 4, ATTRIBUTE = 5, ABORT = 6,
       ERR_VERSION = 9 };
enum { T_STROKE = 5, T_PATH = 13 };

/* Size of one element of the array types 6-12. */
static int element_size(int type) {
    static const int size[] = {1, 2, 2, 4, 8, 4, 8};
    return type >= 6 && type <= 12 ? size[type - 6] : 0;
}

/* ------------------------------------------------------------- serializer */

typedef struct {
    unsigned char *buf;
    int len, cap;
} Serializer;

static void put(Serializer *s, const void *data, int n) {
    if (s->len + n > s->cap) {
        while (s->len + n > s->cap) s->cap = s->cap ? s->cap * 2 : 256;
        s->buf = realloc(s->buf, s->cap);
    }
    memcpy(s->buf + s->len, data, n);
    s->len += n;
}

/* Appends n numbers of size bytes each, least significant byte first. */
static void put_le(Serializer *s, const void *data, int n, int size) {
    const unsigned char *p = data;
    for (int i = 0; i < n; i++, p += size) {
        for (int b = 0; b < size; b++) {
            unsigned char c = p[(__BYTE_ORDER__ == __ORDER_LITTLE_ENDIAN__) ? b : size - 1 - b];
            put(s, &c, 1);
        }
    }
}

static void put_byte(Serializer *s, int v) {
    unsigned char c = (unsigned char) v;
    put(s, &c, 1);
}

static void put_int(Serializer *s, int32_t v) {
    put_le(s, &v, 1, 4);
}

static void put_head(Serializer *s, int name, int type) {
    put_byte(s, TAG_ATTRIBUTE);
    put_int(s, name);
    put_byte(s, type);
}

JNIEXPORT jlong JNICALL SERIALIZER(newSerializer)(JNIEnv *env, jclass cls) {
    return HANDLE(calloc(1, sizeof(Serializer)));
}

JNIEXPORT void JNICALL SERIALIZER(delSerializer)(JNIEnv *env, jclass cls, jlong h) {
    free(PTR(Serializer, h)->buf);
    free(PTR(Serializer, h));
}

JNIEXPORT void JNICALL SERIALIZER(reset)(JNIEnv *env, jclass cls, jlong h) {
    PTR(Serializer, h)->len = 0;
}

JNIEXPORT void JNICALL SERIALIZER(startDocument)(JNIEnv *env, jclass cls, jlong h) {
    put_byte(PTR(Serializer, h), VERSION);
}

JNIEXPORT void JNICALL SERIALIZER(endDocument)(JNIEnv *env, jclass cls, jlong h) {
    put_byte(PTR(Serializer, h), TAG_DOCUMENT_END);
}

JNIEXPORT void JNICALL SERIALIZER(startTag)(JNIEnv *env, jclass cls, jlong h, jint name) {
    put_byte(PTR(Serializer, h), TAG_START);
    put_int(PTR(Serializer, h), name);
}

JNIEXPORT void JNICALL SERIALIZER(endTag)(JNIEnv *env, jclass cls, jlong h, jint name) {
    put_byte(PTR(Serializer, h), TAG_END);
    put_int(PTR(Serializer, h), name);
}

JNIEXPORT jbyteArray JNICALL SERIALIZER(getBuffer)(JNIEnv *env, jclass cls, jlong h) {
    Serializer *s = PTR(Serializer, h);
    jbyteArray a = (*env)->NewByteArray(env, s->len);
    (*env)->SetByteArrayRegion(env, a, 0, s->len, (const jbyte *) s->buf);
    return a;
}

JNIEXPORT void JNICALL SERIALIZER(attribute_1Strokes)(JNIEnv *env, jclass cls, jlong h, jint name,
        jlong strokes) {
    Serializer *s = PTR(Serializer, h);
    const Strokes *k = PTR(Strokes, strokes);
    put_head(s, name, T_STROKE);
    put_int(s, k->count);
    put_le(s, k->pts, 2 * k->count, 4);
    put_le(s, k->prs, k->count, 4);
    put_le(s, k->tms, k->count, 8);
}

#if HAND == 8
JNIEXPORT void JNICALL SERIALIZER(attribute_1Path)(JNIEnv *env, jclass cls, jlong h, jint name,
        jlong path) {
    Serializer *s = PTR(Serializer, h);
    const PathData *pd = PTR(PathData, path);
    put_head(s, name, T_PATH);
    put_int(s, pd->nverbs);
    put(s, pd->verbs, pd->nverbs);
    put_int(s, pd->npts);
    put_le(s, pd->pts, 2 * pd->npts, 4);
}
#endif

#define SCALAR(sig, jtype, type)                                                                  \
    JNIEXPORT void JNICALL SERIALIZER(attribute__JI##sig)(JNIEnv *env, jclass cls, jlong h,      \
            jint name, jtype value) {                                                             \
        put_head(PTR(Serializer, h), name, type);                                                 \
        put_le(PTR(Serializer, h), &value, 1, sizeof(jtype));                                     \
    }

SCALAR(I, jint, 1)
SCALAR(J, jlong, 2)
SCALAR(F, jfloat, 3)
SCALAR(D, jdouble, 4)

#define ARRAY(sig, jarray, jtype, Type, type)                                                     \
    JNIEXPORT void JNICALL SERIALIZER(attribute__JI_3##sig)(JNIEnv *env, jclass cls, jlong h,    \
            jint name, jarray value) {                                                            \
        Serializer *s = PTR(Serializer, h);                                                       \
        int n = (*env)->GetArrayLength(env, value);                                              \
        jtype *e = (*env)->Get##Type##ArrayElements(env, value, NULL);                           \
        put_head(s, name, type);                                                                  \
        put_int(s, n);                                                                            \
        put_le(s, e, n, sizeof(jtype));                                                           \
        (*env)->Release##Type##ArrayElements(env, value, e, JNI_ABORT);                          \
    }

ARRAY(B, jbyteArray, jbyte, Byte, 6)
ARRAY(C, jcharArray, jchar, Char, 7)
ARRAY(S, jshortArray, jshort, Short, 8)
ARRAY(I, jintArray, jint, Int, 9)
ARRAY(J, jlongArray, jlong, Long, 10)
ARRAY(F, jfloatArray, jfloat, Float, 11)
ARRAY(D, jdoubleArray, jdouble, Double, 12)

/* ----------------------------------------------------------------- parser */

typedef struct {
    unsigned char *data;
    int len, pos;
    int event, name, type;
    int count;        /* elements of the current array, points of a stroke or path */
    int value;        /* offset of the current value */
    PathData *pd;     /* filled by getPathValue_internal */
} Parser;

/* Reads n numbers of size bytes each from offset at into out. */
static void get_le(const Parser *p, int at, void *out, int n, int size) {
    unsigned char *o = out;
    for (int i = 0; i < n; i++, o += size) {
        for (int b = 0; b < size; b++) {
            o[(__BYTE_ORDER__ == __ORDER_LITTLE_ENDIAN__) ? b : size - 1 - b] =
                    p->data[at + i * size + b];
        }
    }
}

/* Reads a non-negative count at pos and moves past it; -1 when the data is cut or broken. */
static int take_count(Parser *p) {
    int32_t v;
    if (p->pos + 4 > p->len) return -1;
    get_le(p, p->pos, &v, 1, 4);
    p->pos += 4;
    return v < 0 ? -1 : v;
}

/* Moves past n bytes of value; 0 when the data is cut. */
static int skip(Parser *p, long n) {
    if (n < 0 || p->pos + n > p->len) return 0;
    p->pos += (int) n;
    return 1;
}

/* Reads the value of an attribute of the given type; 0 when the data is cut or broken. */
static int read_value(Parser *p) {
    static const int scalar[] = {0, 4, 8, 4, 8};
    p->value = p->pos;
    p->count = 0;
    if (p->type >= 1 && p->type <= 4) return skip(p, scalar[p->type]);
    if (p->type == T_STROKE) {
        if ((p->count = take_count(p)) < 0) return 0;
        p->value = p->pos;
        return skip(p, 20L * p->count);
    }
    if (element_size(p->type)) {
        if ((p->count = take_count(p)) < 0) return 0;
        p->value = p->pos;
        return skip(p, (long) element_size(p->type) * p->count);
    }
    if (p->type == T_PATH) {
        int nverbs = take_count(p), npts;
        if (nverbs < 0 || !skip(p, nverbs) || (npts = take_count(p)) < 0) return 0;
        return skip(p, 8L * npts);
    }
    return 0;
}

static int next_event(Parser *p) {
    int tag;
    p->type = 0;
    if (p->pos >= p->len) return ABORT;
    tag = p->data[p->pos++];
    if (tag == TAG_DOCUMENT_END) return END_DOCUMENT;
    if (tag < TAG_START || tag > TAG_END || p->pos + 4 > p->len) return ABORT;
    get_le(p, p->pos, &p->name, 1, 4);
    p->pos += 4;
    if (tag == TAG_START) return START_TAG;
    if (tag == TAG_END) return END_TAG;
    if (p->pos >= p->len) return ABORT;
    p->type = p->data[p->pos++];
    return read_value(p) ? ATTRIBUTE : ABORT;
}

JNIEXPORT jlong JNICALL PARSER(newParser)(JNIEnv *env, jclass cls) {
    Parser *p = calloc(1, sizeof(Parser));
#if HAND == 8
    p->pd = elnovex_last_path_data;
#else
    p->pd = calloc(1, sizeof(PathData));
#endif
    return HANDLE(p);
}

JNIEXPORT void JNICALL PARSER(delParser)(JNIEnv *env, jclass cls, jlong h) {
    Parser *p = PTR(Parser, h);
#if HAND == 5
    free(p->pd->verbs);
    free(p->pd->pts);
    free(p->pd);
#endif
    free(p->data);
    free(p);
}

JNIEXPORT void JNICALL PARSER(reset)(JNIEnv *env, jclass cls, jlong h) {
    Parser *p = PTR(Parser, h);
    free(p->data);
    p->data = NULL;
    p->len = p->pos = p->event = p->name = p->type = 0;
}

JNIEXPORT void JNICALL PARSER(setInput)(JNIEnv *env, jclass cls, jlong h, jbyteArray data) {
    Parser *p = PTR(Parser, h);
    free(p->data);
    p->len = data ? (*env)->GetArrayLength(env, data) : 0;
    p->data = malloc(p->len + 1);
    if (p->len) (*env)->GetByteArrayRegion(env, data, 0, p->len, (jbyte *) p->data);
    p->pos = 1;
    p->type = 0;
    p->event = (p->len > 0 && p->data[0] == VERSION) ? START_DOCUMENT : ERR_VERSION;
}

JNIEXPORT jint JNICALL PARSER(getEventType)(JNIEnv *env, jclass cls, jlong h) {
    return PTR(Parser, h)->event;
}

/* END_DOCUMENT, ABORT and ERR_VERSION are final. */
JNIEXPORT jint JNICALL PARSER(next)(JNIEnv *env, jclass cls, jlong h) {
    Parser *p = PTR(Parser, h);
    if (p->event != START_DOCUMENT && p->event != START_TAG && p->event != END_TAG
            && p->event != ATTRIBUTE) {
        return p->event;
    }
    return p->event = next_event(p);
}

JNIEXPORT jint JNICALL PARSER(getName)(JNIEnv *env, jclass cls, jlong h) {
    return PTR(Parser, h)->name;
}

JNIEXPORT jint JNICALL PARSER(getValueType)(JNIEnv *env, jclass cls, jlong h) {
    return PTR(Parser, h)->event == ATTRIBUTE ? PTR(Parser, h)->type : 0;
}

#define GET_SCALAR(fn, jtype)                                                                     \
    JNIEXPORT jtype JNICALL PARSER(fn)(JNIEnv *env, jclass cls, jlong h) {                       \
        jtype v = 0;                                                                              \
        if (PTR(Parser, h)->event == ATTRIBUTE)                                                   \
            get_le(PTR(Parser, h), PTR(Parser, h)->value, &v, 1, sizeof(jtype));                  \
        return v;                                                                                 \
    }

GET_SCALAR(getIntValue, jint)
GET_SCALAR(getLongValue, jlong)
GET_SCALAR(getFloatValue, jfloat)
GET_SCALAR(getDoubleValue, jdouble)

#define GET_ARRAY(fn, jarray, jtype, Type)                                                        \
    JNIEXPORT jarray JNICALL PARSER(fn)(JNIEnv *env, jclass cls, jlong h) {                      \
        Parser *p = PTR(Parser, h);                                                               \
        int n = p->event == ATTRIBUTE && element_size(p->type) ? p->count : 0;                    \
        jtype *e = malloc(sizeof(jtype) * (n + 1));                                               \
        jarray a = (*env)->New##Type##Array(env, n);                                              \
        get_le(p, p->value, e, n, sizeof(jtype));                                                 \
        (*env)->Set##Type##ArrayRegion(env, a, 0, n, e);                                          \
        free(e);                                                                                  \
        return a;                                                                                 \
    }

GET_ARRAY(getByteArrayValue, jbyteArray, jbyte, Byte)
GET_ARRAY(getCharArrayValue, jcharArray, jchar, Char)
GET_ARRAY(getShortArrayValue, jshortArray, jshort, Short)
GET_ARRAY(getIntArrayValue, jintArray, jint, Int)
GET_ARRAY(getLongArrayValue, jlongArray, jlong, Long)
GET_ARRAY(getFloatArrayValue, jfloatArray, jfloat, Float)
GET_ARRAY(getDoubleArrayValue, jdoubleArray, jdouble, Double)

JNIEXPORT void JNICALL PARSER(getStrokeValue)(JNIEnv *env, jclass cls, jlong h, jlong strokes) {
    Parser *p = PTR(Parser, h);
    Strokes *s = PTR(Strokes, strokes);
    int n = p->event == ATTRIBUTE && p->type == T_STROKE ? p->count : 0;
    s->count = 0;
    strokes_reserve(s, n);
    get_le(p, p->value, s->pts, 2 * n, 4);
    get_le(p, p->value + 8 * n, s->prs, n, 4);
    get_le(p, p->value + 12 * n, s->tms, n, 8);
    s->count = n;
}

/* Fills the parser's PathData with the current path value (empty for any other value) and
 * returns its handle. */
JNIEXPORT jlong JNICALL PARSER(getPathValue_1internal)(JNIEnv *env, jclass cls, jlong h) {
    Parser *p = PTR(Parser, h);
    PathData *pd = p->pd;
    pd->nverbs = pd->npts = 0;
    if (p->event == ATTRIBUTE && p->type == T_PATH) {
        int at = p->value, n, npts;
        float xy[2];
        get_le(p, at, &n, 1, 4);
        for (int i = 0; i < n; i++) pathdata_verb(pd, (signed char) p->data[at + 4 + i]);
        at += 4 + n;
        get_le(p, at, &npts, 1, 4);
        for (int i = 0; i < npts; i++) {
            get_le(p, at + 4 + 8 * i, xy, 2, 4);
            pathdata_point(pd, xy[0], xy[1]);
        }
    }
    return HANDLE(pd);
}
