/*
 * Stand-in for the device protocol library that ValviraServer loads as "native". Only the chunk
 * calls that the app makes are here: a package is split into BLE slices of at most 20 bytes and
 * put back together on the other side. Each slice is
 *   [package number][slice index][slice count][up to 17 bytes of the package]
 * The projector stand-in (stubs/java) reads and writes the same format.
 */
#include <jni.h>
#include <pthread.h>
#include <stdlib.h>
#include <string.h>

#define SLICE_SIZE 20
#define HEADER_SIZE 3
#define PAYLOAD_SIZE (SLICE_SIZE - HEADER_SIZE)
#define MAX_SLICES 255

typedef struct assembled {
    struct assembled *next;
    int length;
    unsigned char data[];
} assembled;

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static jobject callback;
static jmethodID send_slice;
static unsigned char next_number;

/* The package being received: its number, slice count, which slices came, and their bytes. */
static int receiving = 0;
static int recv_number;
static int recv_count;
static int recv_got;
static unsigned char recv_seen[MAX_SLICES];
static int recv_length[MAX_SLICES];
static unsigned char recv_data[MAX_SLICES * PAYLOAD_SIZE];
static assembled *queue_head;
static assembled *queue_tail;

static void drop_partial(void) {
    receiving = 0;
    recv_got = 0;
    memset(recv_seen, 0, sizeof(recv_seen));
}

static void drop_queue(void) {
    while (queue_head != NULL) {
        assembled *next = queue_head->next;
        free(queue_head);
        queue_head = next;
    }
    queue_tail = NULL;
}

JNIEXPORT void JNICALL Java_com_sysavan_motouserver_ValviraServer_InitChunkCallback(
        JNIEnv *env, jclass cls, jobject cb) {
    pthread_mutex_lock(&lock);
    if (callback != NULL) (*env)->DeleteGlobalRef(env, callback);
    callback = NULL;
    if (cb != NULL) {
        callback = (*env)->NewGlobalRef(env, cb);
        jclass cb_class = (*env)->GetObjectClass(env, cb);
        send_slice = (*env)->GetMethodID(env, cb_class, "SendSliceThroughBle", "([B)Z");
    }
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_sysavan_motouserver_ValviraServer_ShutdownChunkCallback(
        JNIEnv *env, jclass cls) {
    pthread_mutex_lock(&lock);
    if (callback != NULL) (*env)->DeleteGlobalRef(env, callback);
    callback = NULL;
    drop_partial();
    drop_queue();
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_sysavan_motouserver_ValviraServer_ChunkManagerSend(
        JNIEnv *env, jclass cls, jbyteArray data) {
    if (data == NULL) return;
    jsize length = (*env)->GetArrayLength(env, data);
    int count = (length + PAYLOAD_SIZE - 1) / PAYLOAD_SIZE;
    if (count == 0 || count > MAX_SLICES) return;

    pthread_mutex_lock(&lock);
    jobject cb = callback != NULL ? (*env)->NewLocalRef(env, callback) : NULL;
    jmethodID method = send_slice;
    unsigned char number = next_number++;
    pthread_mutex_unlock(&lock);
    if (cb == NULL) return;

    jbyte *bytes = (*env)->GetByteArrayElements(env, data, NULL);
    for (int i = 0; i < count; i++) {
        int offset = i * PAYLOAD_SIZE;
        int part = length - offset < PAYLOAD_SIZE ? length - offset : PAYLOAD_SIZE;
        jbyte slice[SLICE_SIZE];
        slice[0] = (jbyte) number;
        slice[1] = (jbyte) i;
        slice[2] = (jbyte) count;
        memcpy(slice + HEADER_SIZE, bytes + offset, part);
        jbyteArray out = (*env)->NewByteArray(env, HEADER_SIZE + part);
        (*env)->SetByteArrayRegion(env, out, 0, HEADER_SIZE + part, slice);
        (*env)->CallBooleanMethod(env, cb, method, out);
        (*env)->DeleteLocalRef(env, out);
        if ((*env)->ExceptionCheck(env)) break;
    }
    (*env)->ReleaseByteArrayElements(env, data, bytes, JNI_ABORT);
    (*env)->DeleteLocalRef(env, cb);
}

JNIEXPORT void JNICALL Java_com_sysavan_motouserver_ValviraServer_ChunkManagerReceive(
        JNIEnv *env, jclass cls, jbyteArray data) {
    if (data == NULL) return;
    jsize length = (*env)->GetArrayLength(env, data);
    if (length <= HEADER_SIZE || length > SLICE_SIZE) return;
    unsigned char slice[SLICE_SIZE];
    (*env)->GetByteArrayRegion(env, data, 0, length, (jbyte *) slice);
    int number = slice[0], index = slice[1], count = slice[2];
    if (count == 0 || index >= count) return;

    pthread_mutex_lock(&lock);
    if (!receiving || recv_number != number || recv_count != count) {
        drop_partial();
        receiving = 1;
        recv_number = number;
        recv_count = count;
    }
    if (!recv_seen[index]) {
        recv_seen[index] = 1;
        recv_got++;
        recv_length[index] = length - HEADER_SIZE;
        memcpy(recv_data + index * PAYLOAD_SIZE, slice + HEADER_SIZE, length - HEADER_SIZE);
    }
    if (recv_got == recv_count) {
        int total = 0;
        for (int i = 0; i < recv_count; i++) total += recv_length[i];
        assembled *package = malloc(sizeof(assembled) + total);
        if (package != NULL) {
            package->next = NULL;
            package->length = 0;
            for (int i = 0; i < recv_count; i++) {
                memcpy(package->data + package->length, recv_data + i * PAYLOAD_SIZE, recv_length[i]);
                package->length += recv_length[i];
            }
            if (queue_tail != NULL) queue_tail->next = package; else queue_head = package;
            queue_tail = package;
        }
        drop_partial();
    }
    pthread_mutex_unlock(&lock);
}

JNIEXPORT jbyteArray JNICALL Java_com_sysavan_motouserver_ValviraServer_ChunkManagerUpdate(
        JNIEnv *env, jclass cls, jdouble delta_sec) {
    pthread_mutex_lock(&lock);
    assembled *package = queue_head;
    if (package != NULL) {
        queue_head = package->next;
        if (queue_head == NULL) queue_tail = NULL;
    }
    pthread_mutex_unlock(&lock);
    if (package == NULL) return (*env)->NewByteArray(env, 0);
    jbyteArray out = (*env)->NewByteArray(env, package->length);
    (*env)->SetByteArrayRegion(env, out, 0, package->length, (jbyte *) package->data);
    free(package);
    return out;
}

JNIEXPORT void JNICALL Java_com_sysavan_motouserver_ValviraServer_ChunkManagerReset(
        JNIEnv *env, jclass cls) {
    pthread_mutex_lock(&lock);
    drop_partial();
    pthread_mutex_unlock(&lock);
}
