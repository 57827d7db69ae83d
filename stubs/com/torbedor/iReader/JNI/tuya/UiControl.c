/*
 * Stand-in for libUiControl, the handwriting ("tuya") library that JNITuyaSingleTrackEditor loads
 * with System.loadLibrary("UiControl"); the real library is not in the tree. It keeps the strokes
 * it is given: a track is a list of points with a stroke colour, type and width. Tracks encode to
 * and decode from a plain byte layout of this stand-in's own (below). It renders nothing: the
 * painter type has no members, so draw has nothing to call. The read/write head's handle is not used.
 *
 * Built by the Maven build with the machine's gcc (build/native.sh) into target/native.
 *
 * Encoded track, little-endian: int32 colour, int32 stroke type, int32 stroke width,
 * float32 width, float32 height, int32 point count, then per point float32 x, float32 y,
 * int32 isPen, float32 pressure. A width or height of 0 means the extent of the points.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

#define HEAD_SIZE 24
#define POINT_SIZE 16

typedef struct {
    float x, y;
    jint pen;
    float pressure;
} Point;

typedef struct {
    jint color, type, strokeWidth;
    float width, height;
    float maxDashInterval;
    int count, cap;
    Point *points;
} Track;

static Track *track_of(jlong handle) {
    return (Track *) (intptr_t) handle;
}

static jlong handle_of(Track *t) {
    return (jlong) (intptr_t) t;
}

static Track *track_new(void) {
    return calloc(1, sizeof(Track));
}

static void track_free(Track *t) {
    if (t != NULL) {
        free(t->points);
        free(t);
    }
}

static int track_add(Track *t, Point p) {
    if (t->count == t->cap) {
        int cap = t->cap == 0 ? 16 : t->cap * 2;
        Point *grown = realloc(t->points, (size_t) cap * sizeof(Point));
        if (grown == NULL) {
            return 0;
        }
        t->points = grown;
        t->cap = cap;
    }
    t->points[t->count++] = p;
    return 1;
}

static float extent(const Track *t, int vertical) {
    if (t->count == 0) {
        return 0;
    }
    float lo = vertical ? t->points[0].y : t->points[0].x;
    float hi = lo;
    for (int i = 1; i < t->count; i++) {
        float v = vertical ? t->points[i].y : t->points[i].x;
        if (v < lo) lo = v;
        if (v > hi) hi = v;
    }
    return hi - lo;
}

static float track_width(const Track *t) {
    if (t == NULL) return 0;
    return t->width > 0 ? t->width : extent(t, 0);
}

static float track_height(const Track *t) {
    if (t == NULL) return 0;
    return t->height > 0 ? t->height : extent(t, 1);
}

static void put32(uint8_t *d, uint32_t v) {
    d[0] = (uint8_t) v;
    d[1] = (uint8_t) (v >> 8);
    d[2] = (uint8_t) (v >> 16);
    d[3] = (uint8_t) (v >> 24);
}

static void putf(uint8_t *d, float f) {
    uint32_t v;
    memcpy(&v, &f, 4);
    put32(d, v);
}

static uint32_t get32(const uint8_t *d) {
    return (uint32_t) d[0] | (uint32_t) d[1] << 8 | (uint32_t) d[2] << 16 | (uint32_t) d[3] << 24;
}

static float getf(const uint8_t *d) {
    uint32_t v = get32(d);
    float f;
    memcpy(&f, &v, 4);
    return f;
}

/* Reads one track from d (len bytes) into t, which must be empty. Returns the bytes read, or -1. */
static jint decode(Track *t, const uint8_t *d, jsize len) {
    if (len < HEAD_SIZE) {
        return -1;
    }
    int32_t count = (int32_t) get32(d + 20);
    if (count < 0 || count > (len - HEAD_SIZE) / POINT_SIZE) {
        return -1;
    }
    t->color = (jint) get32(d);
    t->type = (jint) get32(d + 4);
    t->strokeWidth = (jint) get32(d + 8);
    t->width = getf(d + 12);
    t->height = getf(d + 16);
    for (int i = 0; i < count; i++) {
        const uint8_t *p = d + HEAD_SIZE + i * POINT_SIZE;
        Point point = {getf(p), getf(p + 4), (jint) get32(p + 8), getf(p + 12)};
        if (!track_add(t, point)) {
            return -1;
        }
    }
    return HEAD_SIZE + count * POINT_SIZE;
}

