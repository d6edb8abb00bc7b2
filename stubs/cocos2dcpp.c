/*
 * Stand-in for the game's native library cocos2dcpp (the game's C++ code is not part of this
 * project). Each native method of com.BridaLix.org.BridaLix reports its call and arguments through
 * android.util.Log under the tag "cocos2dcpp"; nativeGetString gives a placeholder naming the id.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

static void report(JNIEnv *env, const char *format, ...) {
	char msg[512];
	va_list args;
	va_start(args, format);
	vsnprintf(msg, sizeof msg, format, args);
	va_end(args);
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID d = (*env)->GetStaticMethodID(env, log, "d", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, d, (*env)->NewStringUTF(env, "cocos2dcpp"), (*env)->NewStringUTF(env, msg));
}

/* Java's String.valueOf(object), for a Boolean or String argument, copied into text[128]. */
static const char *valueOf(JNIEnv *env, jobject object, char *text) {
	jclass string = (*env)->FindClass(env, "java/lang/String");
	jmethodID method = (*env)->GetStaticMethodID(env, string, "valueOf", "(Ljava/lang/Object;)Ljava/lang/String;");
	jstring value = (*env)->CallStaticObjectMethod(env, string, method, object);
	const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
	snprintf(text, 128, "%s", chars);
	(*env)->ReleaseStringUTFChars(env, value, chars);
	return text;
}

#define BRIDALIX(name) JNICALL Java_com_BridaLix_org_BridaLix_##name

void BRIDALIX(nativePayOnce)(JNIEnv *env, jclass cls, jobject isCanPayOnce) {
	char value[128];
	report(env, "nativePayOnce(%s)", valueOf(env, isCanPayOnce, value));
}

void BRIDALIX(nativePay29)(JNIEnv *env, jclass cls, jobject isCanPay) {
	char value[128];
	report(env, "nativePay29(%s)", valueOf(env, isCanPay, value));
}

void BRIDALIX(nativePay20)(JNIEnv *env, jclass cls, jobject isCanPay) {
	char value[128];
	report(env, "nativePay20(%s)", valueOf(env, isCanPay, value));
}

void BRIDALIX(nativePayNo)(JNIEnv *env, jclass cls, jint first, jint second, jint third) {
	report(env, "nativePayNo(%d, %d, %d)", first, second, third);
}

void BRIDALIX(nativePayType)(JNIEnv *env, jclass cls, jint type) {
	report(env, "nativePayType(%d)", type);
}

void BRIDALIX(nativeGetPackageInfo)(JNIEnv *env, jclass cls, jstring packageName, jstring versionName, jint versionCode, jstring appName) {
	char name[128], version[128], label[128];
	report(env, "nativeGetPackageInfo(%s, %s, %d, %s)", valueOf(env, packageName, name), valueOf(env, versionName, version), versionCode, valueOf(env, appName, label));
}

jstring BRIDALIX(nativeGetString)(JNIEnv *env, jclass cls, jint id) {
	report(env, "nativeGetString(%d)", id);
	char placeholder[32];
	snprintf(placeholder, sizeof placeholder, "string #%d", id);
	return (*env)->NewStringUTF(env, placeholder);
}

void BRIDALIX(nativeWebPrizeSuccess)(JNIEnv *env, jclass cls) {
	report(env, "nativeWebPrizeSuccess()");
}

void BRIDALIX(nativeExit)(JNIEnv *env, jclass cls) {
	report(env, "nativeExit()");
}

void BRIDALIX(nativeAddCoin)(JNIEnv *env, jclass cls, jint getId) {
	report(env, "nativeAddCoin(%d)", getId);
}
