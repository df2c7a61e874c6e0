/*
 * Stand-in for the native libraries that the JNI classes load and that can't be had here: the
 * layouts of Strokes and PathData that libStrokes, libPathHelper and libHandParser share, and the
 * small helpers that fill them. A native handle is the address of one of these structs.
 */
#ifndef ELNOVEX_INK_H
#define ELNOVEX_INK_H

#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

#define HANDLE(p) ((jlong) (intptr_t) (p))
#define PTR(type, h) ((type *) (intptr_t) (h))

/* Points as x,y pairs, with a pressure and a time for each point. */
typedef struct {
    int count, cap;
    float *pts;
    float *prs;
    jlong *tms;
    float precision;
} Strokes;

/* Verbs of android.graphics.PathIterator (0 move, 1 line, 2 quad, 3 conic, 4 cubic, 5 close)
 * and the points that follow the current point for each: move and line 1, quad 2, cubic 3,
 * conic 3 (control, end, then the weight as x of a third point), close 0. */
typedef struct {
    int nverbs, vcap;
    jbyte *verbs;
    int npts, pcap;
    float *pts;
} PathData;

/* The PathData made last by libPathHelper (the H8 parser takes the one made just before it). */
extern PathData *elnovex_last_path_data;

static inline int verb_points(int verb) {
    static const int n[] = {1, 1, 2, 3, 3, 0};
    return verb >= 0 && verb <= 5 ? n[verb] : -1;
}

static inline void strokes_reserve(Strokes *s, int n) {
    if (n > s->cap) {
        int cap = s->cap ? s->cap : 16;
        while (cap < n) cap *= 2;
        s->pts = realloc(s->pts, sizeof(float) * 2 * cap);
        s->prs = realloc(s->prs, sizeof(float) * cap);
        s->tms = realloc(s->tms, sizeof(jlong) * cap);
        s->cap = cap;
    }
}

static inline void strokes_add(Strokes *s, float x, float y, float p, jlong t) {
    strokes_reserve(s, s->count + 1);
    s->pts[2 * s->count] = x;
    s->pts[2 * s->count + 1] = y;
    s->prs[s->count] = p;
    s->tms[s->count] = t;
    s->count++;
}

/* Appends count points of src from start, clamped to what src holds. */
static inline void strokes_append(Strokes *dst, const Strokes *src, int start, int count) {
    if (start < 0) start = 0;
    if (count > src->count - start) count = src->count - start;
    if (count <= 0) return;
    strokes_reserve(dst, dst->count + count);
    memmove(dst->pts + 2 * dst->count, src->pts + 2 * start, sizeof(float) * 2 * count);
    memmove(dst->prs + dst->count, src->prs + start, sizeof(float) * count);
    memmove(dst->tms + dst->count, src->tms + start, sizeof(jlong) * count);
    dst->count += count;
}

static inline void strokes_copy(Strokes *dst, const Strokes *src) {
    if (dst == src) return;
    dst->count = 0;
    strokes_append(dst, src, 0, src->count);
}

static inline void strokes_free(Strokes *s) {
    free(s->pts);
    free(s->prs);
    free(s->tms);
    s->pts = s->prs = NULL;
    s->tms = NULL;
    s->count = s->cap = 0;
}

static inline void pathdata_verb(PathData *pd, int verb) {
    if (pd->nverbs == pd->vcap) {
        pd->vcap = pd->vcap ? pd->vcap * 2 : 16;
        pd->verbs = realloc(pd->verbs, pd->vcap);
    }
    pd->verbs[pd->nverbs++] = (jbyte) verb;
}

static inline void pathdata_point(PathData *pd, float x, float y) {
    if (pd->npts == pd->pcap) {
        pd->pcap = pd->pcap ? pd->pcap * 2 : 32;
        pd->pts = realloc(pd->pts, sizeof(float) * 2 * pd->pcap);
    }
    pd->pts[2 * pd->npts] = x;
    pd->pts[2 * pd->npts + 1] = y;
    pd->npts++;
}

#endif