static Track *decode_array(JNIEnv *env, jbyteArray data, jint offset, jint *read) {
    if (data == NULL) {
        return NULL;
    }
    jsize len = (*env)->GetArrayLength(env, data);
    if (offset < 0 || offset > len) {
        return NULL;
    }
    jbyte *bytes = (*env)->GetByteArrayElements(env, data, NULL);
    if (bytes == NULL) {
        return NULL;
    }
    Track *t = track_new();
    if (t != NULL) {
        *read = decode(t, (const uint8_t *) bytes + offset, len - offset);
        if (*read < 0) {
            track_free(t);
            t = NULL;
        }
    }
    (*env)->ReleaseByteArrayElements(env, data, bytes, JNI_ABORT);
    return t;
}

/* ---- JNITuyaSingleTrackEditor ---- */

JNIEXPORT jlong JNICALL
Java_com_torbedor_iReader_JNI_tuya_JNITuyaSingleTrackEditor_nativeCreateHandle(JNIEnv *env, jclass cls) {
    return handle_of(track_new());
}

JNIEXPORT void JNICALL
Java_com_torbedor_iReader_JNI_tuya_JNITuyaSingleTrackEditor_nativeReleaseHandle(JNIEnv *env, jclass cls, jlong h) {
    track_free(track_of(h));
}

JNIEXPORT jint JNICALL
Java_com_torbedor_iReader_JNI_tuya_JNITuyaSingleTrackEditor_nativeGetStrokeWidth(JNIEnv *env, jclass cls, jlong h) {
    Track *t = track_of(h);
    return t == NULL ? 0 : t->strokeWidth;
}

JNIEXPORT jint JNICALL
Java_com_torbedor_iReader_JNI_tuya_JNITuyaSingleTrackEditor_nativeGetStrokeType(JNIEnv *env, jclass cls, jlong h) {
    Track *t = track_of(h);
    return t == NULL ? 0 : t->type;
}

JNIEXPORT jint JNICALL
Java_com_torbedor_iReader_JNI_tuya_JNITuyaSingleTrackEditor_nativeGetStrokeColor(JNIEnv *env, jclass cls, jlong h) {
    Track *t = track_of(h);
    return t == NULL ? 0 : t->color;
}

JNIEXPORT void JNICALL
Java_com_torbedor_iReader_JNI_tuya_JNITuyaSingleTrackEditor_nativeSetStrokeAttr(JNIEnv *env, jclass cls, jlong h,
                                                                              jint color, jint type, jint width) {
    Track *t = track_of(h);
    if (t != NULL) {
        t->color = color;
        t->type = type;
        t->strokeWidth = width;
    }
}

JNIEXPORT jfloat JNICALL
Java_com_torbedor_iReader_JNI_tuya_JNITuyaSingleTrackEditor_nativeGetWidth(JNIEnv *env, jclass cls, jlong h) {
    return track_width(track_of(h));
}

JNIEXPORT jfloat JNICALL
Java_com_torbedor_iReader_JNI_tuya_JNITuyaSingleTrackEditor_nativeGetHeight(JNIEnv *env, jclass cls, jlong h) {
    return track_height(track_of(h));
}

JNIEXPORT void JNICALL
Java_com_torbedor_iReader_JNI_tuya_JNITuyaSingleTrackEditor_nativeAddPoint(JNIEnv *env, jclass cls, jlong h,
                                                                         jfloat x, jfloat y, jint isPen,
                                                                         jfloat pressure) {
    Track *t = track_of(h);
    if (t != NULL) {
        Point p = {x, y, isPen, pressure};
        track_add(t, p);
    }
}

