/* Stand-in for the Cocos2d-x engine's native library cocos2djs: each host-to-engine call writes its
 * name and argument as one line to stderr. */
#include <jni.h>
#include <stdio.h>

#define ENGINE_API_LEVEL 3
#define DELEGATE(name) Java_com_dorratro_tt_cocoslib_CocosGameEngineJsbDelegate_##name

static void report(JNIEnv *env, const char *name, jstring arg) {
    const char *text = arg ? (*env)->GetStringUTFChars(env, arg, NULL) : "";
    fprintf(stderr, "cocos2djs %s(%s)\n", name, text);
    fflush(stderr);
    if (arg) (*env)->ReleaseStringUTFChars(env, arg, text);
}

#define WITH_ARG(name) \
    JNIEXPORT void JNICALL DELEGATE(name)(JNIEnv *env, jobject self, jstring arg) { report(env, #name, arg); }
#define NO_ARG(name) \
    JNIEXPORT void JNICALL DELEGATE(name)(JNIEnv *env, jobject self) { report(env, #name, NULL); }

JNIEXPORT jint JNICALL DELEGATE(getApiLevel)(JNIEnv *env, jobject self) { return ENGINE_API_LEVEL; }

WITH_ARG(networkChange)
WITH_ARG(changePermissions)
NO_ARG(goToReadyPage)
WITH_ARG(loginResult)
WITH_ARG(getCurrentUserInfoResult)
WITH_ARG(getMicResult)
NO_ARG(onShow)
NO_ARG(onHide)
WITH_ARG(onUserTalkingChange)
