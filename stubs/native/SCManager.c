/*
 * Stand-in for the native SCManager library, which talks to the Windows service control manager
 * for SystemService. This one keeps its own table of services in a plain text file named by the
 * SCMANAGER_TABLE environment variable (default /tmp/SCManager-services.txt), so that separate
 * runs see the same services and a person can read and edit them. One line a service, its fields
 * separated by tabs: name, display name, binary path, and running or stopped.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define MAX_SERVICES 256
#define FIELD 1024

typedef struct {
    char name[FIELD], displayName[FIELD], binaryPath[FIELD];
    int running;
} Service;

static Service table[MAX_SERVICES];
static int count;

static const char *tableFile(void)
{
    const char *file = getenv("SCMANAGER_TABLE");
    return file != NULL && *file != '\0' ? file : "/tmp/SCManager-services.txt";
}

/* Copies the next tab-separated field of *line into field and moves *line past it. */
static void nextField(char **line, char *field)
{
    char *end = strchr(*line, '\t');
    size_t length = end != NULL ? (size_t) (end - *line) : strlen(*line);
    snprintf(field, FIELD, "%.*s", (int) length, *line);
    *line += end != NULL ? length + 1 : length;
}

static void load(void)
{
    char buffer[4 * FIELD], state[FIELD];
    FILE *in = fopen(tableFile(), "r");
    count = 0;
    if (in == NULL)
        return;
    while (count < MAX_SERVICES && fgets(buffer, sizeof buffer, in) != NULL) {
        char *line = buffer;
        Service *service = &table[count];
        buffer[strcspn(buffer, "\r\n")] = '\0';
        if (buffer[0] == '\0' || buffer[0] == '#')
            continue;
        nextField(&line, service->name);
        nextField(&line, service->displayName);
        nextField(&line, service->binaryPath);
        nextField(&line, state);
        service->running = strcmp(state, "running") == 0;
        count++;
    }
    fclose(in);
}

static jboolean save(void)
{
    int i;
    FILE *out = fopen(tableFile(), "w");
    if (out == NULL)
        return JNI_FALSE;
    fprintf(out, "# name\tdisplay name\tbinary path\trunning|stopped\n");
    for (i = 0; i < count; i++)
        fprintf(out, "%s\t%s\t%s\t%s\n", table[i].name, table[i].displayName, table[i].binaryPath,
                table[i].running ? "running" : "stopped");
    return fclose(out) == 0 ? JNI_TRUE : JNI_FALSE;
}

static Service *find(const char *name)
{
    int i;
    for (i = 0; i < count; i++)
        if (strcmp(table[i].name, name) == 0)
            return &table[i];
    return NULL;
}

/* Copies a Java string, or "" for null, into buffer. */
static char *text(JNIEnv *env, jstring string, char *buffer)
{
    const char *chars;
    buffer[0] = '\0';
    if (string == NULL)
        return buffer;
    chars = (*env)->GetStringUTFChars(env, string, NULL);
    snprintf(buffer, FIELD, "%s", chars);
    (*env)->ReleaseStringUTFChars(env, string, chars);
    return buffer;
}

/* Calls a String getter of a SystemService handle and copies its result into buffer. */
static char *getter(JNIEnv *env, jobject service, const char *method, char *buffer)
{
    jmethodID id = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, service), method, "()Ljava/lang/String;");
    return text(env, (jstring) (*env)->CallObjectMethod(env, service, id), buffer);
}

/* Registers the service if it is new, with its binary at path/binaryImage.exe, and marks it running. */
static void start(const char *name, const char *displayName, const char *path, const char *binaryImage)
{
    Service *service = find(name);
    if (service == NULL && count < MAX_SERVICES) {
        service = &table[count++];
        snprintf(service->name, FIELD, "%s", name);
        snprintf(service->displayName, FIELD, "%s", displayName);
        snprintf(service->binaryPath, FIELD, "%s/%s.exe", path, binaryImage);
    }
    if (service != NULL)
        service->running = 1;
}

#define HANDLE_ARGS JNIEnv *env, jclass cls, jstring name, jstring displayName, jstring path, jstring binaryImage

JNIEXPORT jboolean JNICALL Java_com_welralin_tajmahal_installer_SystemService_jniIsServiceInstalled(HANDLE_ARGS)
{
    char buffer[FIELD];
    load();
    return find(text(env, name, buffer)) != NULL ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_welralin_tajmahal_installer_SystemService_jniIsServiceRunning(HANDLE_ARGS)
{
    char buffer[FIELD];
    Service *service;
    load();
    service = find(text(env, name, buffer));
    return service != NULL && service->running ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_welralin_tajmahal_installer_SystemService_jniStartService(HANDLE_ARGS, jobject dependencies)
{
    char names[4][FIELD];
    jclass vector = (*env)->GetObjectClass(env, dependencies);
    jint i, size = (*env)->CallIntMethod(env, dependencies, (*env)->GetMethodID(env, vector, "size", "()I"));
    jmethodID elementAt = (*env)->GetMethodID(env, vector, "elementAt", "(I)Ljava/lang/Object;");
    load();
    for (i = 0; i < size; i++) {
        jobject dependency = (*env)->CallObjectMethod(env, dependencies, elementAt, i);
        start(getter(env, dependency, "getServiceName", names[0]), getter(env, dependency, "getServiceDisplayName", names[1]),
              getter(env, dependency, "getPath", names[2]), getter(env, dependency, "getBinaryImage", names[3]));
    }
    start(text(env, name, names[0]), text(env, displayName, names[1]), text(env, path, names[2]), text(env, binaryImage, names[3]));
    return find(names[0]) != NULL && save();
}

JNIEXPORT jstring JNICALL Java_com_welralin_tajmahal_installer_SystemService_jniGetCurrentServicePathName(JNIEnv *env, jclass cls, jobject handle)
{
    char buffer[FIELD];
    Service *service;
    load();
    service = find(getter(env, handle, "getServiceName", buffer));
    return service != NULL ? (*env)->NewStringUTF(env, service->binaryPath) : NULL;
}

JNIEXPORT jboolean JNICALL Java_com_welralin_tajmahal_installer_SystemService_jniRemoveService(HANDLE_ARGS)
{
    char buffer[FIELD];
    Service *service;
    load();
    service = find(text(env, name, buffer));
    if (service == NULL)
        return JNI_FALSE;
    memmove(service, service + 1, (size_t) (&table[--count] - service) * sizeof(Service));
    return save();
}

JNIEXPORT jboolean JNICALL Java_com_welralin_tajmahal_installer_SystemService_jniStopService(HANDLE_ARGS)
{
    char buffer[FIELD];
    Service *service;
    load();
    service = find(text(env, name, buffer));
    if (service == NULL || !service->running)
        return JNI_FALSE;
    service->running = 0;
    return save();
}