JNIEXPORT void JNICALL
Java_com_torbedor_iReader_JNI_tuya_JNITuyaSingleTrackEditor_nativeScale(JNIEnv *env, jclass cls, jlong h,
                                                                      jfloat sx, jfloat sy) {
    Track *t = track_of(h);
    if (t == NULL) {
        return;
    }
    for (int i = 0; i < t->count; i++) {
        t->points[i].x *= sx;
        t->points[i].y *= sy;
    }
    t->width *= sx;
    t->height *= sy;
}

JNIEXPORT jbyteArray JNICALL
Java_com_torbedor_iReader_JNI_tuya_JNITuyaSingleTrackEditor_nativeEncode(JNIEnv *env, jclass cls, jlong h,
                                                                       jfloat width, jfloat height) {
    Track *t = track_of(h);
    if (t == NULL) {
        return NULL;
    }
    jsize size = HEAD_SIZE + t->count * POINT_SIZE;
    uint8_t *d = malloc((size_t) size);
    if (d == NULL) {
        return NULL;
    }
    put32(d, (uint32_t) t->color);
    put32(d + 4, (uint32_t) t->type);
    put32(d + 8, (uint32_t) t->strokeWidth);
    putf(d + 12, width);
    putf(d + 16, height);
    put32(d + 20, (uint32_t) t->count);
    for (int i = 0; i < t->count; i++) {
        uint8_t *p = d + HEAD_SIZE + i * POINT_SIZE;
        putf(p, t->points[i].x);
        putf(p + 4, t->points[i].y);
        put32(p + 8, (uint32_t) t->points[i].pen);
        putf(p + 12, t->points[i].pressure);
    }
    jbyteArray out = (*env)->NewByteArray(env, size);
    if (out != NULL) {
        (*env)->SetByteArrayRegion(env, out, 0, size, (const jbyte *) d);
    }
    free(d);
    return out;
}

/* Replaces the track by the one encoded in data at offset; returns the bytes read, or -1. */
JNIEXPORT jint JNICALL
Java_com_torbedor_iReader_JNI_tuya_JNITuyaSingleTrackEditor_nativeDecode(JNIEnv *env, jclass cls, jlong h,
                                                                       jbyteArray data, jint offset,
                                                                       jlong headHandle) {
    Track *t = track_of(h);
    jint read = -1;
    Track *decoded = t == NULL ? NULL : decode_array(env, data, offset, &read);
    if (decoded == NULL) {
        return -1;
    }
    free(t->points);
    *t = *decoded;
    free(decoded);
    return read;
}

JNIEXPORT jobjectArray JNICALL
Java_com_torbedor_iReader_JNI_tuya_JNITuyaSingleTrackEditor_nativeListPoints(JNIEnv *env, jclass cls, jlong h) {
    Track *t = track_of(h);
    jclass pointClass = (*env)->FindClass(env, "com/torbedor/iReader/JNI/tuya/JNITuyaTrackPoint");
    if (pointClass == NULL) {
        return NULL;
    }
    jmethodID init = (*env)->GetMethodID(env, pointClass, "<init>", "(FFIF)V");
    if (init == NULL) {
        return NULL;
    }
    int count = t == NULL ? 0 : t->count;
    jobjectArray out = (*env)->NewObjectArray(env, count, pointClass, NULL);
    for (int i = 0; out != NULL && i < count; i++) {
        Point p = t->points[i];
        jobject point = (*env)->NewObject(env, pointClass, init, p.x, p.y, p.pen, p.pressure);
        if (point == NULL) {
            return NULL;
        }
        (*env)->SetObjectArrayElement(env, out, i, point);
        (*env)->DeleteLocalRef(env, point);
    }
    return out;
}

