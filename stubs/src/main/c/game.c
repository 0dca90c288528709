/*
 * Stand-in for the game engine's native library libgame (the engine is not rebuilt here): the
 * natives of the three SangocardJniHelper classes. Each posted notification is logged through
 * android.util.Log under the tag "libgame", as "name" or "name message".
 */
#include <jni.h>
#include <stdio.h>

static void post(JNIEnv *env, jstring name, jstring message)
{
	char text[2048];
	const char *n = (*env)->GetStringUTFChars(env, name, NULL);
	const char *m = message ? (*env)->GetStringUTFChars(env, message, NULL) : NULL;
	snprintf(text, sizeof text, m ? "%s %s" : "%s", n, m);
	(*env)->ReleaseStringUTFChars(env, name, n);
	if (m)
		(*env)->ReleaseStringUTFChars(env, message, m);
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "libgame"), (*env)->NewStringUTF(env, text));
}

#define HELPER(pkg) \
	JNIEXPORT void JNICALL Java_com_welvolio_colossus_fantasysango_##pkg##SangocardJniHelper_postNotificationOnly( \
		JNIEnv *env, jclass cls, jstring name) { post(env, name, NULL); } \
	JNIEXPORT void JNICALL Java_com_welvolio_colossus_fantasysango_##pkg##SangocardJniHelper_postNotification( \
		JNIEnv *env, jclass cls, jstring name, jstring message) { post(env, name, message); }

HELPER()
HELPER(ewan_)
HELPER(uc_)
