/*
 * Stand-in for the scan engine's JNI library lib_tLibWrapper, which can't be had. It exports the
 * native functions that de.melteza.ikaruswrapper.IkarusEngineWrapper declares and hands each call
 * to the Java stand-in engine de.melteza.ikaruswrapper.standin.StandInEngine (stubs/java), which
 * loads the signature file and matches files against it. Built by stubs/native/build.sh.
 */
#include <jni.h>

#define ENGINE "de/melteza/ikaruswrapper/standin/StandInEngine"

/* The class is looked up through the loader of the calling class, so each Robolectric sandbox
 * reaches its own copy of the engine. */
static jmethodID method(JNIEnv *env, jclass *cls, const char *name, const char *sig) {
    *cls = (*env)->FindClass(env, ENGINE);
    return *cls ? (*env)->GetStaticMethodID(env, *cls, name, sig) : NULL;
}

JNIEXPORT jlong JNICALL
Java_de_melteza_ikaruswrapper_IkarusEngineWrapper_mInit(JNIEnv *env, jobject self, jstring config) {
    jclass cls;
    jmethodID m = method(env, &cls, "init", "(Ljava/lang/String;)J");
    return m ? (*env)->CallStaticLongMethod(env, cls, m, config) : -1;
}

JNIEXPORT jstring JNICALL
Java_de_melteza_ikaruswrapper_IkarusEngineWrapper_mScan(JNIEnv *env, jobject self, jstring config) {
    jclass cls;
    jmethodID m = method(env, &cls, "scan", "(Ljava/lang/String;)Ljava/lang/String;");
    return m ? (jstring) (*env)->CallStaticObjectMethod(env, cls, m, config) : NULL;
}

JNIEXPORT void JNICALL
Java_de_melteza_ikaruswrapper_IkarusEngineWrapper_mCancelScan(JNIEnv *env, jobject self) {
    jclass cls;
    jmethodID m = method(env, &cls, "cancelScan", "()V");
    if (m) (*env)->CallStaticVoidMethod(env, cls, m);
}

JNIEXPORT jlong JNICALL
Java_de_melteza_ikaruswrapper_IkarusEngineWrapper_mReloadVdb(JNIEnv *env, jobject self) {
    jclass cls;
    jmethodID m = method(env, &cls, "reloadVdb", "()J");
    return m ? (*env)->CallStaticLongMethod(env, cls, m) : -1;
}

JNIEXPORT jlong JNICALL
Java_de_melteza_ikaruswrapper_IkarusEngineWrapper_mApplyPatch(JNIEnv *env, jobject self,
        jstring current, jstring out, jstring patch) {
    jclass cls;
    jmethodID m = method(env, &cls, "applyPatch",
            "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)J");
    return m ? (*env)->CallStaticLongMethod(env, cls, m, current, out, patch) : -1;
}
