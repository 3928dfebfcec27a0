/*
 * Stand-in for the native game library "game" (the game code on the Cocos2d-x engine), which
 * can't be had here. It implements the native methods that com.bs.DoughnutPet calls; each one
 * reports the call and its arguments through android.util.Log under the tag "game", so that a
 * run or a test can read what the game was told.
 */
#include <jni.h>
#include <stdio.h>

static void report(JNIEnv *env, const char *message)
{
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID d = (*env)->GetStaticMethodID(env, log, "d", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, d, (*env)->NewStringUTF(env, "game"), (*env)->NewStringUTF(env, message));
}

static const char *chars(JNIEnv *env, jstring text)
{
    return text ? (*env)->GetStringUTFChars(env, text, NULL) : "null";
}

static void release(JNIEnv *env, jstring text, const char *utf)
{
    if (text)
        (*env)->ReleaseStringUTFChars(env, text, utf);
}

JNIEXPORT void JNICALL Java_com_bs_DoughnutPet_androidCocos2dxInternetCheck(JNIEnv *env, jobject thiz, jboolean isInternet)
{
    report(env, isInternet ? "androidCocos2dxInternetCheck(true)" : "androidCocos2dxInternetCheck(false)");
}

JNIEXPORT void JNICALL Java_com_bs_DoughnutPet_androidCocos2dxJoinData(JNIEnv *env, jobject thiz, jstring deviceId, jstring mobileCode, jint versionCode)
{
    char message[512];
    const char *device = chars(env, deviceId);
    const char *mobile = chars(env, mobileCode);
    snprintf(message, sizeof message, "androidCocos2dxJoinData(%s, %s, %d)", device, mobile, (int) versionCode);
    release(env, deviceId, device);
    release(env, mobileCode, mobile);
    report(env, message);
}

JNIEXPORT void JNICALL Java_com_bs_DoughnutPet_androidCocos2dxLoginPrcComplete(JNIEnv *env, jobject thiz)
{
    report(env, "androidCocos2dxLoginPrcComplete()");
}

JNIEXPORT void JNICALL Java_com_bs_DoughnutPet_androidCocos2dxEndComplete(JNIEnv *env, jobject thiz)
{
    report(env, "androidCocos2dxEndComplete()");
}

JNIEXPORT void JNICALL Java_com_bs_DoughnutPet_androidCocos2dxNicknameComplete(JNIEnv *env, jobject thiz, jstring nickname)
{
    char message[512];
    const char *name = chars(env, nickname);
    snprintf(message, sizeof message, "androidCocos2dxNicknameComplete(%s)", name);
    release(env, nickname, name);
    report(env, message);
}