/*
 * Erases the points that lie in the region. Returns the pieces of the stroke that are left (runs
 * of points next to each other), each a new editor with this stroke's attributes; this editor
 * itself is left as it was.
 */
JNIEXPORT jobjectArray JNICALL
Java_com_torbedor_iReader_JNI_tuya_JNITuyaSingleTrackEditor_nativeErasePoints(JNIEnv *env, jclass cls, jlong h,
                                                                            jobject region) {
    Track *t = track_of(h);
    jmethodID contains = NULL;
    if (region != NULL) {
        jclass regionClass = (*env)->GetObjectClass(env, region);
        contains = (*env)->GetMethodID(env, regionClass, "contains", "(II)Z");
        if (contains == NULL) {
            return NULL;
        }
    }
    jmethodID init = (*env)->GetMethodID(env, cls, "<init>", "(J)V");
    if (init == NULL) {
        return NULL;
    }
    int count = t == NULL ? 0 : t->count;
    Track **pieces = calloc((size_t) count + 1, sizeof(Track *));
    if (pieces == NULL) {
        return NULL;
    }
    int n = 0;
    Track *piece = NULL;
    for (int i = 0; i < count; i++) {
        Point p = t->points[i];
        jboolean erased = contains != NULL
                          && (*env)->CallBooleanMethod(env, region, contains, (jint) p.x, (jint) p.y);
        if ((*env)->ExceptionCheck(env)) {
            break;
        }
        if (erased) {
            piece = NULL;
            continue;
        }
        if (piece == NULL) {
            piece = track_new();
            if (piece == NULL) {
                break;
            }
            piece->color = t->color;
            piece->type = t->type;
            piece->strokeWidth = t->strokeWidth;
            pieces[n++] = piece;
        }
        track_add(piece, p);
    }
    jobjectArray out = NULL;
    if (!(*env)->ExceptionCheck(env)) {
        out = (*env)->NewObjectArray(env, n, cls, NULL);
    }
    int i = 0;
    for (; out != NULL && i < n; i++) {
        jobject editor = (*env)->NewObject(env, cls, init, handle_of(pieces[i]));
        if (editor == NULL) {
            out = NULL;
            break;
        }
        (*env)->SetObjectArrayElement(env, out, i, editor);
        (*env)->DeleteLocalRef(env, editor);
    }
    /* pieces not handed to an editor are freed here */
    for (; i < n; i++) {
        track_free(pieces[i]);
    }
    free(pieces);
    return out;
}

/* ---- JNITuyaRowTrack ---- */

JNIEXPORT jlong JNICALL
Java_com_torbedor_iReader_JNI_tuya_JNITuyaRowTrack_nativeCreateHandle(JNIEnv *env, jclass cls, jbyteArray data,
                                                                    jfloat maxDashInterval) {
    jint read = -1;
    Track *t = decode_array(env, data, 0, &read);
    if (t != NULL) {
        t->maxDashInterval = maxDashInterval;
    }
    return handle_of(t);
}

JNIEXPORT void JNICALL
Java_com_torbedor_iReader_JNI_tuya_JNITuyaRowTrack_nativeDraw(JNIEnv *env, jclass cls, jlong h, jobject painter) {
    /* nothing to draw through: the painter type has no members */
}

JNIEXPORT void JNICALL
Java_com_torbedor_iReader_JNI_tuya_JNITuyaRowTrack_nativeReleaseHandle(JNIEnv *env, jclass cls, jlong h) {
    track_free(track_of(h));
}

JNIEXPORT jfloat JNICALL
Java_com_torbedor_iReader_JNI_tuya_JNITuyaRowTrack_nativeGetWidth(JNIEnv *env, jclass cls, jlong h) {
    return track_width(track_of(h));
}

JNIEXPORT jfloat JNICALL
Java_com_torbedor_iReader_JNI_tuya_JNITuyaRowTrack_nativeGetHeight(JNIEnv *env, jclass cls, jlong h) {
    return track_height(track_of(h));
}
